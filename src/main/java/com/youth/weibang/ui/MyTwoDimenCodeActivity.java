/*
 * Shows the signed-in user's QR code and lets them forward or save it. On creation the activity
 * reads the user's profile and asks the server for the current code, and the replies come back as
 * EventBus events. A valid, unexpired code is drawn at once. A missing or expired code triggers a
 * request for a new one, and that reply is drawn the same way. Drawing uses the user's avatar as
 * the center logo when it can be loaded, and a long press on the code opens a menu to forward it
 * as a card or save a snapshot of the layout.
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
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.UserInfoDef;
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

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 我的二维码界面
 */
public class MyTwoDimenCodeActivity extends BaseActivity {

    private static final String TAG = MyTwoDimenCodeActivity.class.getSimpleName();

    private TextView funcDescView;
    private ImageView qrImageView;

    /**
     * Container of the QR image; a long press on it opens the share menu, and its on-screen
     * rendering is the bitmap that the save entries write.
     */
    private View qrLayout;

    /**
     * Never null after initData, which falls back to an empty UserInfoDef when no stored profile
     * is found, so initView and the handlers can read the nickname and avatar URL without null
     * checks.
     */
    private UserInfoDef userInfo = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_tow_dimen_code_activity);
        // Registering here and unregistering in onDestroy bound the period in which
        // onEventMainThread receives the QR code replies.
        EventBus.getDefault().register(this);

        // initData must run before initView because initView reads userInfo's nickname and avatar
        // URL.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        userInfo = ContactDataHelper.getMyUserInfo();

        if(userInfo == null) {
            userInfo = new UserInfoDef();
        }

        Intent intent = getIntent();

        boolean hasScanItem = intent.getBooleanExtra("has_scan_item", true);

        // Starts fetching the current code; the answer comes back as a WB_GET_MY_QR_CODE_API event
        // rather than as a return value.
        requestMyQrCode();
    }

    private void initView() {
        setHeaderText("我的二维码");
        showHeaderBackBtn(true);

        SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.my_dimen_code_avatar);
        TextView nameTv         = (TextView) findViewById(R.id.my_dimen_code_nametv);
        qrImageView = (ImageView) findViewById(R.id.my_dimen_code_imageview);
        qrLayout = findViewById(R.id.my_dimen_code_layout);
        funcDescView = (TextView) findViewById(R.id.my_dimen_code_func_tv);

        nameTv.setText(userInfo.getNickname());

        AvatarLoader.loadAvatar(this, avatar, userInfo.getAvatarUrl(), true);
        // The avatar view is loaded but then hidden; the avatar appears instead as the logo inside
        // the QR image built in showQrCode.
        avatar.setVisibility(View.GONE);

        // Both the layout and the image accept a long press, and both return true so the long
        // press is consumed.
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

    }

    /**
     * Routes the two QR code replies to their handlers. A reply is handled only when its code is
     * 200 and its data is non-null, so failed replies change nothing on screen.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_MY_QR_CODE_API == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {

                handleGetQrCodeResult(event);
            }
        } else if(WBEventBus.WBEventOption.WB_SET_MY_QR_CODE_API == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {

                handleSetQrCodeResult(event);
            }
        }
    }

    /**
     * 显示长按二维码时的功能菜单
     */
    private void showShareMenu() {
        // The layout is captured once, when the menu opens, so both save entries write the same
        // bitmap that was on screen at that moment.
        final Bitmap qrBitmap = ImageCompressor.viewToBitmap(qrLayout);

        List<ListMenuItem> menuItemList = new ArrayList<>();
        // Forwarding passes a card built from the user's uid and the "UserQRCode" type, not the
        // captured bitmap.
        menuItemList.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // 转发名片
                SelectContactActivity.startForwardCard(MyTwoDimenCodeActivity.this,
                        0, CardMsgDef.newDef(getMyUid(), "UserQRCode", "二维码"));
            }
        }));

        menuItemList.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ImageCompressor.saveBitmap(MyTwoDimenCodeActivity.this, qrBitmap, ImageCompressor.SAVE_TO_ALBUM);
            }
        }));

        menuItemList.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ImageCompressor.saveBitmap(MyTwoDimenCodeActivity.this, qrBitmap, ImageCompressor.SAVE_TO_DOWNLOADS);
            }
        }));

        ListMenuDialog.show(this, "二维码", menuItemList);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE before opening the screen, because the menu saves the QR
     * image to the album or to downloads. The activity is started only from the permission
     * callback, and hasScanItem travels as the "has_scan_item" extra, which initData reads with a
     * default of true.
     */
    public static void launch(final Activity activity, final boolean hasScanItem) {

        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        Intent intent = new Intent(activity, MyTwoDimenCodeActivity.class);
                        intent.putExtra("has_scan_item", hasScanItem);
                        activity.startActivity(intent);
                    }
                });

    }

    /**
     * 生成二维码
     * @param url 二维码URL
     */
    private void showQrCode(final String url, Bitmap logo) {
        Timber.i("buildQRCode >>> url = %s", url);

        // An empty URL, null or "", shows a failure toast and leaves the image view unchanged.
        if (!TextUtils.isEmpty(url)) {

            // When no avatar was loaded, the bundled default avatar drawable becomes the center
            // logo, so every non-empty URL is encoded with a logo.
            if (logo == null) {
                logo = BitmapFactory.decodeResource(getResources(), R.drawable.online_def_avatar);
            }

            // The code is drawn as a square 300 dp on each side, converted to pixels for the
            // current screen.
            int dimen = DensityUtils.dp2px(300f, this);
            Bitmap bitmap = QRCodeEncoder.createQRCode(url, dimen, dimen, logo);
            qrImageView.setImageBitmap(bitmap);
        } else {
            ToastUtils.show(this, "二维码生成失败");
        }
    }

    /**
     * 请求我的二维码
     */
    private void requestMyQrCode() {
        ChatMessageSender.getMyQrCode(getMyUid());
    }

    /**
     * 请求设置我的二维码
     */
    private void requestNewQrCode() {
        // Asks the server to issue a fresh code; the reply arrives as a WB_SET_MY_QR_CODE_API
        // event and is drawn by handleSetQrCodeResult.
        ChatMessageSender.setMyQrCode(getMyUid(), 0L);
    }

    /**
     * 处理"获取我的二维码"事件结果
     * @param event 事件消息
     */
    private void handleGetQrCodeResult(WBEventBus event) {

        if (event.getData() == null) {
            ToastUtils.show(this, "二维码生成失败");
            return;
        }

        // The event data is cast to JSONObject, and QRCodeDef.parse turns it into the object that
        // supplies the code string and the expiry check.
        final QRCodeDef qrCodeDef = QRCodeDef.parse((JSONObject) event.getData());

        Timber.i("parseGetCodeString >>> getQrCode = %s, isExpired = %s", qrCodeDef.getQrCode(), qrCodeDef.isExpired());

        // A missing or expired code is never shown; a new one is requested instead. Otherwise the
        // code is drawn at once when there is no avatar URL, or after the avatar has loaded.
        if (TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) {
            requestNewQrCode();
        } else {
            if (TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                showQrCode(qrCodeDef.getQrCode(), null);
            } else {
                // The avatar is fetched as a 50 dp square for the logo. Both the failure and the
                // success callback draw the code, so an avatar that fails to load only costs the
                // logo. Returning false leaves Glide's default handling of the target in place.
                int dimen = DensityUtils.dp2px(50f, this);
                ImageLoader2.loadBitmap(this, userInfo.getAvatarUrl(), dimen, dimen, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        showQrCode(qrCodeDef.getQrCode(), null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        showQrCode(qrCodeDef.getQrCode(), resource);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 处理"设置我的二维码"事件结果
     * @param event 事件消息
     */
    private void handleSetQrCodeResult(WBEventBus event) {
        if (event.getData() == null) {
            ToastUtils.show(this, "二维码生成失败");
            return;
        }

        final QRCodeDef qrCodeDef = QRCodeDef.parse((JSONObject) event.getData());

        // Only the reply to the set request fills the function description text.
        funcDescView.setText(qrCodeDef.getFuncDesc());

        int dimen = DensityUtils.dp2px(50f, this);
        // Draws the newly issued code with the avatar as its logo, or with the default logo when
        // the avatar fails to load.
        ImageLoader2.loadBitmap(this, userInfo.getAvatarUrl(), dimen, dimen, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                showQrCode(qrCodeDef.getQrCode(), null);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                showQrCode(qrCodeDef.getQrCode(), resource);
                return false;
            }
        });


    }

}
