/*
 * Receives a request's result: the server's error number, its message and the parsed data.
 */
package com.drarotro.gamesdk.entity.http;

public interface HttpCallback<T> {
	public void onResponse(int errno, String msg, T data);
}
