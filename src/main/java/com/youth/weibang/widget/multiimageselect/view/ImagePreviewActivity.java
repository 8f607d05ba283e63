/*
 * Shows a list of images in a pager, where the user adjusts a selection that is then returned.
 * start packs the lists and settings into the intent and launches with request code 68. onCreate
 * calls initView, which unpacks them, may swap in a loaded folder's images, and sets up the pager,
 * title and done button. bindListeners then hands this activity to the back, done and page-change
 * listeners. Back press and finishWithResult return selectList with an isDone flag.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.multiimageselect.model.ImageFolder;
import com.youth.weibang.widget.multiimageselect.model.ImageItem;
import com.youth.weibang.widget.multiimageselect.utils.ImageFolderLoader;
import com.youth.weibang.widget.multiimageselect.widget.PreviewViewPager;
import com.github.johnkil.print.PrintButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BaseActivity {

    public static final String TAG = ImagePreviewActivity.class.getSimpleName();

    /**
     * Images shown in the pager. initView replaces this with the intent extra or with a folder's
     * images.
     */
    List previewList = new ArrayList();
    /**
     * Current selection, returned to the caller by finishWithResult.
     */
    List selectList = new ArrayList();
    int maxSelectNum;
    private int position;
    View headerView;
    private PrintButton leftButton;
    TextView titleView;
    private Button rightButton;
    private PreviewViewPager viewPager;
    boolean showInputDescBar = true;
    String descText = "";
    private String rightButtonText = "";

    //启动图片预览
    public static void start(Activity activity, List imageItems,
                             List selectList, int maxSelectNum, int position,
                             String descText, String folderName, String headerRightBtnText,
                             boolean showinputdescbar) {

        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        // The casts require ArrayList arguments; any other List type fails here.
        intent.putExtra("previewList", (ArrayList) imageItems);
        intent.putExtra("previewSelectList", (ArrayList) selectList);
        intent.putExtra("position", position);
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("extra_desc_text", descText);
        intent.putExtra("extra_image_floder_name", folderName);
        intent.putExtra("headerrightbtntext", headerRightBtnText);
        intent.putExtra("showinputdescbar", showinputdescbar);
        // Request code 68 is the one ImageSelectorActivity.onActivityResult handles as a preview
        // result.
        activity.startActivityForResult(intent, 68);
    }

    public void initView() {

        previewList = (List) getIntent().getSerializableExtra("previewList");
        selectList = (List) getIntent().getSerializableExtra("previewSelectList");
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 9);
        // position defaults to 1 when the extra is absent.
        position = getIntent().getIntExtra("position", 1);
        descText = getIntent().getStringExtra("extra_desc_text");
        showInputDescBar = getIntent().getBooleanExtra("showinputdescbar", true);
        rightButtonText = getIntent().getStringExtra("headerrightbtntext");

        String imageFolderName = getIntent().getStringExtra("extra_image_floder_name");

        headerView = findViewById(R.id.preview_header_view);
        leftButton =  (PrintButton) findViewById(R.id.imageselector_header_left_iv);
        rightButton = (Button) findViewById(R.id.imageselector_header_right_btn);
        titleView = (TextView) findViewById(R.id.imageselector_header_title);

        Timber.i("initView >>> imageFolderName = %s", imageFolderName);

        // With a folder name, previewList is replaced by that folder's images from
        // ImageFolderLoader, and the intent's list is dropped. If no folder matches the name, the
        // intent's list stays.
        if (!TextUtils.isEmpty(imageFolderName)) {
            List<ImageFolder> imageFolders = ImageFolderLoader.getInstance(ImagePreviewActivity.this, ImageFolderLoader.TYPE_IMAGE).getImageFolders();
            if (imageFolders != null && imageFolders.size() > 0) {
                for (ImageFolder folder : imageFolders) {
                    if (TextUtils.equals(folder.getName(), imageFolderName)) {
                        previewList = folder.getImages();
                        break;
                    }
                }
            }
        }

        // Null extras become empty lists so the size checks below work.
        if (previewList == null) {
            previewList = new ArrayList();
        }

        if (selectList == null) {
            selectList = new ArrayList();
        }

        // An empty selection starts with the image at position, so opening a preview selects at
        // least that image.
        if (selectList.size() <= 0) {
            selectList.add(previewList.get(position));
        }


        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(ImagePreviewActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // The title is 1-based: position 2 in a 10-image list reads "3/10".
        titleView.setText((position + 1)  + "/" + previewList.size());
        updateDoneButton();
    }

    public void bindListeners() {
        leftButton.setOnClickListener(new BackClickListener(this));
        rightButton.setOnClickListener(new DoneClickListener(this));
        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back returns the selection with isDone false, so the caller keeps the picker open
        // instead of finishing.
        finishWithResult(false);
    }

    /**
     * 完成并返回给上一页
     */
    public void finishWithResult(boolean isDone) {

        Intent intent = new Intent();
        intent.putExtra("outputList", (ArrayList) selectList);
        intent.putExtra("isDone", isDone);
        // RESULT_OK is sent on every exit. isDone alone tells the caller whether the user
        // finished.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Membership is checked by path string, not object identity, so items rebuilt from serialized
     * extras still match.
     */
    public boolean containsImage(String path) {

        if (selectList != null && selectList.size() > 0) {
            for (ImageItem image : (List<ImageItem>) selectList) {
                if (TextUtils.equals(image.getPath(), path)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void updateDoneButton() {

        // The done button is disabled while nothing is selected.
        boolean enable = selectList.size() != 0;
        rightButton.setEnabled(enable);

        // A missing button text falls back to 完成. The label appends selected/max, so 2 of 9 gives
        // "完成(2/9)".
        if (TextUtils.isEmpty(rightButtonText)) {
            rightButtonText = "完成";
        }

        rightButton.setText(String.format(Locale.US, rightButtonText + "(%s/%s)", selectList.size(), maxSelectNum));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // initView must run before bindListeners, which uses the views and viewPager that initView
        // assigns.
        initView();
        bindListeners();
    }

    @Override
    public String getKey() {
        // Returns the class name as this screen's key.
        return TAG;
    }
}
