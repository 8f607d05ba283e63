/*
 * Grid image picker in which the user chooses images by folder or takes a photo, with optional
 * crop and preview, and the result is returned to the caller. startWithTag puts the options into
 * the intent and launches with request code 66. onCreate reads them, fixes mode-dependent limits,
 * restores cameraPath, builds the header and grid in initView, and binds listeners that receive
 * this activity. It then starts the folder loader behind a waiting dialog. Results come back
 * through onActivityResult: 67 from the camera, 68 from the preview, and 69 with a cropped path,
 * and each either opens the next step or finishes. onBackPressed, finishWithImageList and
 * finishWithPath all end in finishWithResult.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.multiimageselect.adapter.FolderGridAdapter;
import com.youth.weibang.widget.multiimageselect.model.ImageItem;
import com.youth.weibang.widget.multiimageselect.utils.DensityUtil;
import com.youth.weibang.widget.multiimageselect.utils.GridSpacingItemDecoration;
import com.youth.weibang.widget.multiimageselect.utils.ImageFolderLoader;
import com.github.johnkil.print.PrintButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多图选择
 */
public class ImageSelectorActivity extends BaseActivity {

    public static final String TAG = ImageSelectorActivity.class.getSimpleName();

    View headerView;
    private PrintButton leftButton;
    private TextView titleView;
    Button rightButton;
    private LinearLayout folderLayout;
    TextView folderNameView;
    private RecyclerView folderList;
    FolderGridAdapter folderAdapter;
    FolderWindow folderWindow;

    /**
     * Defaults until onCreate overwrites them from the intent. initView reads them, so that order
     * matters.
     */
    int maxSelectNum = 9;
    int selectMode = FolderGridAdapter.MODE_MULTIPLE;
    private boolean showCamera = true;
    boolean enablePreview = true;
    boolean enableCrop = false;
    private int spanCount = 3;
    /**
     * Path of the file the camera writes to. It is set before the camera launches and saved across
     * recreation.
     */
    private String cameraPath;
    boolean enableInputDesc = false;
    private String descText = "";
    String extraText = "";
    private String extraTag = "";
    private String rightButtonText = "";


    /**
     * Label for the done button. The text "发送" is shown as 下一步, and any other text is kept: 确定
     * with 2 of 9 gives "确定(2/9)", while 发送 gives "下一步(2/9)".
     */
    final String buildDoneText(int sel, int max) {

        if (TextUtils.equals(rightButtonText, "发送")) {
            return String.format(Locale.US, "下一步(%s/%s)", sel, max);
        }

        return String.format(Locale.US, rightButtonText + "(%s/%s)", sel, max);
    }

    //启动图片选择器
    public static void start(Activity activity, int maxSelectNum, int selectMode,
                             boolean showCamera, boolean enablePreview, boolean enableCrop,
                             String descText, String rightBtnText, boolean enableInputDesc) {
        // Same as startWithTag with an empty extraTag.
        startWithTag(activity, maxSelectNum, selectMode, showCamera, enablePreview, enableCrop,
                descText, rightBtnText, enableInputDesc, "");

    }

    //启动图片选择器
    public static void startWithTag(Activity activity, int maxSelectNum, int selectMode,
                                    boolean showCamera, boolean enablePreview, boolean enableCrop,
                                    String descText, String rightBtnText, boolean enableInputDesc,
                                    String extraTag) {

        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("MaxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", selectMode);
        intent.putExtra("ShowCamera", showCamera);
        intent.putExtra("EnablePreview", enablePreview);
        intent.putExtra("EnableCrop", enableCrop);
        intent.putExtra("input_desc_text", descText);
        intent.putExtra("headerrightbtntext", rightBtnText);
        intent.putExtra("enableinputdesc", enableInputDesc);
        intent.putExtra("extra_tag", extraTag);
        // Request code 66 is the result code the caller receives for this picker.
        activity.startActivityForResult(intent, 66);
    }

