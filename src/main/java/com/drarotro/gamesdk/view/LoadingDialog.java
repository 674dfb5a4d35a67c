/*
 * Process-wide loading spinner kept in a static field and built on the first getInstance call with
 * that call's context; later calls reuse it and ignore their context until releaseInstance clears
 * it. The progress animation starts when the dialog window gains focus and stops when it loses
 * focus.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.drarotro.gamesdk.ApiConstantsKeys;

public class LoadingDialog extends Dialog {
	private Context context;
	private LVCircular progressView;
	public static LoadingDialog instance;
	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public static LoadingDialog getInstance(Context context){
		if(instance == null){
			instance = new LoadingDialog(context,ApiConstantsKeys.getResourceId(context, "style", "uuuo_progrss_dialog"));
			instance.setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_view_custom_progress_dialog"));
			instance.getWindow().getAttributes().gravity=Gravity.CENTER;
			instance.setCanceledOnTouchOutside(false);
			instance.setCancelable(true);
		}
		
		
		return instance;
	}
	
	/**
	 * Dismissing before showing restarts the dialog if it is already visible; any exception from
	 * showing is printed and swallowed.
	 */
	public void showLoading(){
		try{
			if(instance != null){
				instance.dismiss();
				instance.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void hideLoading(){
		try{
			if(instance != null){
				instance.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Clears the static field so the next getInstance builds a fresh dialog with a new context.
	 */
	public void releaseInstance(){
		try{
			if(instance != null){
				instance.dismiss();
				instance = null;
				context = null;
			}
			if(progressView != null){
				progressView.stopAnim();
				progressView = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(instance != null){
			if(hasFocus){
				// The view is looked up lazily because the content view only exists once the
				// dialog has been created.
				if(progressView == null)
					progressView = instance.findViewById(ApiConstantsKeys.getResourceId(context, "id", "sf_iv_progress_dialog_loading"));
				progressView.startAnim();
			}else{
				if(progressView != null)
					progressView.stopAnim();
			}
		}
	}
	
}
