/*
 * Serializable box around one public, mutable String; the no-argument constructor leaves it null.
 */
package com.drarotro.gamesdk.entity.http;

import java.io.Serializable;

public class StringHolder implements Serializable {
    public StringHolder() {
    }

    public StringHolder(String value) {
        this.value = value;
    }

    public String value;
}
