package com.drarotro.gamesdk.open;

/**
 * Result callback of the SDK's init, login and exit. code is one of UGameState.
 */
public interface UGameListener<T> {
    void callback(int code, String msg, T data);
}
