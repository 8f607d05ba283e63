/*
 * Shows a full-screen QR card taken either from a stored chat message or from raw card JSON, with
 * a long-press menu of actions. initData reads an ImgPreviewDef from the intent and
 * loadPreviewData uses its preview type 1–4 to fetch the message from the matching chat history.
 * loadCardValue fills in the texts and shows a cached image for the card's unique name when one
 * exists. Otherwise loadQrCodeImage encodes the code with the avatar, or a type-specific default
 * picture, in its centre and saves the result. localPath is shared state: it is set from the cache
 * or by buildQrCode, and identifyQrCode decodes it when the menu opens.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.zxing.QRCodeDecoder;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ListMenuDialog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 二维码预览
 *
 */
public class QRPreviewActivity extends BaseActivity {

    public static final String classTag = QRPreviewActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private SimpleDraweeView contentView;
    private TextView nameView;
    private TextView expiredView;
    private TextView funcView;
    private View rootView;

    /**
     * These card fields are all filled in by loadCardValue; avatarUrl and qrCode later drive
     * loadQrCodeImage and buildQrCode.
     */
    private String avatarUrl = "";
    private String qrCode = "";
    private String uniqueName = "";
    private String title = "";
    private String expiredDesc = "";
    private String funcDesc = "";
    /**
     * Set only for org-like, user and group cards and left "" for any other type, which makes
     * loadDefaultQrCode fall through to the app logo.
     */
    private String qrType = "";
    /**
     * Null until loadCardValue runs; then it holds the cached image path, or the path buildQrCode
     * saved to.
     */
    private String localPath;
    private ImgPreviewDef previewDef;


    @Override
    public String getKey() {
        return classTag;
    }

    @Override
    public void onBackPressed() {
        // From Lollipop on, the default back handling is used; on older systems the screen is
        // finished through finishActivity and the app's own exit animation is played.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            finishActivity();
            ActivityTransition.playExitAnim(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so the window setup comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_preview);

        // initView must run before initData, because loadCardValue writes into the views found
        // here; reversing the order would call methods on null views.
        initView();
        initData();
    }

