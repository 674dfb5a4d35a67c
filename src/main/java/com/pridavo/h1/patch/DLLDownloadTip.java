/*
 * Integer codes for the DLL patch download: message codes for the download stages, and error
 * codes.
 */
package com.pridavo.h1.patch;

public class DLLDownloadTip 
{
	public static final int MSG_VERSION_DOWNLOAD = 1;
	public static final int MSG_DLL_DOWNLOAD_FILE = 2;
	public static final int MSG_DLL_DOWNLOAD_FINISH = 3;
	public static final int MSG_CDNVERSION_DOWNLOAD = 4;
	public static final int MSG_DLLVERSION_DOWNLOAD = 5;
	
	/**
	 * Error codes start at 100, apart from the message codes 1 to 5.
	 */
	public static final int ERR_DLL_IO_EXCEPTION = 100;
	public static final int ERR_DLL_DOWNLOAD_FAIL = 101;
	public static final int ERR_DLL_DOWNLOAD_CANCEL = 102;
}
