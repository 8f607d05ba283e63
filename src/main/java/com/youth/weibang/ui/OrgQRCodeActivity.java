/*
 * Shows a QR code for either an organization (usage 0) or a group (usage 1), along with switches
 * for turning the code on, requiring verification to join, and, for organizations only, SMS
 * validation. start asks for write-storage permission and then launches the screen with extras.
 * onCreate registers on EventBus, and initData reads the extras and loads the matching org or
 * group record before initView binds the views and fires the status requests. Replies come back as
 * WBEventBus events in onEventMainThread, which sets the switches or replaces qrCodeDef, the
 * shared state that the expiry views, refreshExpiry and the settings screen all read. The QR
 * bitmap is drawn locally from qrCodeDef's code string with an avatar embedded, and a long press
 * opens a menu that shares, forwards or saves a capture of qrLayout.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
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
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.GroupListDef;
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
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * initData sets usage and optId before initView runs, and most branches then test usage, with 0
 * taking the organization path and 1 the group path.
 */
public class OrgQRCodeActivity extends BaseActivity {

    public static final String TAG = OrgQRCodeActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    private View     displayLayout;
    private View     qrLayout;
    private TextView buildTextView;
    private TextView settingSwitchTextView;
    private TextView smsValidTextView;
    private TextView needVerifyTextView;
    private WBSwitchButton qrSwitch;
    private WBSwitchButton confirmSwitch;
    private WBSwitchButton smsSwitch;
    private View     settingsSubLayout;
    private ImageView qrImageView;
    private SimpleDraweeView avatarView;
    private TextView nameTextView;
    private TextView expiredTextView; // 过期时间
    private TextView funcTextView;    // 功能描述
    private View     expiredMarkView;

    private OrgListDef orgDef;               // 组织定义
    private GroupListDef groupDef;           // 群组定义
    private QRCodeDef qrCodeDef;             // 二维码定义
    /**
     * Read from the "usage" extra, defaulting to 0, so an intent without it is treated as an
     * organization.
     */
    private int usage = 0;                   // 使用目的, 是用在组织中还是群组中
    /**
     * Passed unchanged to every data-manager call here and used as the card id for forwarding and
     * preview.
     */
    private String optId = "";               // 组织或群组ID

    /**
     * When non-empty, openImagePreview uses this uri as it is and does not capture qrLayout to a
     * new file.
     */
    private String imageUri = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.i( "onActivityResult >>> ");

