/*
 * Shows a video notice's QR code with the organization's avatar embedded in it, and offers to
 * forward or save the code. launch first asks for external storage permission, then starts the
 * activity with the org id, notice id, title and draft flag. onCreate registers with EventBus
 * before initData sends the fetch request, so the answer arrives in onEventMainThread. A missing
 * or expired code triggers a generate request, and either successful answer leads through
 * refreshQRCode, which loads the avatar, to showQRCode, which draws the image. A long press on the
 * code opens a menu that saves a snapshot of the code's layout.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.library.zxing.QRCodeDecoder.QRCodeEncoder;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeVideoQRActivity extends BaseActivity {

    public static final String TAG = NoticeVideoQRActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private TextView titleView;
    private View titleLayout;
    private TextView descView;
    private ImageView qrImage;
    private View qrLayout;

    private String noticeTitle = "";
    private String noticeId = "";
    private String orgId = "";
    private boolean isDraft = false;

    private QRCodeDef qrCodeDef = null;
    /**
     * Never null after initData, so refreshQRCode and initView call its getters directly.
     */
    private OrgListDef orgDef = null;

    public static void launch(final Activity activity, final String orgId, final String noticeId, final String title, final boolean isDraft) {

        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, NoticeVideoQRActivity.class);
                intent.putExtra("weibang.intent.action.ORG_ID", orgId);
                intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
                intent.putExtra("weibang.intent.action.NOTICE_TITLE", title);
                intent.putExtra("weibang.intent.action.IS_DRAFT", isDraft);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private void showMoreMenu() {
        List<ListMenuItem> menus = new ArrayList<>();
        // Forwarding as a card is offered only when the activity was launched with isDraft true.
        if (isDraft) {
            ListMenuItem forwardItem = new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardCard(NoticeVideoQRActivity.this, 0, CardMsgDef.newDef(noticeId, "VideoQRCode", "视频二维码"));
                }
            });
            menus.add(forwardItem);
        }

        // The snapshot is taken when the menu opens, so both save actions store the code as it
        // looked at that moment.
        final Bitmap qrBitmap = ImageCompressor.viewToBitmap(qrLayout);

        ListMenuItem saveItem = new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ImageCompressor.saveBitmap(NoticeVideoQRActivity.this, qrBitmap, ImageCompressor.SAVE_TO_ALBUM);
            }
        });
        menus.add(saveItem);

        ListMenuItem downloadItem = new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ImageCompressor.saveBitmap(NoticeVideoQRActivity.this, qrBitmap, ImageCompressor.SAVE_TO_DOWNLOADS);
            }
        });
        menus.add(downloadItem);

        ListMenuDialog.show(this, "二维码", menus);
    }

    private void refreshQRCode() {
        if (qrCodeDef == null) {
            ToastUtils.showToast(this, "二维码生成失败");
            return;
        }
        descView.setText(qrCodeDef.getFuncDesc());
        // Without an avatar URL the code is drawn at once with the default logo. Otherwise the
        // avatar is loaded at 50 dp, and a failed load falls back to the default logo as well.
        if (TextUtils.isEmpty(orgDef.getOrgAvatarThumbnailImgUrl())) {
            showQRCode(qrCodeDef.getQrCode(), null);
            return;
        }
        final int size = DensityUtils.dp2px(50.0F, this);
        ImageLoader2.loadBitmap(this, orgDef.getOrgAvatarThumbnailImgUrl(), size, size, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                showQRCode(qrCodeDef.getQrCode(), null);
                // Returning false lets Glide go on with its normal handling after this listener.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                showQRCode(qrCodeDef.getQrCode(), bitmap);
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("weibang.intent.action.NOTICE_ID");
            noticeTitle = intent.getStringExtra("weibang.intent.action.NOTICE_TITLE");
            isDraft = intent.getBooleanExtra("weibang.intent.action.IS_DRAFT", false);
        }
        // An org missing from the local database is replaced by an empty OrgListDef, so the title
        // and avatar steps still run.
        orgDef = OrgListDef.getDbOrgListDef(orgId);
        if (orgDef == null) {
            orgDef = new OrgListDef();
        }
        Timber.i("initData >>> mOrgId = %s, mNoticeId = %s， mTitle = %s", orgId, noticeId, noticeTitle);
        // The result comes back asynchronously as a WB_GET_VIDEO_QR_CODE_API event, handled in
        // onEventMainThread.
        OrgDataManager.getVideoQRCode(getMyUid(), noticeId, false);
    }

    private void initView() {
        setHeaderText("视频二维码");
        showHeaderBackBtn(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.notice_video_qr_avatar);
        titleView = (TextView) findViewById(R.id.notice_video_qr_title_tv);
        titleLayout = findViewById(R.id.notice_video_qr_title_layout);
        qrImage = (ImageView) findViewById(R.id.notice_video_qr_iv);
        qrLayout = findViewById(R.id.notice_video_qr_layout);
        descView = (TextView) findViewById(R.id.notice_video_qr_desc_tv);

        avatarView.setVisibility(View.GONE);
        AvatarLoader.displayAvatar(this, avatarView, orgDef.getOrgAvatarThumbnailImgUrl(), orgDef.getOrgName(), getAppTheme());
        if (!TextUtils.isEmpty(noticeTitle)) {
            titleView.setText(noticeTitle);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        qrLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMoreMenu();
                return true;
            }
        });
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMoreMenu();
                return true;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_video_qrcode_layout);
        // Must come before initData, which sends the request whose answer arrives as an event.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_VIDEO_QR_CODE_API == event.getEventOption()) {
            // A non-200 code or missing data is dropped without a message, leaving the code area
            // empty.
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }
            qrCodeDef = (QRCodeDef) event.getData();
            // A usable code has non-empty text and is not expired. Anything else asks the server
            // to generate a new one using the record's default expiry, and its answer arrives as
            // WB_GEN_VIDEO_QR_CODE_API.
            if (qrCodeDef != null && !TextUtils.isEmpty(qrCodeDef.getQrCode()) && !qrCodeDef.isExpired()) {
                refreshQRCode();
            } else {
                OrgDataManager.genVideoQRCode(getMyUid(), noticeId, orgId, qrCodeDef.getDefExpiredTime(), false);
            }
        } else if (WBEventBus.WBEventOption.WB_GEN_VIDEO_QR_CODE_API == event.getEventOption()) {
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }
            qrCodeDef = (QRCodeDef) event.getData();
            refreshQRCode();
        }
    }

    private void showQRCode(String url, Bitmap orgBitmap) {
        Timber.i("buildQRCode >>> url = %s", url);
        if (!TextUtils.isEmpty(url)) {
            if (orgBitmap == null) {
                // The embedded logo falls back to the bundled default org avatar when no avatar
                // bitmap is supplied.
                orgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.org_def_avatar);
            }
            int size = DensityUtils.dp2px(300.0F, this);
            // The url text is encoded into a 300 dp square QR image with the logo bitmap passed to
            // the encoder.
            Bitmap bitmap = QRCodeEncoder.createQRCode(url, size, size, orgBitmap);
            qrImage.setImageBitmap(bitmap);
        } else {
            ToastUtils.showToast(this, "二维码生成失败");
        }
    }
}
