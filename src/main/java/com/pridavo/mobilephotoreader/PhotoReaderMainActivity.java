/*
 * Entry activity that adds nothing and takes all its behavior from UnityPlayerActivity.
 */
package com.pridavo.mobilephotoreader;

import com.unity3d.player.UnityPlayerActivity;

public class PhotoReaderMainActivity extends UnityPlayerActivity
{
}
