/*
 * Shows a notice's QR code with a logo in the middle and handles its sharing, saving, preview and
 * open/closed switch. parseIntent reads the extras, loads the org from the local database, falls
 * back to an empty QRCodeDef and asks the server for the open/closed state. initView then either
 * draws the code straight away or, when the code string is empty, asks the server to generate one
 * and draws it when the generation event arrives. Drawing loads the org avatar as the logo and
 * falls back to a built-in drawable. The open/closed events show or hide the display area to match
 * the switch.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.library.zxing.QRCodeDecoder;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.BitmapFileUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 资讯（消息）二维码
 */
public class NoticeCodeActivity extends BaseActivity {

    private static final String TAG = NoticeCodeActivity.class.getSimpleName();

    private WBSwitchButton switchButton;
    private ImageView qrImageView;
    private TextView nameText;
    private TextView expiredText;
    private SimpleDraweeView avatarView;
    private TextView funcText;
    private LinearLayout displayLayout;
    private TextView expiredMarkText;
    private TextView buildText;

    private String noticeId = "";
    private String orgId = "";
    private String noticeTitle;
    /**
     * Set by saveToAlbum. previewQrCode reuses this file instead of rendering and saving the view
     * again.
     */
    private String savedImagePath = "";

    /**
     * Never null once parseIntent has run. Its expiry and function text feed refreshInfo, and the
     * generation event replaces it.
     */
    private QRCodeDef qrCodeDef;
    /**
     * Passed unchanged to the generate, open/close and create-screen calls.
     */
    private int  msgType;  //消息的类类型
    private OrgListDef orgDef;
    /**
     * When true, the share and forward menu items are hidden and the preview card id is left
     * empty.
     */
    private boolean isDraft = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.acticity_notice_code);

        // The screen is also added to ActivityStack, in addition to EventBus registration.
        ActivityStack.getInstance().addActivity(this);

        // Must run before initView, which reads qrCodeDef, orgDef and the ids that parseIntent
        // fills in.
        parseIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        setHeaderText("公告二维码");
        showHeaderBackBtn(true);

        switchButton = (WBSwitchButton) findViewById(R.id.notice_code_switch_btn);

        qrImageView = (ImageView) findViewById(R.id.notice_code_imageview);
        nameText = (TextView) findViewById(R.id.notice_code_nametv);
        expiredText = (TextView) findViewById(R.id.notice_code_expired_tv);
        funcText = (TextView) findViewById(R.id.notice_code_func_tv);
        expiredMarkText = (TextView) findViewById(R.id.notice_code_expired_mark);
        buildText = (TextView) findViewById(R.id.notice_code_build_tv);
        avatarView = (SimpleDraweeView) findViewById(R.id.notice_code_avatar);
        displayLayout = (LinearLayout) findViewById(R.id.notice_code_layout);

        avatarView.setVisibility(View.GONE);

        // With no code string yet, the server is asked to generate one using the current expiry
        // time. The image stays empty until the WB_GEN_NOTICE_QR_CODE_API event arrives.
        if (TextUtils.isEmpty(qrCodeDef.getQrCode())) {
            OrgDataManager.genNoticeQrCode(getMyUid(), orgId, noticeId, msgType, qrCodeDef.getExpiredTime());

        } else {
            generateCode(qrCodeDef.getQrCode());
        }
        // Fills the name, expiry and avatar text at once, whether or not the image has been drawn
        // yet.
        refreshInfo();

        switchButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转化状态值
                int param = switchButton.isOpen() ? 1 : 0;
                OrgDataManager.setNoticeQrCodeOpenClose(getMyUid(), orgId, noticeId, msgType, param);
            }
        });

        buildText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen receives the current qrCodeDef and draft flag along with the
                // notice identity.
                NoticeCodeCreateActivity.start(NoticeCodeActivity.this,
                        orgId, noticeId, noticeTitle, qrCodeDef, msgType, isDraft);
            }
        });

        // 长按事件
        displayLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press on either the layout or the image opens the same menu, and returning
                // true marks the event handled.
                showMenu();
                return true;
            }
        });

        // 长按事件
        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });

        // 点击事件
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewQrCode();
            }
        });

        displayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewQrCode();
            }
        });

    }

    public void onEventMainThread(WBEventBus event) {
        // The three event types are checked separately, and each ignores failures or empty data
        // without changing the view.
        if (WBEventBus.WBEventOption.WB_GEN_NOTICE_QR_CODE_API == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showErrorToast(this, event.getTag());
                return;
            }

            if (event.getData() == null) {
                return;
            }

            // The new definition replaces the old one, so the refreshInfo call inside generateCode
            // already shows its expiry and function text.
            qrCodeDef = (QRCodeDef) event.getData();

            if (qrCodeDef == null) {
                return;
            }

            generateCode(qrCodeDef.getQrCode());

            ToastUtils.showResultToast(this, event.getTag(), "公告二维码创建成功");
        }

        if (WBEventBus.WBEventOption.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getEventOption()) {
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }
            // The payload is read as an integer: 1 means open, and any other number means closed.
            // The display area is then shown or hidden to match.
            int state = Integer.parseInt(event.getData().toString());
            switchButton.setState(state == 1);
            if (switchButton.isOpen()) {
                findViewById(R.id.notice_code_display_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.notice_code_display_layout).setVisibility(View.GONE);
            }
        }

        if (WBEventBus.WBEventOption.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getEventOption()) {
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }
            // The set reply's payload is not read. Visibility follows the switch's current state
            // once the server reports success.
            if (switchButton.isOpen()) {
                findViewById(R.id.notice_code_display_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.notice_code_display_layout).setVisibility(View.GONE);
            }
        }

    }

    private void generateCode(String qrUrl) {
        Timber.i("gernateCode >>> qrurl = %s", qrUrl);
        String avatarUrl = orgDef.getOrgAvatarThumbnailImgUrl();
        Timber.i("gernateCode >>> avatarUrl = %s", avatarUrl);

        if (TextUtils.isEmpty(avatarUrl)) {
            generateDefaultCode(qrUrl);
        } else {
            // The avatar is requested at 50 dp, converted to pixels, and is drawn by a Glide
            // callback that may run after this method returns.
            int size = DensityUtils.dip2px(50.0F, this);
            ImageLoader2.loadBitmap(this, avatarUrl, size, size, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    generateDefaultCode(qrUrl);
                    // Returning false lets Glide continue its normal handling. A failed avatar
                    // load still yields a QR code with the default logo.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    buildQRCode(qrUrl, resource);
                    return false;
                }
            });
        }

        // Runs right away, not after the asynchronous avatar load.
        refreshInfo();

    }

    private void showMenu() {
        List<ListMenuItem> itemList = new ArrayList<ListMenuItem>();
        if (!isDraft) {
            itemList.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    try {
                        // The visible code area is rendered to a bitmap and saved, and that file
                        // is handed to the share screen. Any exception is printed and the share is
                        // skipped.
                        String imagePath = ImageCompressor.saveBitmap((Context) NoticeCodeActivity.this, ImageCompressor.getViewBitmap(displayLayout));
                        ShareMainActivity.startShare(NoticeCodeActivity.this, imagePath, 5, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

            itemList.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Forwards a card that points to the notice id with type "Notice", not the
                    // image itself.
                    SelectContactActivity.startForwardCard(NoticeCodeActivity.this, 0,
                            CardMsgDef.newDef(noticeId, "Notice", "公告二维码"));
                }
            }));

        }
        itemList.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                saveToAlbum();
            }
        }));
        itemList.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Bitmap bitmap = ImageCompressor.getViewBitmap(displayLayout);

                // Renders the display area again on each tap and saves it to the downloads target.
                ImageCompressor.downloadBitmap(NoticeCodeActivity.this, bitmap, ImageCompressor.SAVE_TO_DOWNLOADS);
            }
        }));


        ListMenuDialog.show(this, "二维码", itemList);

    }

    private void refreshInfo() {
        expiredText.setText(qrCodeDef.getExpiredDesc());
        funcText.setText(qrCodeDef.getFuncDesc());
        if (qrCodeDef.isExpired()) {
            expiredMarkText.setVisibility(View.VISIBLE);
        } else {
            expiredMarkText.setVisibility(View.GONE);
        }

        // The notice title is shown when present, and the org name otherwise.
        nameText.setText(TextUtils.isEmpty(noticeTitle) ? orgDef.getOrgName() : noticeTitle);
        AvatarLoader.loadAvatar(this, avatarView, orgDef.getOrgAvatarThumbnailImgUrl(), false);
    }


    private void previewQrCode() {

        List<ContentValues> cvs = new ArrayList<>();
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(savedImagePath)) {
            cv.put("uri", savedImagePath);
        } else {
            // With no album copy saved yet, a new bitmap of the display area is rendered and saved
            // each time the preview opens.
            cv.put("uri", ImageCompressor.saveBitmap((Context) this, ImageCompressor.getViewBitmap(displayLayout)));
        }

        if (isDraft) {
            // Drafts get an empty card id.
            cv.put("card_id", "");
        } else {
            cv.put("card_id", noticeId);
        }

        cv.put("card_type", "Notice");
        cv.put("card_desc", "公告二维码");
        cvs.add(cv);
        // Opens the preview on the single entry, at index 0.
        ImagePreviewSampleActivity.startWithContentValues(this, cvs, 0);

    }

    private void saveToAlbum() {
        File file = FileUtils3.newImageFile();
        Bitmap bitmap = ImageCompressor.getViewBitmap(displayLayout);
        // Returns silently if no target file or bitmap could be made, so savedImagePath keeps its
        // old value.
        if (file == null || bitmap == null) {
            return;
        }
        BitmapFileUtils.writeBitmap(file, bitmap);
        savedImagePath = file.getAbsolutePath();
        ToastUtils.showToast(this, "图片保存在" + savedImagePath, Toast.LENGTH_LONG);
        // The media scanner broadcast makes the new file show up in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static void startNoticeCode(final Activity activity, final String orgId, final String noticeId, final int msgType, final String title, final QRCodeDef codeDef, final boolean isDraft) {
        // The screen opens only after the write-storage permission is granted, since saving and
        // sharing write image files.
        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent();
                intent.setClass(activity, NoticeCodeActivity.class);
                intent.putExtra("notice_id", noticeId);
                intent.putExtra("msg_type", msgType);
                intent.putExtra("code_def", codeDef);
                intent.putExtra("org_id", orgId);
                intent.putExtra("notice_title", title);
                intent.putExtra("weibang.intent.action.IS_DRAFT", isDraft);
                activity.startActivity(intent);
            }
        });


    }

    private void parseIntent(Intent intent) {
        if (null != intent) {
            qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            msgType = intent.getIntExtra("msg_type", 0);
            noticeId = intent.getStringExtra("notice_id");
            orgId = intent.getStringExtra("org_id");
            noticeTitle = intent.getStringExtra("notice_title");
            isDraft = intent.getBooleanExtra("weibang.intent.action.IS_DRAFT", false);
            // The org row is read from the local database by orgId. Its name and avatar URL are
            // used for the title and the logo.
            orgDef = OrgListDef.getDbOrgListDef(orgId);
        }

        if (null == qrCodeDef) {
            qrCodeDef = new QRCodeDef();
        }
        // The open/closed query is sent even when the intent is null. Its answer arrives as
        // WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API.
        OrgDataManager.getNoticeQrCodeOpenClose(getMyUid(), noticeId);

    }

    /**
     * 创建默认二维码
     */
    private void generateDefaultCode(String qrUrl) {
        Bitmap logo;
        // The fallback logo depends on the app theme: one skin uses the default org avatar, and
        // all others use the app logo.
        if (getAppTheme() == R.style.youth_weibang_Skin_Weibang7) {
            logo = BitmapFactory.decodeResource(getResources(), R.drawable.org_def_avatar);
        } else {
            logo = BitmapFactory.decodeResource(getResources(), R.drawable.weibang_log);
        }
        buildQRCode(qrUrl, logo);
    }

    private void buildQRCode(String qrUrl, Bitmap logo) {
        Timber.i("buildQRCode >>> url = %s", qrUrl);
        // With no URL nothing is encoded, and the image view keeps whatever it showed before.
        if (TextUtils.isEmpty(qrUrl)) {
            return;
        }
        // The code is encoded and then resized to the same 300 dp square, converted to pixels,
        // with the logo inside.
        int size = DensityUtils.dip2px(300.0F, this);
        Bitmap qrCode = QRCodeDecoder.QRCodeEncoder.createQRCode(qrUrl, size, size, logo);
        Bitmap result = QRCodeDecoder.QRCodeEncoder.resize(qrCode, size, size);
        qrImageView.setImageBitmap(result);

    }
}