        // Only an OK result for request code 4102 that carries data leads to a new code request,
        // and that request reuses the expiry held by the current qrCodeDef.
        if (resultCode == RESULT_OK && requestCode == 4102 && data != null) {
            // 重新获取二维码
            refreshExpiry();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration has to come before initView, because initView sends requests whose replies
        // arrive as events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.org_qrcode_activity);

        // Must run first, because initView dereferences orgDef or groupDef and qrCodeDef, all of
        // which are set here.
        initData(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it can update views directly. Each branch matches an
     * organization/group pair of event options, code 200 counts as success, and getTag carries the
     * text for failure toasts.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventOption.WB_SET_ORG_QR_CODE_API == event.getEventOption()
                || WBEventOption.WB_SET_QUN_QR_CODE_API == event.getEventOption()) {

            // 创建二维码 回调
            if (event.getCode() != 200) {
                ToastUtils.showErrorToast(this, event.getTag());
            } else {
                if (event.getData() == null) {
                    return;
                }

                // The whole definition is replaced, so later refreshExpiry calls and the settings
                // screen use the new code and its expiry.
                qrCodeDef = (QRCodeDef) event.getData();

                gernateCode(qrCodeDef.getQrCode());

                updateExpiryViews();

                if (0 == usage) {

                    ToastUtils.showToast(this, event.getTag(), "组织二维码创建成功");

                } else if (1 == usage) {

                    ToastUtils.showToast(this, event.getTag(), "群组二维码创建成功");

                }
            }

        } else if (WBEventOption.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getEventOption()
                || WBEventOption.WB_GET_SCAN_ORG_QRCODE_JOIN == event.getEventOption()) {

            if (event.getCode() == 200 && event.getData() != null) {
                // The payload is cast to a boolean, so these options are expected to carry a
                // Boolean.
                confirmSwitch.setState((boolean)event.getData());
            }

        } else if (WBEventOption.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getEventOption()
                || WBEventOption.WB_SET_SCAN_ORG_QRCODE_JOIN == event.getEventOption()) {

            if (event.getCode() != 200) {
                // A failed update only shows a toast; the switch is not set back here.
                ToastUtils.showToast(this, event.getTag(), "");
            }

        } else if (WBEventOption.WB_GET_ORG_QRCODE_OPEN == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showToast(this, event.getTag(), "");
            } else {
                if (event.getData() != null) {
                    // The payload is an int where 1 means open. Any other value, for example 0,
                    // turns the switch off, and updateSettingsVisibility then hides the settings
                    // and QR display.
                    int i = (int) event.getData();
                    qrSwitch.setState(i == 1);
                }

                // Visibility is recomputed even when the data is null, using whatever state the
                // switch already has.
                updateSettingsVisibility();
            }

        } else if (WBEventOption.WB_GET_QUN_QRCODE_OPEN == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showToast(this, event.getTag(), "");
            } else {
                if (event.getData() != null) {
                    int i = (int) event.getData();
                    qrSwitch.setState(i == 1);
                }

                updateSettingsVisibility();
            }
        } else if (WBEventOption.WB_GET_SMS_ORG_QRCODE == event.getEventOption()) {
            // Only a successful reply changes the SMS switch, and a failure is ignored without a
            // toast.
            if (event.getCode() == 200) {

                if (null != event.getData()) {
                    boolean i = (boolean) event.getData();
                    smsSwitch.setState(i);
                }
            }
        }
    }

    private void initView () {
        showHeaderBackBtn(true);

        qrLayout             = findViewById(R.id.org_qrcode_layout);
        buildTextView        = (TextView) findViewById(R.id.org_qrcode_build_textview);
        qrImageView          = (ImageView) findViewById(R.id.org_qrcode_imageview);
        avatarView           = (SimpleDraweeView) findViewById(R.id.org_qrcode_avatar);
        nameTextView         = (TextView) findViewById(R.id.org_qrcode_nametv);
        expiredTextView      = (TextView) findViewById(R.id.org_qrcode_expired_tv);
        funcTextView         = (TextView) findViewById(R.id.org_qrcode_func_tv);
        expiredMarkView      = findViewById(R.id.org_qrcode_expired_mark);
        qrSwitch             = (WBSwitchButton) findViewById(R.id.org_info_setting_qrcode_switch_cb);
        settingsSubLayout    = findViewById(R.id.org_qrcode_settings_sub_layout);
        confirmSwitch        = (WBSwitchButton) findViewById(R.id.org_confirm_button);
        smsSwitch             = (WBSwitchButton) findViewById(R.id.org_qrcode_sms_switch_cb);
        displayLayout        = findViewById(R.id.org_qrcode_display_layout);
        settingSwitchTextView = (TextView) findViewById(R.id.org_qrcode_setting_switch_tv);
        smsValidTextView        = (TextView) findViewById(R.id.org_qrcode_sms_valid_tv);
        needVerifyTextView        = (TextView) findViewById(R.id.org_qrcode_needverify_tv);

        // The avatar view stays hidden, and the avatar is shown inside the QR bitmap built by
        // gernateCode instead.
        avatarView.setVisibility(View.GONE);

        // The visibility update runs before the request is sent, so the settings area follows the
        // switch at once without waiting for a reply.
        qrSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 更新设置项显示状态
                updateSettingsVisibility();

                // 调用接口
                if (0 == usage) {

                    OrgDataManager.setOrgQRCodeOpen(getMyUid(), optId, qrSwitch.isOpen());

                } else {

                    // Every usage other than 0 goes to the group API here, while confirmSwitch
                    // checks for 1 explicitly.
                    GroupDataManager.setQunQRCodeOpen(getMyUid(), optId, qrSwitch.isOpen());
                }
            }
        });

        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (0 == usage) {

                    OrgDataManager.setScanQRCodeJoinValidate(getMyUid(), optId, confirmSwitch.isOpen());

                } else if (1 == usage) {

                    GroupDataManager.setScanQRCodeJoinValidate(getMyUid(), optId, confirmSwitch.isOpen());

                }

            }
        });

        // Only organizations send SMS validation; in group mode the SMS layout is hidden.
        smsSwitch.setClickCallback(v -> {

            if (0 == usage) {
                OrgDataManager.setOrgSmsValidate(getMyUid(), optId, smsSwitch.isOpen());
            }

        });

        buildTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current qrCodeDef and the join-verification state are handed to the settings
                // screen, and onActivityResult reacts only to request code 4102.
                OrgQRSettingActivity.start(OrgQRCodeActivity.this, qrCodeDef, optId, confirmSwitch.isOpen(), usage);

            }
        });

        // The container and the image get the same handlers, so a tap or long press on either
        // works; returning true consumes the long press so the tap handler does not also fire.
        qrLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

        qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview();
            }
        });

        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview();
            }
        });

        // Three status requests follow (QR open, join verification and SMS validation), and their
        // replies set the switches through onEventMainThread.
        if (usage == 0) {

            findViewById(R.id.org_qrcode_sms_layout).setVisibility(View.VISIBLE);

            setHeaderText("组织二维码");

            nameTextView.setText(orgDef.getOrgName());
            AvatarLoader.loadAvatar(this, avatarView, orgDef.getOrgAvatarThumbnailImgUrl(), false);
            buildTextView.setText("创建新组织二维码");
            settingSwitchTextView.setText("组织二维码功能");
            needVerifyTextView.setText("扫描组织二维码加入组织需要验证");

            // 获取开关状态--组织二维码
            OrgDataManager.getOrgQRCodeOpen(getMyUid(), optId);

            // 获取开关状态--组织扫码确认加入
            OrgDataManager.getScanQRCodeJoinValidate(getMyUid(), optId);

            // 获取组织支持短信验证状态
            OrgDataManager.getOrgSmsQRCode(getMyUid(), optId);

        } else if (usage == 1) {

            // Groups have no SMS validation, so the whole SMS row is hidden and only two status
            // requests are sent.
            findViewById(R.id.org_qrcode_sms_layout).setVisibility(View.GONE);

            setHeaderText("群组二维码");

            nameTextView.setText(groupDef.getGroupName());
            AvatarLoader.loadGroupAvatar(this, avatarView, groupDef.getAvatarUrl());
            buildTextView.setText("创建新群组二维码");
            settingSwitchTextView.setText("群二维码功能");
            needVerifyTextView.setText("扫描二维码加入群组需要验证");

            // 获取开关状态--群二维码
            GroupDataManager.getQunQRCodeOpen(getMyUid(), optId);

            // 获取开关状态--群扫码确认加入
            GroupDataManager.getScanQRCodeJoinValidate(getMyUid(), optId);
        }

        // 显示二维码
        if (TextUtils.isEmpty(qrCodeDef.getQrCode())) {
            // 请求二维码
            refreshExpiry();

        } else {
            // 生成二维码
            gernateCode(qrCodeDef.getQrCode());
        }

        // Runs whether or not a code was present, so the expiry text and mark first show the
        // passed-in or default qrCodeDef; a successful create reply updates them again.
        updateExpiryViews();
    }

    /**
     * Only sends a request and changes nothing on screen. The new code is passed the current
     * expiry, and a usage other than 0 or 1 sends nothing.
     */
    private void refreshExpiry() {

        if (0 == usage) {

            OrgDataManager.requestOrgQRCode(getMyUid(), optId, qrCodeDef.getExpiredTime());

        } else if (1 == usage) {

            GroupDataManager.requestQunQRCode(getMyUid(), optId, qrCodeDef.getExpiredTime());

        }
    }

    private void openImagePreview() {
        // Unless imageUri is set, each tap captures qrLayout and saves it to a new file for the
        // preview.
        ContentValues contentValues = new ContentValues();

        if (!TextUtils.isEmpty(imageUri)) {
            contentValues.put("uri", imageUri);
        } else {
            contentValues.put("uri", ImageCompressor.saveBitmapToFile(this, ImageCompressor.captureView(qrLayout)));
        }

        List<ContentValues> list = new ArrayList<>();

        // Card fields go with the image so the preview can treat it like the card that "转发"
        // forwards, keyed by optId.
        contentValues.put("card_id", optId);
        // The card type and description follow usage, as for the forwarded card.
        contentValues.put("card_type", 1 == usage ? "QunQRCode" : "OrgQRCode");
        contentValues.put("card_desc", 1 == usage ? "群二维码" : "组织二维码");

        list.add(contentValues);

        ImagePreviewSampleActivity.startWithContentValues(this, list, 0);
    }

    /**
     * The display layout follows the switch along with the settings, so turning the code off also
     * hides the QR image area.
     */
    private void updateSettingsVisibility () {
        if (qrSwitch.isOpen()) {
            settingsSubLayout.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.VISIBLE);
        } else {
            settingsSubLayout.setVisibility(View.GONE);
            displayLayout.setVisibility(View.GONE);
        }
    }

    // 长按二维码弹出分享/转发/保存菜单
    private void showShareMenu() {
        List<ListMenuItem> list = new ArrayList<>();

        // The capture is taken once when the menu opens, and every item reuses it, so sharing and
        // saving reflect the screen at the moment of the long press.
        final Bitmap bitmap = ImageCompressor.captureView(qrLayout);

        list.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                try {
                    String path = ImageCompressor.saveBitmapToFile(OrgQRCodeActivity.this, bitmap);
                    // Saving to a file can throw; the exception is only printed, so a failed share
                    // shows the user nothing.
                    ShareMainActivity.startShare(OrgQRCodeActivity.this, path, 5, "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        list.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                if (0 == usage) {
                    // Forwarding sends a card built from optId and a type string, not the captured
                    // bitmap.
                    SelectContactActivity.startForwardCard(OrgQRCodeActivity.this, 0,
                            CardMsgDef.newDef(optId, "OrgQRCode", "组织二维码"));
                } else if (1 == usage) {
                    SelectContactActivity.startForwardCard(OrgQRCodeActivity.this, 0,
                            CardMsgDef.newDef(optId, "QunQRCode", "群二维码"));
                }
            }
        }));

        list.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Same bitmap as the share item; only the save target constant differs.
                ImageCompressor.saveBitmap(OrgQRCodeActivity.this, bitmap, ImageCompressor.SAVE_TO_ALBUM);
            }
        }));

        list.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ImageCompressor.saveBitmap(OrgQRCodeActivity.this, bitmap, ImageCompressor.SAVE_TO_DOWNLOADS);
            }
        }));

        ListMenuDialog.show(this, "二维码", list);
    }

    // 生成二维码
    private void gernateCode(final String qrurl) {

        Timber.i( "gernateCode >>> qrurl = %s", qrurl);

        // 下载头像并生成二维码
        String avatarUrl = "";

        // The avatar source depends on usage: organizations use the middle-size avatar url, and
        // groups use getAvatar.
        if (0 == usage) {

            // 携带组织中等像素头像
            avatarUrl = orgDef.getOrgAvatarMiddleImgUrl();

        } else if (1 == usage) {
            avatarUrl = groupDef.getAvatar();
        }

        Timber.i( "gernateCode >>> avatarUrl = %s", avatarUrl);

        if (TextUtils.isEmpty(avatarUrl)) {
            showCodeWithDefaultAvatar(qrurl);
        } else {
            // The avatar is requested at a 50dp square, for example 150 px on a screen with
            // density 3.
            int cH = DensityUtils.dpToPx(50.0F, OrgQRCodeActivity.this);
            ImageLoader2.loadBitmap(this, avatarUrl, cH, cH, new RequestListener<Bitmap>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    showCodeWithDefaultAvatar(qrurl);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // The loaded avatar goes straight into the QR bitmap, and only the QR image
                    // view is updated.
                    showQRCode(qrurl, resource);
                    return false;
                }
            });
        }
    }

    // 显示二维码
    private void showQRCode(String url, Bitmap avatar) {

        Timber.i( "buildQRCode >>> url = %s", url);
        // An empty url leaves whatever image the QR view already holds.
        if (!TextUtils.isEmpty(url)) {

            // The code is rendered and resized to a 300dp square with the avatar passed in, so the
            // bitmap size matches the dp layout.
            int widthAndHeight = DensityUtils.dpToPx(300.0F, this);

            Bitmap qr = QRCodeEncoder.resize(QRCodeEncoder.createQRCode(url, widthAndHeight, widthAndHeight, avatar),
                    widthAndHeight, widthAndHeight);

            qrImageView.setImageBitmap(qr);
        }

    }

    private void showCodeWithDefaultAvatar(String qrurl) {
        // 使用默认头像
        Bitmap defBm = null;
        // Organizations pick their default image from the app theme, and every other usage uses
        // the group picture.
        if (0 == usage) {

            if (getAppTheme() == R.style.youth_weibang_Skin_Weibang7) {
                defBm = BitmapFactory.decodeResource(getResources(), R.drawable.org_def_avatar);
            } else {
                defBm = BitmapFactory.decodeResource(getResources(), R.drawable.weibang_log);
            }

        } else {

            defBm = BitmapFactory.decodeResource(getResources(), R.drawable.wb3_group_pic);

        }

        showQRCode(qrurl, defBm);
    }

    // 显示过期时间/功能项
    private void updateExpiryViews() {
        // Both texts and the expired mark come straight from qrCodeDef, so this has to run again
        // whenever qrCodeDef is replaced.
        expiredTextView.setText(qrCodeDef.getExpiredDesc());
        funcTextView.setText(qrCodeDef.getFuncDesc());

        if (qrCodeDef.isExpired()) {
            expiredMarkView.setVisibility(View.VISIBLE);
        } else {
            expiredMarkView.setVisibility(View.GONE);
        }
    }

    public static void start(final Activity activity, final String optId, final QRCodeDef qrCodeDef,
                             final boolean needConfirm, final boolean callNeedConfirmApi, final int usage) {

        // The intent is built inside the permission callback, so the screen opens only once
        // onPermission is called.
        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {

            @Override
            public void onPermission() {

                Intent intent = new Intent();
                intent.setClass(activity, OrgQRCodeActivity.class);
                intent.putExtra("opt_id", optId);
                intent.putExtra("need_confirm", needConfirm);
                intent.putExtra("code_def", qrCodeDef);
                intent.putExtra("call_need_confirm_api", callNeedConfirmApi);
                intent.putExtra("usage", usage);
                // If this activity is already in the task, the activities above it are cleared and
                // the new extras go to that instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity. startActivity(intent);
            }
        });

    }

    private void initData(Intent intent) {
        optId = intent.getStringExtra("opt_id");
        qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
        usage     = intent.getIntExtra("usage", 0);

        if (usage == 0) {

            // The record is loaded from the local database by id; initView and gernateCode read
            // fields from it for the matching usage.
            orgDef = OrgListDef.getDbOrgListDef(optId);
        } else if (usage == 1) {

            groupDef = GroupListDef.getDbGroupDef(optId);
        }

        // An empty default lets later code call getQrCode and getExpiredTime without null checks,
        // and an empty code makes initView request a new one through refreshExpiry.
        if (qrCodeDef == null) {
            qrCodeDef = new QRCodeDef();
        }

        Timber.i( "initData >>> qr_code = %s", qrCodeDef.getQrCode());
    }
}
