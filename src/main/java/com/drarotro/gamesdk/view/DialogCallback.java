/*
 * One-method callback a dialog invokes with itself when resolved.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;

public interface DialogCallback {
	public void onDialogResult(Dialog dialog);
}
