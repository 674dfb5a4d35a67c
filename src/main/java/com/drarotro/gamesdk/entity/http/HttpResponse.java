/*
 * Holds a parsed server reply: an error number, a message and typed data, all filled in through
 * setters.
 */
package com.drarotro.gamesdk.entity.http;

public class HttpResponse<T> {
	private int errno;
	private T data;
	private String msg = "";

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("errno=" + errno + " msg=" + msg);
		// Data is appended only when present, so a reply without data prints just errno and msg.
		if (this.data != null) {
			buf.append(" data:" + data.toString());
		}
		return buf.toString();
	}
}
