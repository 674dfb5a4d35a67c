/*
 * Popup that lets the user take a photo or pick one from the gallery, launched on the host
 * activity with request codes 1 and 2. The activity must forward its onActivityResult here along
 * with a Handler. The chosen image is resolved to a Uri and passed to ImageUtil.scal with that
 * handler. imageUri and imagePath carry the capture target from openCamera to handleCapturedImage,
 * so the same instance must receive the result. Showing the popup dims the host window to half
 * opacity and dismissing it restores full opacity.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.utils.ImageUtil;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.io.File;

public class ImagePickerPopup extends PopupWindow {

	private Activity activity;
	private Button cameraButton;
	private Button photoButton;
	private Button cancelButton;
	private Uri imageUri;
	private Window window;
	private Handler handler;
	private String imagePath;

	/**
	 * Full width, content height and a transparent background; focusable so the buttons and the
	 * back key reach the popup.
	 */
	public ImagePickerPopup(final Activity activity) {
		super(activity);
		this.activity = activity;
		this.window = this.activity.getWindow();

		final View view = LayoutInflater.from(activity).inflate(ApiConstantsKeys.getResourceId(activity, "layout", "uuuo_view_select_image"), null);
		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(0));

		initViews(view);

	}

	private void initViews(View view) {

		cameraButton = view.findViewById(ApiConstantsKeys.getResourceId(activity, "id", "btn_camra"));
		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCamera();
			}
		});

		photoButton = view.findViewById(ApiConstantsKeys.getResourceId(activity, "id", "btn_photo"));
		photoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery();
			}
		});

		cancelButton = view.findViewById(ApiConstantsKeys.getResourceId(activity, "id", "btn_cancel"));
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// 打开相机
	private void openCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Launches only when some app handles the capture intent; otherwise the tap does nothing.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			imageUri = ImageUtil.createImageFile();
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			ShowMessageUtils.showInLogCat("currentapiVersion====>" + currentapiVersion);
			if (currentapiVersion >= android.os.Build.VERSION_CODES.N) {
				imagePath = imageUri.getPath();
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, imagePath);
				imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Request code 1 marks a camera result in onActivityResult.
			activity.startActivityForResult(intent, 1);
		}
	}

	// 打开相册
	private void openGallery() {

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			// Request code 2 marks a gallery result.
			activity.startActivityForResult(intent, 2);
		}
	}

	/**
	 * Dismisses first, which also restores the window opacity, then stores the handler for the
	 * later scal call. Camera results need only RESULT_OK; gallery results also need data carrying
	 * a Uri. Any other case, including a cancelled pick, ends after the dismiss.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, final Handler handler) {
		dismiss();
		this.handler = handler;
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			handleCapturedImage();
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			imageUri = data.getData();
			if (imageUri != null) {
				ShowMessageUtils.showInLogCat(imageUri.getPath());
				handlePickedImage(data);
			} else {
				ShowMessageUtils.showInLogCat("uri为空");
			}
		}
	}

	// 从相册返回的uri中查询图片路径,再调用scal方法压缩图片
	private void handlePickedImage(Intent data) {
		// Re-reads the Uri from the intent; the caller has already checked it is non-null.
		imageUri = data.getData();
		String picturePath = "";

		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		// Queries the DATA column, which holds the file path for media-store Uris.
		Cursor cursor = activity.getContentResolver().query(imageUri, filePathColumn, null, null, null);

		// If the column is missing or the cursor is empty, the path stays empty and nothing is
		// scaled; the cursor is closed in every case.
		if (cursor != null) {
			try {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picturePath = cursor.getString(columnIndex);
				}
			} finally {
				cursor.close();
			}
		} else if (imageUri.toString().contains("file://")) {
			picturePath = imageUri.toString().replace("file://", "");
		}

		ShowMessageUtils.showInLogCat("picturePath:" + picturePath);
		if (!TextUtils.isEmpty(picturePath)) {
			// The path is rewrapped as a file Uri before scaling.
			imageUri = Uri.fromFile(new File(picturePath));
			ImageUtil.scal(imageUri, handler);
		}
	}

	// 在相机拍完后调用scal方法压缩图片
	private void handleCapturedImage() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		ShowMessageUtils.showInLogCat("currentapiVersion====>" + currentapiVersion);
		// Must match the branch in openCamera: on API 24 and up imageUri points to the MediaStore
		// entry, so the saved file path is parsed instead; below that imageUri is still the file
		// Uri the camera wrote to.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.N) {
			ImageUtil.scal(Uri.parse(imagePath), handler);
		} else {
			ImageUtil.scal(imageUri, handler);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// Restores full opacity on the host window, undoing the dimming applied in showAtLocation.
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.alpha = 1f;
		window.setAttributes(layoutParams);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.alpha = 0.5f;
		window.setAttributes(layoutParams);
	}

}
