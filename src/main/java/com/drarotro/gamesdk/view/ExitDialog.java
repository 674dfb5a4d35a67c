/*
 * Exit confirmation dialog showing an image from a cached pair: the first value is the image URI,
 * loaded asynchronously, and the second is the link opened when the image is tapped. Three
 * controls report to the caller's UGameListener: ok reports SUCCESS, cancel reports FAIL and then
 * opens the official site, and the close icon reports CANCLE. Button clicks dismiss the dialog
 * only when a listener was supplied; the image tap dismisses regardless and reports nothing.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.entity.Pair;
import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.storage.SdkDataManager;

public class ExitDialog extends Dialog implements
        android.view.View.OnClickListener {
	
	private Context context;
	private UGameListener<String> callback;
	private TextView okButton;
	private TextView cancelButton;
	private ImageView imageContent;
	private TextView menuClose;

	public ExitDialog(Context context, UGameListener<String> callback) {
		super(context, ApiConstantsKeys.getResourceId(context, "style", "uuuo_alert_dialog"));
		this.context = context;
		this.callback = callback;
	}
	
	private void initViews(){
		imageContent = findViewById(ApiConstantsKeys.getResourceId(context, "id", "image_content"));
		okButton = findViewById(ApiConstantsKeys.getResourceId(context, "id", "btn_ok"));
		cancelButton = findViewById(ApiConstantsKeys.getResourceId(context, "id", "btn_cancel"));
		menuClose = findViewById(ApiConstantsKeys.getResourceId(context, "id", "menu_close"));
		
		menuClose.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// The cached pair must be present when the dialog is created; getFirst and getSecond are
		// called on it without a check.
		final Pair<String, String> pair = SdkDataManager.getInstance().getPairCache();
		// One default drawable covers the loading, empty-URI and failure cases; images are cached
		// on disk but not in memory and decoded at power-of-two sample sizes.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_exit_default"))
				.showImageForEmptyUri(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_exit_default"))
				.showImageOnFail(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_exit_default"))
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
				.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(pair.getFirst(), imageContent, options);
		
		imageContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// Tapping the image only closes the dialog and opens the pair's second value; the
				// listener is not called.
				ApiConstantsKeys.openUrl(context, pair.getSecond());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every dismiss sits inside this check, so with a null listener the buttons do not close
		// the dialog.
		if (callback != null) {
			if(v.getId() == ApiConstantsKeys.getResourceId(context, "id", "btn_cancel")){
				dismiss();
				// The cancel button acts as an official-site link: it reports FAIL first, then
				// opens the site.
				callback.callback(UGameState.FAIL, "用户点击官网", "");
				ApiConstantsKeys.openUrl(context, "http://www.official-site.example/?from=sdk");
			}else if(v.getId() == ApiConstantsKeys.getResourceId(context, "id", "btn_ok")){
				dismiss();
				callback.callback(UGameState.SUCCESS, "用户确认退出", "");
			}else{
				dismiss();
				callback.callback(UGameState.CANCLE, "用户取消操作", "");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_view_game_exit"));
		initViews();
		// Outside taps do not close the dialog; the back key still dismisses it without calling
		// the listener.
		setCanceledOnTouchOutside(false);
	}
	
}
