/*
 * Full-screen splash with no title bar, showing a single image that fills the screen. The asset is
 * chosen by the orientation at creation: landscape gets the landscape image, and every other
 * orientation gets the portrait one. A missing or unreadable asset leaves a transparent view. A
 * Handler posts the launch after the delay. Back finishes the activity and then ends the process.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;

/**
 * Shows an asset image for splashDelay ms, then starts action com.zendanix.yw.MAIN within this
 * package.
 */
public class SplashActivity extends Activity {
	public static final String TAG = "SplashActivity";
	// 单位毫秒
	public final int splashDelay = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView, which happens
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(lp);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams midLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(midLayoutParams);

		String splash = null;
		int orientation = this.getResources().getConfiguration().orientation;
		// Portrait, square and undefined orientations all fall through to the portrait image.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splash = "plugin_splash_landscape.png";
		} else {
			splash = "plugin_splash_portrait.png";
		}

		Drawable drawable = loadDrawableFromAssets(this, splash);
		if (drawable != null)
			imageView.setImageDrawable(drawable);
		else
			imageView.setBackgroundColor(0x00000000);

		ll.addView(imageView);
		setContentView(ll);

		// The Handler is created on the main thread, so the launch runs there after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("com.zendanix.yw.MAIN");
				// Limits resolution of the action to activities in this app's own package.
				intent.setPackage(getPackageName());
				startActivity(intent);
				finish();
			}
		}, splashDelay);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Ends the whole process right after finish, so the posted launch never runs.
		System.exit(0);
	}

	/**
	 * 描述 : 获取Asset目录下的图片文件对应的drawable
	 */
	public Drawable loadDrawableFromAssets(Context context,
			String resourceFileName) {
		// Returns null when the asset cannot be opened or decoding runs out of memory; both cases
		// are only logged.
		Drawable d = null;
		try {
			InputStream is = context.getAssets().open(resourceFileName);
			if (is != null) {
				d = Drawable.createFromStream(is, resourceFileName);
				is.close();
			} else {
				d = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "no resource file from assets:" + resourceFileName);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "out of memory:" + resourceFileName);
		}

		return d;
	}
}