    private void initView() {
        this.avatarView = (SimpleDraweeView) findViewById(R.id.preview_qrcode_avatar);
        this.nameView = (TextView) findViewById(R.id.preview_qrcode_name_tv);
        this.expiredView = (TextView) findViewById(R.id.preview_qrcode_expired_tv);
        this.funcView = (TextView) findViewById(R.id.preview_qrcode_func_tv);
        this.contentView = (SimpleDraweeView) findViewById(R.id.preview_qrcode_content_iv);
        this.rootView = findViewById(R.id.preview_qrcode_root_view);
        // The avatar view stays hidden even though loadCardValue loads an image into it; the
        // avatar reaches the user only as the QR code's centre image.
        this.avatarView.setVisibility(View.GONE);

        // Returning true consumes the long press, so the click listener below, which closes the
        // screen, does not also fire.
        this.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });

        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.qrcode_common_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // If no def was passed, a fresh empty one replaces it, so later calls on previewDef never
        // see null.
        if (getIntent() != null) {
            previewDef = getIntent().getParcelableExtra("weibang.intent.action.IMG_PREVIEW_DEF");
        }

        if (previewDef == null) {
            previewDef = new ImgPreviewDef();
        }

        loadPreviewData();
    }

    private void loadPreviewData() {
        // Preview types 1–4 select the person, org, group or action chat history. If the stored
        // message is missing, nothing is loaded and the texts and image stay empty.
        if (1 == previewDef.getPreviewType()) {

            PersonChatHistoryListDef context = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (context != null) {
                loadCardValue(context.getCardMsgJson());
            }

        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef context = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (context != null) {
                loadCardValue(context.getCardMsgJson());
            }

        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef context = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (context != null) {
                loadCardValue(context.getCardMsgJson());
            }

        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef context = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (context != null) {
                loadCardValue(context.getCardMsgJson());
            }
        } else {
            loadCardValue(previewDef.getJsonStr());
        }
    }

    private void loadCardValue(String jsonStr) {
        // Everything shown comes from this parsed card; its type string picks the avatar loader
        // and qrType.
        CardMsgDef cardMsgDef = CardMsgDef.newDef(jsonStr);

        // Org, video and notice cards share the org avatar loader and are all recorded as
        // "OrgQRCode".
        if (TextUtils.equals("OrgQRCode", cardMsgDef.getType())
                || TextUtils.equals("VideoQRCode", cardMsgDef.getType())
                || TextUtils.equals("Notice", cardMsgDef.getType())
                ) {

            qrType = "OrgQRCode";
            AvatarLoader.loadOrgAvatar(this, this.avatarView, cardMsgDef.getActionDef().getQrCodeAvatar());

        } else if (TextUtils.equals("UserQRCode", cardMsgDef.getType())) {
            AvatarLoader.loadUserAvatar(this, this.avatarView, cardMsgDef.getActionDef().getQrCodeAvatar(), true);
            qrType = "UserQRCode";
        } else if (TextUtils.equals("QunQRCode", cardMsgDef.getType())) {
            AvatarLoader.loadGroupAvatar(this, this.avatarView, cardMsgDef.getActionDef().getQrCodeAvatar());
            qrType = "QunQRCode";
        }

        // These fields are read whatever the card type is, so unknown types still show their
        // title, expiry and function texts.
        avatarUrl = cardMsgDef.getActionDef().getQrCodeAvatar();
        title = cardMsgDef.getTitle();
        expiredDesc = cardMsgDef.getActionDef().getExpiredDesc();
        funcDesc = cardMsgDef.getActionDef().getFuncDesc();
        qrCode = cardMsgDef.getActionDef().getQrCode();

        this.nameView.setText(title);
        this.expiredView.setText(expiredDesc);
        this.funcView.setText(funcDesc);

        // The cache key is built from both the code text and the avatar URL.
        uniqueName = FileUtils2.getQrUniqueName(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());
        localPath = AudioCacheManager.getInstance().getLocalPath(uniqueName);
        Timber.i("loadCardValue >>> mQRUniqueName = %s, localPath = %s", uniqueName, localPath);
        // On a cache hit the saved file is shown directly; on a miss the image is encoded from
        // qrCode.
        if (!TextUtils.isEmpty(localPath)) {

            AvatarLoader.loadLocalImage(this, this.contentView, localPath);

        } else {
            loadQrCodeImage();
        }
    }

    private void showMenu() {

        // The root view is captured once when the menu opens, and share, album save and download
        // all use this same bitmap of what was on screen at that moment.
        final Bitmap shareBitmap = ImageCompressor.captureView(rootView);

        List<ListMenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback(){
            @Override
            public void onItemClick() {

                String imagePath = ImageCompressor.saveTempBitmap(QRPreviewActivity.this, shareBitmap);

                ShareMainActivity.startShare(QRPreviewActivity.this,
                        imagePath, 5, "", "");

            }
        }));

        // Forward and collect are offered only when a message id exists, that is, when the preview
        // came from a stored chat message.
        if (!TextUtils.isEmpty(previewDef.getMsgId())) {
            menuItemList.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback(){
                @Override
                public void onItemClick() {
                    forwardMsg();
                }
            }));

            menuItemList.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback(){
                @Override
                public void onItemClick() {
                    collectMsg();
                }
            }));
        }

        menuItemList.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback(){
            @Override
            public void onItemClick() {

                ImageCompressor.saveBitmapToDevice(QRPreviewActivity.this, shareBitmap, ImageCompressor.SAVE_TO_ALBUM);

            }
        }));

        menuItemList.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback(){
            @Override
            public void onItemClick() {

                ImageCompressor.saveBitmapToDevice(QRPreviewActivity.this, shareBitmap, ImageCompressor.SAVE_TO_DOWNLOADS);

            }
        }));

        // Decoding runs synchronously while the menu is built, and the recognise item is added
        // only when it yields non-empty text.
        final String text = identifyQrCode();

        if (!TextUtils.isEmpty(text)) {
            menuItemList.add(new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    collectRecognizedText(text);
                }
            }));
        }


        ListMenuDialog.showDialog(this, "功能", menuItemList);


    }

    /**
     * Decodes the cached file at localPath. When the image was just built, localPath holds
     * the path it was saved to.
     */
    private String identifyQrCode() {
        Timber.i("identifyQRCode >>> ");

        String decoderStr = QRCodeDecoder.INSTANCE.decode(localPath);

        return decoderStr;
    }

    private void loadQrCodeImage() {
        // With no avatar URL, a default centre picture is used. Otherwise the avatar is fetched at
        // 50×50, and a failed load falls back to the default picture. Returning false from either
        // callback leaves Glide's normal target handling in place.
        if (TextUtils.isEmpty(avatarUrl)) {
            loadDefaultQrCode();
        } else {
            ImageLoader2.loadBitmap(this, this.avatarUrl, 50, 50, new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    buildQrCode(resource);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    loadDefaultQrCode();
                    return false;
                }
            });
        }
    }

    private void collectMsg() {
        // Preview types outside 1–4 collect nothing; the menu only offers this item when a message
        // id is present.
        if (1 == previewDef.getPreviewType()) {

            PersonChatHistoryListDef context = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(context));

        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef context = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(context));

        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef context = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(context));

        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef context = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(context));
        }
    }

    private void forwardMsg() {

        ImgPreviewDef def = null;

        // Person chat messages also carry the enter id, name and type into the forward def; the
        // other types pass only the message.
        if (1 == previewDef.getPreviewType()) {

            PersonChatHistoryListDef context = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());

            def = ImgPreviewDef.newInsDef(context, previewDef.getEnterId(), previewDef.getEnterName(), previewDef.getEnterType());

        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef context = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            def = ImgPreviewDef.newInsDef(context);

        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef context = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            def = ImgPreviewDef.newInsDef(context);

        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef context = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            def = ImgPreviewDef.newInsDef(context);
        }


        // def stays null for preview types outside 1–4, and then no contact picker is opened.
        if (def != null) {
            SelectContactActivity.startForwardMessage(this, def.getMsgId(), def.getMsgType(),
                    def.getSourcePage(), def.getGroupName(), def.getSenderName());
        }

    }

    /**
     * Plays the app's enter animation after starting the activity; startWithOptions instead relies
     * on the supplied ActivityOptions bundle.
     */
    public static void start(Activity context, ImgPreviewDef imgPreviewDef) {
        Intent intent = new Intent(context, QRPreviewActivity.class);
        intent.putExtra("weibang.intent.action.IMG_PREVIEW_DEF", imgPreviewDef);
        context.startActivity(intent);
        ActivityTransition.playEnterAnim(context);
    }

    public static void startWithOptions(Activity context, ImgPreviewDef imgPreviewDef, ActivityOptions options) {
        Intent intent = new Intent(context, QRPreviewActivity.class);
        intent.putExtra("weibang.intent.action.IMG_PREVIEW_DEF", imgPreviewDef);
        context.startActivity(intent, options.toBundle());
    }

    private void buildQrCode(Bitmap centerBitmap) {
        Timber.i("buildQRCode >>> ");

        // With an empty qrCode, nothing is encoded, the image stays blank and localPath keeps its
        // earlier value.
        if (!TextUtils.isEmpty(qrCode)) {
            // The same 300 dp pixel size is used for width and height, so the generated code is
            // square.
            int w = DensityUtils.dpToPx(300.0f, this);
            Bitmap qrCodeBitmap = QRCodeDecoder.QRCodeEncoder.createQRCode(qrCode, w, w, centerBitmap);
            if (qrCodeBitmap != null) {
                // Saved under uniqueName, the same key loadCardValue uses for its cache lookup.
                // localPath is updated so identifyQrCode decodes this fresh file.
                String path = ImageCompressor.saveBitmapAs(QRPreviewActivity.this, qrCodeBitmap, uniqueName);
                localPath = path;
                AvatarLoader.loadLocalImage(this, this.contentView, path);
            }
        }
    }

    /**
     * Picks a centre picture that matches qrType: org and video codes get the org avatar, user
     * codes the user avatar, group codes the group picture, and anything else the app logo.
     */
    private void loadDefaultQrCode() {
        Timber.i("defLogoQRCode >>> ");

        if (TextUtils.equals("OrgQRCode", qrType)
                || TextUtils.equals("VideoQRCode", qrType)) {
            buildQrCode(BitmapFactory.decodeResource(getResources(), R.drawable.org_def_avatar));
        } else if (TextUtils.equals("UserQRCode", qrType)) {
            buildQrCode(BitmapFactory.decodeResource(getResources(), R.drawable.online_def_avatar));
        } else if (TextUtils.equals("QunQRCode", qrType)) {
            buildQrCode(BitmapFactory.decodeResource(getResources(), R.drawable.wb3_group_pic));
        } else {
            buildQrCode(BitmapFactory.decodeResource(getResources(), R.drawable.weibang_log));
        }
    }

    private void collectRecognizedText(String text) {
        // Empty text shows a recognition-failure toast; non-empty text is handed to
        // UserStatusHelper with the current user id.
        if (!TextUtils.isEmpty(text)) {
            UserStatusHelper.handleQRCodeText(getMyUid(), text);
        } else {
            ToastUtils.showToast(this, "识别二维码失败");
        }
    }

}
