/*
 * Callback that reports through a boolean whether patch loading succeeded.
 */
package com.pridavo.h1.patch;

public interface IPatchLoaderCallback 
{
	void onPatchFinish(boolean success);
}
