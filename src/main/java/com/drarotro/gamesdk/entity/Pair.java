/*
 * Mutable holder for two values of independent types; the fields are public, so the getters and
 * setters are optional, and the no-argument constructor leaves both null.
 */
package com.drarotro.gamesdk.entity;

public class Pair<K,T> {
    public K first;
    public T second;

	public Pair(){

    }

    public Pair(K first, T second) {
        this.first = first;
        this.second = second;
    }

    public K getFirst() {
        return first;
    }

    public void setFirst(K first) {
        this.first = first;
    }

    public T getSecond() {
        return second;
    }

    public void setSecond(T second) {
        this.second = second;
    }
}
