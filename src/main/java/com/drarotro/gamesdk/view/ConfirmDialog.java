/*
 * A two-button confirmation dialog whose style, layout and view ids are resolved by name at
 * runtime. Views are looked up in onCreate, so the text setters only take effect after show();
 * called earlier they do nothing. Either button dismisses the dialog and then invokes its matching
 * callback, if one was given, passing the dialog itself.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;

public class ConfirmDialog extends Dialog implements
        android.view.View.OnClickListener{
	
	private Context context;
	private DialogCallback okCallback;
	private DialogCallback cancelCallback;
	private TextView btnOk;
	private TextView btnCancel;
	private TextView textHint;
	private TextView textUsername;
	private TextView textQuestionMark;
	
	/**
	 * Either callback may be null; a null one means that button only dismisses.
	 */
	public ConfirmDialog(Context context,DialogCallback okCallback,DialogCallback cancelCallback) {
		super(context, ApiConstantsKeys.getResourceId(context, "style", "uuuo_alert_dialog"));
		this.context = context;
		this.okCallback = okCallback;
		this.cancelCallback = cancelCallback;
	}
	
	private void initViews(){
		btnOk = findViewById(ApiConstantsKeys.getResourceId(context, "id", "btn_ok"));
		btnCancel = findViewById(ApiConstantsKeys.getResourceId(context, "id", "btn_cancel"));
		textHint = findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_hint"));
		textUsername = findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_username"));
		textQuestionMark = findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_question_mark"));
		ApiConstantsKeys.applyTextStyle(context, btnOk);
		ApiConstantsKeys.applyTextStyle(context, btnCancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	/**
	 * Guarded because the views stay null until onCreate has run.
	 */
	public void setHint(String hint){
		if(textHint != null){
			textHint.setText(hint);
		}
	}
	
	public void setUsername(String username){
		if(textUsername != null){
			textUsername.setText(username);
		}
	}
	
	public void setQuestionMark(String questionMark){
		if(textQuestionMark != null){
			textQuestionMark.setText(questionMark);
		}
	}
	
	public void setOkText(String btnText){
		if(btnOk != null){
			btnOk.setText(btnText);
		}
	}
	
	public void setCancelText(String btnText){
		if(btnCancel != null){
			btnCancel.setText(btnText);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are compared against resource ids looked up again by name, the same ones initViews
		// bound.
		if(v.getId() == ApiConstantsKeys.getResourceId(context, "id", "btn_cancel")){
			// The dialog is dismissed before the callback runs, so the callback may show another
			// dialog.
			dismiss();
			if(cancelCallback != null){
				cancelCallback.onDialogResult(ConfirmDialog.this);
			}
		}else if(v.getId() == ApiConstantsKeys.getResourceId(context, "id", "btn_ok")){
			dismiss();
			if(okCallback != null){
				okCallback.onDialogResult(ConfirmDialog.this);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_view_dialog"));
		initViews();
		// Taps outside do not close the dialog; the back key still can, and then neither callback
		// runs.
		setCanceledOnTouchOutside(false);
	}
	
}
