/*
 * Collects an industry name, a description and an optional square avatar, then submits them
 * through LabelDataManager.createIndustry once the user confirms a dialog. The avatar can come
 * from the camera or from the gallery. A camera photo file is sent to a crop activity that returns
 * with request code 4. A gallery pick is cropped and comes back as a bitmap with code 6, which is
 * saved as a JPEG. Both paths end by reading the JPEG bytes into imageName, imageLength and
 * imageBase64, which the submit click reads; with no picture they stay "", "" and 0. The
 * WB_CREATE_INDUSTRY event posted over EventBus reports the result, and code 200 closes the
 * screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 行业创建
 */
public class TagIndustryCreateActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    private static final String TAG = TagIndustryCreateActivity.class.getSimpleName();

    private EditText  nameEdit;
    private EditText  detailEdit;
    private ImageView avatarView;

    private String industryName;                //行业名
    private String industryDetail;              //行业描述

    /**
     * Shared folder for camera photos and for gallery bitmaps saved as JPEG; it is created with
     * mkdirs only on the camera path.
     */
    private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    /**
     * Plain file Uri of the pending camera photo, set when the camera option is chosen; codes 2
     * and 4 use its path to find the file, and while it is null they do nothing.
     */
    private Uri imageUri;

    private String imageBase64 = "";    //图片的 Base64 编码
    private String imageName   = "";    //图片名称
    /**
     * Sent as String.valueOf(imageLength), so with no avatar the server receives "0" along with
     * two empty strings.
     */
    private int    imageLength = 0;     //图片有效的 length

    /**
     * 生成图片文件名
     * @return 图片文件名
     */
    private String generateImageFileName() {
        //用日期作为文件名
        Date date = new Date(System.currentTimeMillis());
        // IMG is quoted as a literal, so names are IMG_ followed by dash-separated date and time
        // down to seconds, plus .jpg; two calls in the same second give the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyy-MM-dd-HH-mm-ss");
        String fileName = format.format(date) + ".jpg";
        return fileName;
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("创建行业");
        // Both fields are read and trimmed at click time, so input made only of spaces counts as
        // empty.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                industryName = nameEdit.getText().toString();
                industryName = industryName.trim();

                industryDetail = detailEdit.getText().toString();
                industryDetail = industryDetail.trim();

                // The name is checked before the description, so one click shows at most one
                // toast.
                if (TextUtils.isEmpty(industryName)) {
                    ToastUtils.show(TagIndustryCreateActivity.this, "请输入行业名");
                    return;
                }

                if (TextUtils.isEmpty(industryDetail)) {
                    ToastUtils.show(TagIndustryCreateActivity.this, "请输入行业简介");
                    return;
                }

                // Creation only starts after the user confirms. The avatar fields are sent with
                // whatever values they hold then, and the outcome arrives later as a
                // WB_CREATE_INDUSTRY event.
                DialogUtils.showConfirmDialog(TagIndustryCreateActivity.this, "温馨提示", "您确定创建行业:" + industryName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LabelDataManager.createIndustry(industryName, industryDetail, imageBase64, imageName, String.valueOf(imageLength));
                    }
                });

            }
        });

        // Looking the views up after registering the submit listener works because that listener
        // only reads them when clicked.
        nameEdit = (EditText) findViewById(R.id.create_industry_name_et);
        detailEdit = (EditText) findViewById(R.id.create_industry_detail_et);
        avatarView = (ImageView) findViewById(R.id.create_industry_avatar);

        // setFilters replaces any filters from the layout, capping the name at 100 and the
        // description at 10000 characters.
        nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        detailEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10000) });

        //softinput set "done" action
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the Done action, or an Enter key event, as handled, so the
                // editor's default action does not run; anything else returns false and is
                // processed normally.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                } else if (event != null) {
                    if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 of the menu array starts the camera and position 1 starts the
                // gallery; other positions do nothing.
                ListMenuDialog.show(TagIndustryCreateActivity.this, "修改头像", R.array.choose_picture_click_dialog, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            // The photo is written under external storage, so capture is offered
                            // only when that storage is mounted.
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                cameraDir.mkdirs();    // create camera dir
                                File cameraFile = new File(cameraDir, generateImageFileName());
                                // imageUri keeps the plain file Uri for later path reads, while
                                // the camera is handed a Uri for the same file from
                                // FileUtils2.getUriForFile.
                                imageUri = Uri.fromFile(cameraFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(TagIndustryCreateActivity.this, cameraFile));
                                startActivityForResult(intent, 2);    // activity callback :onActivityResult() --> requestCode = 2;
                            } else {
                                Logger.log(TAG, "没有SD卡，无法拍照");
                                ToastUtils.show(AppContext.getInstance(),"没有SD卡，无法拍照");
                            }
                        } else if (position == 1) {
                            // Asks the picker to crop to a 1:1, 256 by 256 JPEG and to return it
                            // inline through "return-data", so the result holds the bitmap in its
                            // "data" extra.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setType("image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            intent.putExtra("outputX", 256);
                            intent.putExtra("outputY", 256);
                            intent.putExtra("scale", true);
                            intent.putExtra("return-data", true);
                            intent.putExtra("outputFormat",
                                    Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true); // no face detection
                            startActivityForResult(intent, 6);    // activity callback :onActivityResult() --> requestCode = 6;
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The captured file is passed to cropImage as both input and output at 256 by 256, so
            // its result arrives as code 4.
            case 2:
                if (imageUri != null) {
                    cropImage(FileUtils2.getUriForFile(TagIndustryCreateActivity.this, new File(imageUri.getPath())), 256, 256, 4);
                }
                break;

            // The crop wrote back into imageUri's file, so that path is shown and read. One read
            // call fills a buffer sized by file.length(), and only the count it returns is
            // encoded. Exceptions are printed, and fields set before the failure keep their new
            // values.
            case 4:
                if (imageUri != null) {
                    try {
                        avatarView.setImageURI(imageUri);
                        File file = new File(imageUri.getPath());
                        if (file.exists()) {
                            imageName = file.getName();
                            FileInputStream inputStream = new FileInputStream(file);
                            byte[] bt = new byte[(int)file.length()];
                            imageLength = inputStream.read(bt);
                            imageBase64 = Base64.encodeToString(bt, 0, imageLength, Base64.DEFAULT);
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // The cropped bitmap from the "data" extra is shown and saved as a new timestamped
            // JPEG in cameraDir. The file is then read and encoded the same way as in code 4.
            case 6:
                if (data != null) {
                    Bitmap bitmap  = data.getParcelableExtra("data");
                    avatarView.setImageBitmap(bitmap);
                    File file = new File(cameraDir, generateImageFileName());
                    try {
                        if (saveBitmap(bitmap, file)) {
                            File cameraFile = new File(file.getPath());
                            if (cameraFile.exists()) {
                                imageName = cameraFile.getName();
                                FileInputStream inputStream = new FileInputStream(cameraFile);
                                byte[] bt = new byte[(int)cameraFile.length()];
                                imageLength = inputStream.read(bt);
                                imageBase64 = Base64.encodeToString(bt, 0, imageLength, Base64.DEFAULT);
                                inputStream.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_industry_create_layout);
        // Registration is paired with unregister in onDestroy so that result events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread; other event options are ignored. A code other than
     * 200 shows a failure toast and keeps the screen open, so the user can submit again.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_CREATE_INDUSTRY == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.show(this, "行业创建失败");
                return;
            } else {
                ToastUtils.show(this, "行业创建成功");
                finish();
            }
        }
    }

    /**
     * 图片裁剪
     * @param uri Uri
     * @param outputX int
     * @param outputY int
     * @param requestCode int
     */
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode){
        // The same Uri is both the crop input and EXTRA_OUTPUT, and return-data is false, so the
        // cropped image replaces the file instead of coming back in the Intent. The grant flags
        // let the crop app read and write that Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * 保存bitmap
     * @param bm Bitmap
     * @param file File
     * @return save success or fail
     * @throws IOException
     */
    public boolean saveBitmap(Bitmap bm, File file) throws IOException {
        // Returns what compress reports for a quality-100 JPEG. An exception while opening or
        // compressing, including a null bitmap, is printed and gives false. An IOException from
        // flush or close is thrown to the caller.
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            result = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        return result;
    }


}
