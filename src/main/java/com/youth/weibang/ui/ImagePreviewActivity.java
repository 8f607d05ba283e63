/*
 * Shows one image full screen in a zoomable, rotatable PhotoView. The image comes either from a
 * local path or from a remote URI, and in the remote case a thumbnail is shown while the full
 * image loads. onCreate reads the three intent extras, then initViews wires the header and footer
 * buttons and chooses the load path from imagePath. Taps on the root view or the image show or
 * hide the header and footer together. The header's right button toggles a popup menu. saveImage
 * writes the bitmap field into an external storage folder and then asks the media scanner to index
 * the new file.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PopMenuAdapter;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.MediaUtils;
import com.youth.weibang.utils.BitmapFileUtils;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ToastUtils;
import com.github.johnkil.print.PrintButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
	private View headerView;
	PhotoView photoView;
	/**
	 * These three fields are overwritten by readIntent, and getStringExtra yields null for an
	 * absent extra, so they can be null. Every check on them uses TextUtils.isEmpty, which treats
	 * null and "" alike.
	 */
	private String imagePath = "";
	private String imageUri = "";
	private String thumbnailUri = "";
	
	Bitmap bitmap = null;
	/**
	 * Starts false to match the setControlsVisible(false) call at the end of initViews;
	 * toggleControls flips it and then applies it.
	 */
	boolean controlsVisible = false;
	
	View thumbView;
	private ImageView thumbImageView = null;
	private View footerView;
	
	PrintButton rightButton = null;
	
	PopupWindow popupWindow = null;
	
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			imageUri = intent.getStringExtra("weibang.intent.action.IMAGE_URI");
			thumbnailUri = intent.getStringExtra("weibang.intent.action.THUMBNAIL_URI");
			imagePath = intent.getStringExtra("weibang.intent.action.IMAGE_PATH");
		}
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden bars also give up their layout space.
	 */
	final void setControlsVisible(boolean visible) {
		if (visible) {
			headerView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
		}
	}
	
	private void initViews() {
		headerView = findViewById(R.id.image_preview_header_view);
		findViewById(R.id.image_preview_header_left_iv).setOnClickListener(this);
		rightButton = (PrintButton) findViewById(R.id.image_preview_header_right_iv);
		rightButton.setIconTextRes(R.string.wb_title_list);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		footerView = findViewById(R.id.image_preview_footer_view);
		findViewById(R.id.image_preview_footer_left_iv).setOnClickListener(this);
		findViewById(R.id.image_preview_footer_right_iv).setOnClickListener(this);
		findViewById(R.id.image_preview_footer_zoom_in_iv).setOnClickListener(this);
		findViewById(R.id.image_preview_footer_zoom_out_iv).setOnClickListener(this);
		
		findViewById(R.id.image_preview_root_view).setOnClickListener(this);
		
		photoView = (PhotoView) findViewById(R.id.image_preview_artwork_iv);
		photoView.setOnViewTapListener(new PhotoTapListener(this));
		
		// With no local path, the thumbnail layer is shown and PhotoView keeps its layout
		// visibility until loading finishes. With a path, PhotoView is made visible at once.
		if (TextUtils.isEmpty(imagePath)) {
			initThumbnail();
		} else {
			photoView.setVisibility(View.VISIBLE);
		}
		
		// Runs in both cases: with a path it loads the file, otherwise it starts the remote load
		// of imageUri.
		initPreview();
	
		// The controls start hidden, which keeps the view in step with controlsVisible == false.
		setControlsVisible(false);
	}
	
	private void initThumbnail() {
		thumbView = findViewById(R.id.image_preview_thum_view);
		thumbView.setVisibility(View.VISIBLE);
		
		thumbImageView = (ImageView) findViewById(R.id.image_preview_thum_iv);
		
		if (TextUtils.isEmpty(imagePath)) {
			ImageLoader2.displayImage(thumbnailUri, thumbImageView, null);
		} else {
			loadImage();
		}
	}
	
	private void initPreview() {
		photoView.setOnClickListener(this);
		
		if (TextUtils.isEmpty(imagePath)) {
			Timber.d("initPreview2 mImageUrl = %s", imageUri);
			ImageLoader2.loadImage(imageUri, new PreviewLoadListener(ImagePreviewActivity.this));
		} else {
			loadImage();
		}
	}

	private void loadImage() {
		// Returns early if there is no path or if called before initViews has found photoView.
		if (TextUtils.isEmpty(imagePath) || photoView == null) {
			return;
		}
		String tempImageUri = imagePath;
		
		if (!imagePath.contains("file://")) {
			tempImageUri = "file://" + Uri.decode(imagePath);
		}
		
		Timber.i("loadUri >>> tempImageUri = %s", tempImageUri);
		
		ImageLoader2.displayFileImage(Uri.parse(tempImageUri), photoView, new UriLoadListener(ImagePreviewActivity.this));
	}

	final void toggleControls() {
		Timber.i("operate >>> ");
		if (controlsVisible) {
			controlsVisible = false;
		} else {
			controlsVisible = true;
		}
		
		setControlsVisible(controlsVisible);
	}
	
	/**
	 * Steps the current scale down by a fixed 0.1 (for example, 1.0 becomes 0.9). zoomIn adds the
	 * same step.
	 */
	private void zoomOut() {
		if (photoView != null) {
			float curScale = photoView.getScale();
			curScale = curScale - 0.1f;
			Timber.i("small >>> curScale = %s", curScale);
			photoView.setScale(curScale);
		}
	}
	
	private void zoomIn() {
		if (photoView != null) {
			float curScale = photoView.getScale();
			curScale = curScale + 0.1f;
			Timber.i("big >>> curScale = %s", curScale);
			photoView.setScale(curScale);
		}
	}
	
	/**
	 * Rotation is relative to the current angle, so four presses of either rotate button bring the
	 * image back to its start.
	 */
	private void rotateLeft() {
		if (photoView != null) {
			photoView.setRotationBy(-90);
		}
	}
	
	private void rotateRight() {
		if (photoView != null) {
			photoView.setRotationBy(90);
		}
	}
	
	/**
	 * Does nothing if the popup was never created or is already closed.
	 */
	final void dismissPopupMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	private void showPopupMenu() {
		PopMenuListener clickListener = new PopMenuListener(ImagePreviewActivity.this);
		
		View contentView = getLayoutInflater().inflate(R.layout.popmenu, null);
		ListView popLv = (ListView) contentView.findViewById(R.id.popmenu_lv);
		
		int[] images = new int[0];
		
		PopMenuAdapter adapter = new PopMenuAdapter(ImagePreviewActivity.this, R.array.image_preview_menu, images, clickListener);
		popLv.setAdapter(adapter);
		
		// 获取窗口宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 165 dp converted to pixels. For example, at density 2.0 the width is 330 px.
		int popMenuWidth = (int) (165 * metrics.density);
		
		popupWindow = new PopupWindow(contentView, popMenuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The window is shown before its flags are changed; the update() call at the end applies
		// the focus, touch and background settings to the window already on screen.
		popupWindow.showAsDropDown(rightButton);
		
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(true);
		// On older platforms a PopupWindow only closes on outside touches when it has a
		// background, hence the empty BitmapDrawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.getContentView().setOnTouchListener(new PopMenuTouchListener(ImagePreviewActivity.this));
		
		popupWindow.update();
	}
	
	final void saveImage() {
		String saveDir = getSaveDirectory();
		
		// An empty directory means external storage is unavailable, so the method stops with a
		// toast and writes nothing.
		if (TextUtils.isEmpty(saveDir)) {
			ToastUtils.showToast(ImagePreviewActivity.this, "SD卡不可用");
			return;
		}
		
		String fileName = createImageFileName();
		
		BitmapFileUtils.saveBitmap(saveDir, fileName, bitmap);
		
		// saveDir ends with "/", so concatenating it with the file name gives the full path, both
		// here and in the scan URI.
		ToastUtils.showToastWithDuration(ImagePreviewActivity.this, "图片保存在" + saveDir + fileName, Toast.LENGTH_LONG);
		
		// Scanning after the write lets the gallery list the new file.
		MediaUtils.scanMediaFile(getApplicationContext(), Uri.parse("file://" + saveDir + fileName));
	}
	
	private String getSaveDirectory() {
		if (FileUtils3.isExternalStorageAvailable(ImagePreviewActivity.this)) {
			return Environment.getExternalStorageDirectory() + "/DCIM/Camera/微邦/";
		}
		
		return "";
	}
	
	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text. The name has one-second resolution, so two saves
		// within the same second produce the same file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd-HH-mm-ss");
		
		return dateFormat.format(date) + ".jpg";
	}
	
	@Override
	public String getKey() {
		return "ImagePreviewActivity";
	}
	
	@Override
	public void onBackPressed() {
		// The first Back only closes an open popup; the next Back leaves with the zoom-out
		// transition.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			finish();
			overridePendingTransition(R.anim.still, R.anim.qzone_zoomout);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The root view and the image share one tap action, which toggles the header and footer.
		case R.id.image_preview_root_view:
		case R.id.image_preview_artwork_iv:
			toggleControls();
			break;
		case R.id.image_preview_header_left_iv:
			finish();
			overridePendingTransition(R.anim.still, R.anim.qzone_zoomout);
			break;
			
		case R.id.image_preview_header_right_iv:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopupMenu();
			}
			break;
			
		case R.id.image_preview_footer_left_iv:
			rotateLeft();
			break;
		case R.id.image_preview_footer_right_iv:
			rotateRight();
			break;
		case R.id.image_preview_footer_zoom_in_iv:
			zoomIn();
			break;
		case R.id.image_preview_footer_zoom_out_iv:
			zoomOut();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		enableSystemBarTint(false);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview1);
		
		// Must run before initViews, because initViews chooses the load path from imagePath.
		readIntent();
		
		initViews();
	}

}
