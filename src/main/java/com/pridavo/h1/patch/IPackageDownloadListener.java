/*
 * Callback interface for package download and install progress: onEvent receives one of the
 * EVENT_TYPE codes 0 to 6.
 */
package com.pridavo.h1.patch;

public interface IPackageDownloadListener 
{
	public static final int EVENT_TYPE_NONE = 0;
	public static final int EVENT_TYPE_START = 1;
	public static final int EVENT_TYPE_STOP = 2;
	public static final int EVENT_TYPE_QUIT_DOWNLOAD = 3;
	public static final int EVENT_TYPE_DOWNLOAD_FINISH = 4;
	public static final int EVENT_TYPE_INSTALL = 5;
	public static final int EVENT_TYPE_QUIT_INSTALL = 6;
	
	/**
	 * args is varargs, so it is empty when a caller passes no extra values.
	 */
	public void onEvent(int eventType, Object... args);
}
