/*
 * Full-screen image viewer that pages through a list of ImgPreviewDef items and offers long-press
 * menus for sharing, forwarding, collecting, saving and QR-code reading. The static start methods
 * pack one of three list extras plus a start position and preview type into the intent, and
 * initData turns whichever list is present into mImages. initView wires a pager whose
 * page-selected callback fills mBitmapCache, either by decoding a local file or by downloading the
 * url on a background thread. The remote-image menu reads that cache for QR decoding and saving,
 * so those features depend on the page having been selected first. Preview type 2 switches
 * long-press to the card menu.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ImagePagerAdapterBase;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.data.ListenerServerNotify;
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
import com.youth.weibang.utils.BitmapFileUtils;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.frescozoomable.ZoomableDraweeView;
import com.youth.weibang.widget.multiimageselect.widget.PreviewViewPager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ImagePreviewSampleActivity extends BaseActivity {

    public static final String TAG = ImagePreviewSampleActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: startWithOptions sets it before launching and the
     * first single tap clears it. None of the other start methods reset it, so it stays true until
     * a tap clears it.
     */
    private static Boolean mUseSharedTransition = false;
    /**
     * Pager items in display order; a page position is an index into this list, and the listener,
     * createPageView and getImageDef all index it the same way.
     */
    private List<ImgPreviewDef> mImages = null;
    /**
     * Start page from the intent, not range-checked here; ViewPager.setCurrentItem clamps it, so 7
     * with three images opens page 2.
     */
    private int mPosition = 0;
    private PreviewViewPager mViewPager;

    // 图片预览的类型(1: 图片预览, 2: 卡片预览)
    private int mPreviewType = 1;
    // 已下载的图片缓存
    private HashMap<String, Bitmap> mBitmapCache;

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * The no-title feature is requested before super.onCreate and setContentView because Android
     * rejects requestWindowFeature once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉activity标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);

        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        setContentView(R.layout.activity_image_preview);

        // initData must run first: the adapter and the page listener created in initView read
        // mImages and mBitmapCache.
        initData();
        initView();
    }

    public void initData() {

        // The list is created only if absent, so calling initData again appends the intent's items
        // a second time instead of replacing them.
        if(mImages == null) {
            mImages = new ArrayList<>();
        }

        Intent intent = getIntent();
        if (intent != null) {

            mPosition = intent.getIntExtra("weibang.intent.action.position", 0);
            // Defaults to 1 (plain images); startWithContentValues sends 2, which makes
            // onImageLongPress show the card menu.
            mPreviewType = intent.getIntExtra("weibang.intent.action.SETTING_TYPE", 1);

            List<String> urls = intent.getStringArrayListExtra("weibang.intent.action.previewList");
            List<ContentValues> contentValuesList = intent.getParcelableArrayListExtra("weibang.intent.action.ContentValues");

            // Sources are tried in priority order: ContentValues first, then plain url strings,
            // then parcelled defs. Only the first non-empty one is used, so if both ContentValues
            // and urls are sent, the urls are ignored.
            if (contentValuesList != null && contentValuesList.size() > 0) {
                for (ContentValues cv : contentValuesList) {
                    ImgPreviewDef iDef = new ImgPreviewDef();
                    iDef.setUrl(ContentValuesUtils.getString(cv, "url"));
                    iDef.setUri(ContentValuesUtils.getString(cv, "uri"));
                    iDef.setCardId(ContentValuesUtils.getString(cv, "card_id"));
                    iDef.setCardType(ContentValuesUtils.getString(cv, "card_type"));
                    iDef.setCardDesc(ContentValuesUtils.getString(cv, "card_desc"));

                    mImages.add(iDef);
                }

            } else if (urls != null && urls.size() > 0) {

                // Each string becomes a def with only a url, so its page loads remotely and
                // long-press gives the remote menu.
                for (String url : urls) {
                    ImgPreviewDef iDef = new ImgPreviewDef();
                    iDef.setUrl(url);

                    mImages.add(iDef);
                }
            } else {
                // Fallback used by startWithDefs and startWithOptions; a missing or empty extra
                // leaves mImages empty.
                List<ImgPreviewDef> imgPreviewDefs = intent.getParcelableArrayListExtra("weibang.intent.action.previewListdef");
                if (imgPreviewDefs != null && imgPreviewDefs.size() > 0) {

                    mImages.addAll(imgPreviewDefs);
                }
            }
        }

        // Created after the lists and before initView, because the page listener writes into it as
        // soon as a page is selected.
        mBitmapCache = new HashMap<>();

        Timber.i("mImages size = %s, mPosition = %s", mImages.size(), mPosition);
    }

    public void initView() {

        findViewById(R.id.preview_header_view).setVisibility(View.GONE);
        
        mViewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        // The adapter does not build pages itself; it calls back into createPageView for each
        // position.
        ImagePagerAdapterBase adapter = new ImagePreviewPagerAdapter(this, mImages);
        mViewPager.setAdapter(adapter);
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                Timber.i("onPageScrollStateChanged >>> state = %s", state);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {

                Timber.i("onPageSelected >>> position = %s", position);

                // The cache is filled only when a page becomes selected. initView calls this
                // directly for the first page when the pager does not fire it on its own.
                String imgUri = mImages.get(position).getUri();

                // 如果有本地路径
                if (!TextUtils.isEmpty(imgUri)) {

                    // A local file is decoded synchronously, at most once per path. A failed
                    // decode stores nothing, so the next selection of that page tries again.
                    if (!mBitmapCache.containsKey(imgUri)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgUri);
                        if (bitmap != null) {
                            mBitmapCache.put(imgUri, bitmap);
                        }
                    }

                // 如果没有本地路径
                } else {

                    // With no local path, the remote url is the cache key; decodeQRCodeFromUrl and
                    // saveImage look images up by the same key.
                    final String url = mImages.get(position).getUrl();

                    // The check only sees finished downloads, so re-selecting a page before its
                    // download completes starts a second thread for the same url.
                    if (!mBitmapCache.containsKey(url)) {

                        // The download runs off the main thread. The stream is closed by
                        // try-with-resources, and an IOException, including a malformed url, is
                        // only logged, leaving no cache entry so a later selection retries.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Timber.i("downloadBitmap: >>> url = %s", url);
                                    Bitmap bitmap;
                                    try (InputStream in = new URL(url).openStream()) {
                                        bitmap = BitmapFactory.decodeStream(in);
                                    }
                                    mBitmapCache.put(url, bitmap);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        };
        // The listener is attached before setCurrentItem, so a non-zero start position, e.g. 2,
        // fires onPageSelected(2) and caches that page.
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setCurrentItem(mPosition);
        // A fresh pager already at item 0 does not fire onPageSelected for setCurrentItem(0), so
        // page 0 is selected by hand. The empty check keeps mImages.get(0) from failing when there
        // are no images.
        if (!mImages.isEmpty() && mViewPager.getCurrentItem() == 0) {
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * 创建ViewPager页面
     */
    private View createPageView(final int position) {
        ZoomableDraweeView imageView = new ZoomableDraweeView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setAllowTouchInterceptionWhileZoomed(true);

        String thumbnailUrl = mImages.get(position).getThumbUrl();
        String imgUri = mImages.get(position).getUri();

        // 优先加载本地图片
        String showUrl = TextUtils.isEmpty(imgUri) ? mImages.get(position).getUrl() : imgUri;

        // showUrl prefers the local path over the url, the same priority the page listener and
        // onImageLongPress use.
        AvatarLoader.loadImage(this, imageView, thumbnailUrl, showUrl);

        imageView.setTapListener(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // A shared-element launch closes through onBackPressed so the platform can run the
                // return transition. Other launches finish and play the closing animation instead.
                if (mUseSharedTransition) {
                    mUseSharedTransition = false;
                    onBackPressed();
                } else {
                    finishActivity();
                    ActivityTransition.closeTransition(ImagePreviewSampleActivity.this);
                }
                return super.onSingleTapUp(motionEvent);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The position captured when the page was built picks which def the long-press
                // menu acts on.
                onImageLongPress(position);
            }
        });

        return imageView;
    }

    /**
     * 图片长按
     */
    private void onImageLongPress(int position) {
        Timber.i("onImgViewLongClick >>> ");

        // getImageDef returns an empty def for an out-of-range position, so in image mode neither
        // branch below matches and no menu appears.
        ImgPreviewDef iDef = getImageDef(position);

        // Card mode ignores whether the item has a local path or url and always uses the card
        // menu.
        if (2 == mPreviewType) {

            showCardMenu(iDef);

        } else {

            // 优先显示本地菜单
            if (!TextUtils.isEmpty(iDef.getUri())) {
                showLocalImageMenu(iDef);
            } else if (!TextUtils.isEmpty(iDef.getUrl())) {
                showRemoteImageMenu(iDef);
            }
        }
    }

    /**
     * 显示本地图片长按菜单
     */
    private void showLocalImageMenu(final ImgPreviewDef def) {

        List<ListMenuItem> listMenuItems = new ArrayList<>();

        // “分享”菜单
        ListMenuItem shareMenu = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                // Shares the local file path with type code 5, while the remote menu shares the
                // url with code 2.
                ShareMainActivity.startShare(ImagePreviewSampleActivity.this,
                        def.getUri(),
                        5,
                        def.getImgDesc(),
                        "");
            }
        });
        listMenuItems.add(shareMenu);

        // 会话或群聊图片
        if (!TextUtils.isEmpty(def.getMsgId())) {

            // “转发”菜单
            ListMenuItem forwardMenu = new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    // Forward and collect are offered only when the def carries a message id,
                    // since both need the message's source details.
                    SelectContactActivity.startForwardMessage(ImagePreviewSampleActivity.this,
                            def.getMsgId(),
                            def.getMsgType(),
                            def.getSourcePage(),
                            def.getGroupName(),
                            def.getSenderName());
                }
            });
            listMenuItems.add(forwardMenu);


            // “收藏”菜单
            ListMenuItem collectMenu = new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    // 收藏
                    collectImage(def);
                }
            });
            listMenuItems.add(collectMenu);
        }


        // “保存到相册”菜单
        ListMenuItem saveToAlbumMenu = new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                // The file is decoded again on each click rather than read from mBitmapCache.
                Bitmap bitmap = BitmapFactory.decodeFile(def.getUri());
                ImageCompressor.saveBitmap(ImagePreviewSampleActivity.this, bitmap, ImageCompressor.SAVE_TO_ALBUM);
            }
        });
        listMenuItems.add(saveToAlbumMenu);


        // “下载到本地”菜单
        ListMenuItem saveToLocalMenu = new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                Bitmap bitmap = BitmapFactory.decodeFile(def.getUri());
                ImageCompressor.saveBitmap(ImagePreviewSampleActivity.this, bitmap, ImageCompressor.SAVE_TO_DOWNLOADS);
            }
        });
        listMenuItems.add(saveToLocalMenu);

        // 二维码
        final String qrCodeText = QRCodeDecoder.INSTANCE.decode(def.getUri());
        // The QR text is decoded from the file while the menu is being built, before the dialog
        // shows. The recognise item appears only when decoding yields non-empty text, and its
        // click reuses that text.
        if (!TextUtils.isEmpty(qrCodeText)) {

            // “识别图中二维码”菜单
            ListMenuItem identifyQRCodeMenu = new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    handleQRCodeResult(qrCodeText);
                }
            });
            listMenuItems.add(identifyQRCodeMenu);
        }

        // Share and both save items are added unconditionally, so this list has at least three
        // entries by this point.
        if (listMenuItems.size() > 0) {

            // Images tied to a message are titled with the sender's name; others get the generic
            // preview title.
            ListMenuDialog.show(this, TextUtils.isEmpty(def.getMsgId()) ? "图片预览" : def.getSenderName(), listMenuItems);

        }
    }

    /**
     * 显示远程图片长按菜单
     */
    private void showRemoteImageMenu(final ImgPreviewDef def) {

        List<ListMenuItem> listMenuItems = new ArrayList<>();

        // “分享”菜单
        ListMenuItem shareMenu = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                ShareMainActivity.startShare(ImagePreviewSampleActivity.this,
                        def.getUrl(),
                        2,
                        def.getImgDesc(),
                        "");
            }
        });
        listMenuItems.add(shareMenu);

        // 会话或群聊图片
        if (!TextUtils.isEmpty(def.getMsgId())) {

            // “转发”菜单
            ListMenuItem forwardMenu = new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    SelectContactActivity.startForwardMessage(ImagePreviewSampleActivity.this,
                            def.getMsgId(),
                            def.getMsgType(),
                            def.getSourcePage(),
                            def.getGroupName(),
                            def.getSenderName());
                }
            });
            listMenuItems.add(forwardMenu);


            // “收藏”菜单
            ListMenuItem collectMenu = new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    // 收藏
                    collectImage(def);
                }
            });
            listMenuItems.add(collectMenu);
        }


        // “保存到相册”菜单
        ListMenuItem saveToAlbumMenu = new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                // The raw 0 here and 1 below are passed straight through saveImage to
                // ImageCompressor.saveBitmap as its save-target argument.
                saveImage(def, 0);


            }
        });
        listMenuItems.add(saveToAlbumMenu);


        // “下载到本地”菜单
        ListMenuItem saveToLocalMenu = new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                saveImage(def, 1);
            }
        });
        listMenuItems.add(saveToLocalMenu);

        // 二维码
        final String qrCodeText = decodeQRCodeFromUrl(def.getUrl());
        // Works only from mBitmapCache. If this page's download has not finished or failed, the
        // result is empty and the QR item is left out.
        if (!TextUtils.isEmpty(qrCodeText)) {

            // “识别图中二维码”菜单
            ListMenuItem identifyQRCodeMenu = new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    handleQRCodeResult(qrCodeText);
                }
            });
            listMenuItems.add(identifyQRCodeMenu);
        }

        if (listMenuItems.size() > 0) {

            ListMenuDialog.show(this, TextUtils.isEmpty(def.getMsgId()) ? "图片预览" : def.getSenderName(), listMenuItems);
        }
    }

    /**
     * 显示卡片图片长按菜单
     */
    private void showCardMenu(final ImgPreviewDef def) {
        List<ListMenuItem> listMenuItems = new ArrayList<>();

        // Share and forward need a card id; without one the menu holds only the two save items.
        if (!TextUtils.isEmpty(def.getCardId())) {

            // “分享”菜单
            ListMenuItem shareMenu = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    try {

                        // Any exception from starting the share screen is caught and logged, so
                        // the tap never closes the viewer.
                        ShareMainActivity.startShare(ImagePreviewSampleActivity.this,
                                def.getUri(),
                                5,
                                "",
                                "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            listMenuItems.add(shareMenu);

            // “转发”菜单
            ListMenuItem forwardMenu = new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    // The forwarded payload is rebuilt from the card id, type and description that
                    // initData read from the ContentValues.
                    SelectContactActivity.startForwardCard(ImagePreviewSampleActivity.this,
                            0,
                            CardMsgDef.newDef(def.getCardId(), def.getCardType(), def.getCardDesc()));
                }
            });
            listMenuItems.add(forwardMenu);

        }


        // “保存到相册”菜单
        ListMenuItem saveToAlbumMenu = new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                // Card images are saved from their local path, as in the local-image menu.
                Bitmap bitmap = BitmapFactory.decodeFile(def.getUri());
                ImageCompressor.saveBitmap(ImagePreviewSampleActivity.this, bitmap, ImageCompressor.SAVE_TO_ALBUM);
            }
        });
        listMenuItems.add(saveToAlbumMenu);


        // “下载到本地”菜单
        ListMenuItem saveToLocalMenu = new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                Bitmap bitmap = BitmapFactory.decodeFile(def.getUri());
                ImageCompressor.saveBitmap(ImagePreviewSampleActivity.this, bitmap, ImageCompressor.SAVE_TO_DOWNLOADS);
            }
        });
        listMenuItems.add(saveToLocalMenu);

        // Always shown, since the save items are always present.
        ListMenuDialog.show(this, "二维码", listMenuItems);
    }

    /** 识别二维码 */
    private String decodeQRCodeFromUrl(String url) {

        Timber.i("identifyQRCode >>> url = %s", url);


        // Null when the url was never selected, its download is still running, or the download
        // failed.
        Bitmap bitmap = mBitmapCache.get(url);

        if (bitmap == null) {
            return "";
        }

        // The extension picks the temp name: "x.PNG" gives the .png name, while "x.png?s=1" ends
        // otherwise and gets the .jpg name. The same fixed name is used on every call.
        File tempFile = FileUtils3.createCacheFile(this, url.endsWith(".png") || url.endsWith(".PNG") ? "temp_identify_qr_code.png" : "temp_identify_qr_code.jpg");

        if (tempFile != null) {

            // The bitmap is written to disk because QRCodeDecoder.decode takes a file path, as in
            // the local menu.
            BitmapFileUtils.saveBitmap(tempFile, bitmap);

            return QRCodeDecoder.INSTANCE.decode(tempFile.getAbsolutePath());
        }

        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class ImagePreviewPagerAdapter extends ImagePagerAdapterBase {

        public ImagePreviewPagerAdapter(Context context, List<ImgPreviewDef> urls) {
            super(context, urls);
        }

        @Override
        public View createPageView(int position) {
            // Inner class, not static, so it can reach the activity's mImages through
            // createPageView.
            return ImagePreviewSampleActivity.this.createPageView(position);
        }
    }

    /**
     * 图片预览
     */
    public static void startWithUrls(Activity activity, List<String> urlList, int select) {
        Intent i = new Intent(activity, ImagePreviewSampleActivity.class);
        // The cast requires urlList to really be an ArrayList; any other List type throws
        // ClassCastException here.
        i.putExtra("weibang.intent.action.previewList", (ArrayList<String>) urlList);
        i.putExtra("weibang.intent.action.position", select);
        i.putExtra("weibang.intent.action.SETTING_TYPE", 1);
        activity.startActivity(i);
        // The opening animation is applied to the calling activity right after startActivity.
        ActivityTransition.openTransition(activity);
    }

    /**
     * 图片预览, 并支持下载到本地
     */
    public static void startWithDefs(Activity activity, ArrayList<ImgPreviewDef> imgPreviewDefs, int select) {
        Intent i = new Intent(activity, ImagePreviewSampleActivity.class);
        i.putParcelableArrayListExtra("weibang.intent.action.previewListdef", imgPreviewDefs);
        i.putExtra("weibang.intent.action.position", select);
        i.putExtra("weibang.intent.action.SETTING_TYPE", 1);
        activity.startActivity(i);
        ActivityTransition.openTransition(activity);
    }

    /**
     * 图片预览
     */
    public static void startWithUrl(Activity activity, String url) {
        // Single-image shortcut: a one-item list opened at page 0.
        List<String> list = new ArrayList<>();
        list.add(url);

        startWithUrls(activity, list, 0);
    }

    /**
     * 图片集预览
     */
    public static void startWithContentValues(Activity activity, List<ContentValues> contentValuesList, int select) {
        Intent i = new Intent(activity, ImagePreviewSampleActivity.class);
        // Same ArrayList requirement as startWithUrls. This is the only launcher that sets preview
        // type 2.
        i.putParcelableArrayListExtra("weibang.intent.action.ContentValues", (ArrayList<? extends Parcelable>) contentValuesList);
        i.putExtra("weibang.intent.action.position", select);
        i.putExtra("weibang.intent.action.SETTING_TYPE", 2);
        activity.startActivity(i);
        ActivityTransition.openTransition(activity);
    }

    public static void startWithOptions(Activity activity, ArrayList<ImgPreviewDef> ImgPreviewDefs, int itemPosition, ActivityOptions activityOptions) {
        Intent i = new Intent(activity, ImagePreviewSampleActivity.class);
        i.putParcelableArrayListExtra("weibang.intent.action.previewListdef", ImgPreviewDefs);
        i.putExtra("weibang.intent.action.position", itemPosition);
        i.putExtra("weibang.intent.action.SETTING_TYPE", 1);
        // Set before launching so the new instance sees it. No openTransition is played, because
        // activityOptions carries the transition; activityOptions must be non-null.
        mUseSharedTransition = true;
        activity.startActivity(i, activityOptions.toBundle());
    }

    /**
     * 处理识别二维码结果
     */
    private void handleQRCodeResult(String text) {
        if (!TextUtils.isEmpty(text)) {
            UserStatusHelper.handleQRCodeText(getMyUid(), text);
        } else {
            ToastUtils.showToast(this, "识别二维码失败");
        }
    }

    /**
     * 保存图片
     */
    private void saveImage(final ImgPreviewDef def, final int type) {
        // A cached bitmap is saved at once. Otherwise ImageCompressor downloads the url again, and
        // a failure only shows a toast.
        if (!mBitmapCache.containsKey(def.getUrl())) {
            // 下载后保存
            ImageCompressor.downloadAndSave(this, def.getUrl(), new ImageCompressor.ImageSaveCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    ImageCompressor.saveBitmap(ImagePreviewSampleActivity.this, bitmap, type);
                }

                @Override
                public void onFailure() {

                    ToastUtils.showToast(ImagePreviewSampleActivity.this, "图片下载失败");
                }
            });
        } else {

            Bitmap bitmap = mBitmapCache.get(def.getUrl());
            ImageCompressor.saveBitmap(ImagePreviewSampleActivity.this, bitmap, type);
        }
    }

    /**
     * 收藏图片
     */
    private void collectImage(ImgPreviewDef def) {
        // 组织图片
        if (ListenerServerNotify.MessageType.MSG_ORG_PICTURE.getValue() == def.getMsgType()) {

            // The message type picks which history table the original message is loaded from.
            // Types other than these four collect nothing.
            OrgChatHistoryListDef orgDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(
                    def.getEnterId(), def.getMsgId(), def.getMsgType());

            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(orgDef));

            // 群组图片
        } else if (ListenerServerNotify.MessageType.MSG_QUN_PICTURE.getValue() == def.getMsgType()) {

            GroupChatHistoryListDef groupDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(
                    def.getEnterId(), def.getMsgId(), def.getMsgType());

            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(groupDef));

            // 活动图片
        } else if (ListenerServerNotify.MessageType.MSG_ACTION_PIC.getValue() == def.getMsgType()) {
            ActionChatHistoryListDef actionChatDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(
                    def.getEnterId(), def.getMsgId(), def.getMsgType());

            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(actionChatDef));

            // 个人图片
        } else if (ListenerServerNotify.MessageType.MSG_USER_PICTURE.getValue() == def.getMsgType()) {
            // Person chat history is looked up by message id and type alone, without the enter id
            // the other three use.
            PersonChatHistoryListDef personDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(
                    def.getMsgId(), def.getMsgType());

            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(personDef));
        }
    }

    /**
     * 获取图片Def
     */
    private ImgPreviewDef getImageDef(int position) {

        // A negative position is not guarded by this check.
        if (mImages != null && mImages.size() > 0 && position < mImages.size()) {

            return mImages.get(position);
        }

        // The fallback is an empty def, so callers never receive null.
        return new ImgPreviewDef();
    }
}