    public void initView() {

        folderWindow = new FolderWindow(this);

        headerView = findViewById(R.id.imageselector_header_view);
        leftButton = (PrintButton) findViewById(R.id.imageselector_header_left_iv);
        titleView = (TextView) findViewById(R.id.imageselector_header_title);
        rightButton = (Button) findViewById(R.id.imageselector_header_right_btn);
        // The done button starts disabled with a zero count, for example "(0/9)" after its text.
        rightButton.setEnabled(false);
        rightButton.setText(buildDoneText(0, maxSelectNum));

        folderLayout = (LinearLayout) findViewById(R.id.folder_layout);
        folderNameView = (TextView) findViewById(R.id.folder_name);

        folderList = (RecyclerView) findViewById(R.id.folder_list);
        folderList.setHasFixedSize(true);
        // The spacing is 2 dp converted to pixels for the current density, across spanCount
        // columns.
        folderList.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                DensityUtil.dip2px(this, 2.0F), false));
        folderList.setLayoutManager(new GridLayoutManager(this, spanCount));

        // The adapter gets the application context and the limits already read from the intent.
        folderAdapter = new FolderGridAdapter(getApplicationContext(),
                maxSelectNum, selectMode, showCamera, enablePreview);
        folderList.setAdapter(folderAdapter);

        // The done button is shown only when selectMode is MODE_MULTIPLE.
        if (selectMode == FolderGridAdapter.MODE_MULTIPLE) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    public void bindListeners() {

        leftButton.setOnClickListener(new HeaderBackClickListener(this));
        rightButton.setOnClickListener(new DoneButtonClickListener(this));
        folderLayout.setOnClickListener(new FolderClickListener(this));
        folderAdapter.setItemListener(new FolderAdapterListener(this));
        folderWindow.setOnFolderSelectListener(new FolderSelectListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back still sends RESULT_OK, but with a null outputList, so callers must handle a null
        // list.
        finishWithResult((ArrayList) null);
    }

    /**
     * 完成并返回给上一页
     * @param imageList
     */
    public void finishWithResult(ArrayList imageList) {
        Intent intent = new Intent();
        intent.putExtra("outputList", imageList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 完成并返回给上一页
     * @param images
     */
    public void finishWithImageList(List images) {

        // Each ImageItem becomes a ContentValues holding its path, description text and colour
        // plus this picker's extraTag, so the caller receives parcelable values.
        ArrayList<ContentValues> imageList = new ArrayList();

        for (ImageItem item : (List<ImageItem>) images) {
            ContentValues values = new ContentValues();
            values.put("path", item.getPath());
            values.put("desc_text", item.getDescText());
            values.put("desc_color", item.getDescColor());
            values.put("extra_tag", extraTag);
            imageList.add(values);
        }

        finishWithResult(imageList);
    }

    /**
     * 完成并返回给上一页
     * @param imagePath
     */
    public void finishWithPath(String imagePath) {

        // A single path is returned without any description fields.
        ArrayList<ContentValues> imageList = new ArrayList();

        ContentValues values = new ContentValues();
        values.put("path", imagePath);
        values.put("extra_tag", extraTag);
        imageList.add(values);

        finishWithResult(imageList);
    }

    /**
     * 打开相机
     */
    public void openCamera() {

        // Without usable external storage, a toast is shown and the camera does not open.
        if (!FileUtils3.isExternalStorageAvailable(getApplicationContext())) {
            ToastUtils.show(this, "SD卡不可用，无法拍照");
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Nothing happens when no app can take a picture, or when createImageFile returns null.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File pictureFile = FileUtils2.createImageFile();
            if (pictureFile == null) {
                return;
            }
            // cameraPath is stored before launching because the result for 67 reads it. The camera
            // writes to the URI from FileUtils2.getUriForFile.
            cameraPath = pictureFile.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(this, pictureFile));
            startActivityForResult(takePictureIntent, 67);
        }
    }

    /**
     * 剪裁图片
     * @param path
     */
    public void cropImage(String path) {
        ImageCropActivity.start(ImageSelectorActivity.this, path, extraTag);
    }

    /**
     * 预览图片
     * @param previewList
     * @param selectList
     * @param position
     * @param folderName
     */
    public void previewImages(List previewList, List selectList, int position, int maxSelectNum, String folderName) {
        // Passes this picker's descText and button text, and passes enableInputDesc as the
        // preview's description-bar flag. The preview replies under request 68.
        ImagePreviewActivity.start(ImageSelectorActivity.this, previewList, selectList, maxSelectNum,
                position, descText, folderName, rightButtonText, enableInputDesc);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // cameraPath must survive recreation while the camera app is in front. onCreate restores
        // it so result 67 still knows the file.
        outState.putString("CameraPath", cameraPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageselector);

        // Extras are read before initView, which uses maxSelectNum, selectMode, showCamera and
        // enablePreview.
        maxSelectNum = getIntent().getIntExtra("MaxSelectNum", 9);
        selectMode = getIntent().getIntExtra("SelectMode", FolderGridAdapter.MODE_MULTIPLE);
        showCamera = getIntent().getBooleanExtra("ShowCamera", true);
        enablePreview = getIntent().getBooleanExtra("EnablePreview", true);
        enableCrop = getIntent().getBooleanExtra("EnableCrop", false);
        descText = getIntent().getStringExtra("input_desc_text");
        extraTag = getIntent().getStringExtra("extra_tag");
        rightButtonText = getIntent().getStringExtra("headerrightbtntext");
        enableInputDesc = getIntent().getBooleanExtra("enableinputdesc", false);

        // MODE_MULTIPLE never crops. Any other mode allows only one image.
        if (selectMode == FolderGridAdapter.MODE_MULTIPLE) {
            enableCrop = false;
        } else {
            // For example, a non-multiple-mode launch asking for 9 ends up with maxSelectNum 1.
            maxSelectNum = 1;
        }

        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("CameraPath");
        }

        initView();
        bindListeners();

        //加载图片
        ImageFolderLoader.getInstance(this, ImageFolderLoader.TYPE_IMAGE)
                .loadImages(new ImageLoadCallback(this));

        // The loader callback receives this activity. The waiting dialog is shown right after
        // loading starts.
        showWaittingDialog();
        setWaittingDialogShowText("正在加载...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK is ignored, so a cancelled camera or preview leaves the
        // picker open.
        if (resultCode == RESULT_OK) {

            // Camera result: the new file is sent to the media scanner. It is then cropped if
            // enabled, else previewed as a one-image list with max 1, else returned directly. Crop
            // takes priority over preview.
            if (requestCode == 67) {

                //通知系统图库更新图片
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPath))));

                if (enableCrop) {
                    cropImage(cameraPath);
                } else if (enablePreview) {
                    ImageItem item = new ImageItem(cameraPath);
                    List imageItems = new ArrayList();
                    imageItems.add(item);
                    List selectList = new ArrayList();
                    selectList.add(item);
                    previewImages(imageItems, selectList, 0, 1, "");
                } else {
                    finishWithPath(cameraPath);
                }

            } else if (requestCode == 68) {
                // isDone true ends the picker with the selection. false means the preview was left
                // with back, so only the grid's selection is updated.
                boolean isDone = data.getBooleanExtra("isDone", false);
                List selectList = (List) data.getSerializableExtra("outputList");

                if (isDone) {
                    finishWithImageList(selectList);
                } else {
                    folderAdapter.setSelectedImages(selectList);
                }

            } else if (requestCode == 69) {
                String croppedImagePath = data.getStringExtra("outputPath");

                // The cropped path is previewed when preview is on, and is otherwise returned at
                // once.
                if (enablePreview) {

                    ImageItem item = new ImageItem(croppedImagePath);
                    List imageItems = new ArrayList();
                    imageItems.add(item);
                    List selectList = new ArrayList();
                    selectList.add(item);
                    previewImages(imageItems, selectList, 0, 1, "");
                } else {
                    finishWithPath(croppedImagePath);
                }
            }
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

}
