/*
 * Lets the user create a new topic or edit an existing one, then submits it and opens the topic's
 * detail screen. parseIntent builds the shared topic object from the launch extras before initView
 * binds the rows. Each row either opens another screen, whose result onActivityResult writes back
 * into topic and the matching text view, or shows a picker in place. Picked images are added to
 * the grid, compressed and uploaded, and the upload result that arrives over EventBus is handed to
 * the grid. Saving validates and fills topic in collectTopicData and sends create or modify
 * through ActivityApi; the success event then opens the detail screen and closes this one.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.d.d_2;
import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon1;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.marriage.internal.model.PickerViewData;
import com.youth.weibang.ui.InputActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.ImageGridView;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class TopicEditActivity extends TopicBaseActivity {

    public static final String LOG_TAG = TopicListActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return LOG_TAG;
    }

    /**
     * Set by the title and body rows just before the input screen opens. The 258 result is applied
     * only while this is non-null, and each callback clears it after use, so one result goes to
     * whichever row opened the screen.
     */
    private InputActivity.ValuesCallback inputCallback = null;
    /**
     * Replaced on every add-image click. addImages skips the result when it is null, as happens
     * after the activity is recreated while the picker is open.
     */
    private ImagePickCallback imagePickCallback;

    /**
     * One-shot handler for the images the picker returns, held in imagePickCallback between the
     * add click and onActivityResult.
     */
    private interface ImagePickCallback {
        void onImagesPicked(List<ContentValues> list);
    }

    private RelativeLayout orgLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout iconLayout;
    private RelativeLayout mainTextLayout;
    private FrameLayout addFileLayout;
    private TextView titleText;
    private TextView mainText;
    private TextView orgText;
    private TextView imageText;
    private WBSwitchButton forwardSwitch;
    private WBSwitchButton shareSwitch;
    private SimpleDraweeView topImage;
    private ImageGridView imagePicker;

    /**
     * True when an existing topic is being edited. It chooses the header text, modifyTopic over
     * createTopic, and the flag passed to the detail screen after saving; it defaults to false
     * when the extra is absent.
     */
    private Boolean isEdit = false;

    /**
     * The topic being built. parseIntent makes it non-null before any view reads it, and the rows,
     * the org picker and collectTopicData all write into this one object, which is then sent.
     */
    private TopicDetail topic = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult >>> requestCode = %s", requestCode);

        // 27: images picked, 258: text input, 39: topic icon selected
        if ( requestCode == 27 ) {
            // Runs for any result code; addImages ignores a null or empty list and also a missing
            // callback.
            addImages(MatisseResultParser.parseResult(data));
        } else if ( requestCode == 258 && data != null && inputCallback != null ) {
            String s = data.getStringExtra("input_content");
            ContentValues v = new ContentValues();
            v.put("string", s);
            // Hands the text to whichever row set inputCallback; that callback clears the field
            // itself.
            inputCallback.accept(v);
        } else {
            if (requestCode == 39 && data != null) {
                ResDataICONIOSGetMapIcon1 mapIcon = (ResDataICONIOSGetMapIcon1) data.getSerializableExtra("weibang.intent.action.ContentValues");
                if (mapIcon != null) {
                    String kay = mapIcon.getKey();
                    String cnName = mapIcon.getCnName();
                    // The icon's show URL becomes the logo, its key becomes the icon type that
                    // collectTopicData requires, and its name becomes the row label.
                    topic.setLogo(mapIcon.getShowUrl());
                    topic.setIconType(kay);
                    topic.setIconDesc(cnName);
                    imageText.setText(cnName);
                    AvatarLoader.displayImage(this, this.topImage, topic.getLogo());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so the upload and save results posted on EventBus reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.top_edit_activty);
        // parseIntent must run before initView, because initView reads topic.getOrgId() and
        // refreshViews reads every field, and parseIntent guarantees topic is non-null.
        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events with code 200 and data are acted on, so failed uploads or saves change nothing
     * here.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                onUploadResult((JSONObject) event.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_CREATE_TOPIC == event.getEventOption()
                || WBEventBus.WBEventOption.SWG_MODIFY_TOPIC == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof ResBodyGetTopicDetail) {
                onTopicSaved((ResBodyGetTopicDetail) event.getData());
            }
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        if(isEdit) {
            setHeaderText("编辑主题");
        } else {
            setHeaderText("创建主题");
        }

        // The save button is the only caller of submitCreate and submitUpdate; isEdit picks which
        // API call is made.
        setSecondTextBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isEdit) {
                    submitUpdate();
                } else {
                    submitCreate();
                }
            }
        });

        orgLayout = findViewById(R.id.topic_setting_org_view);
        titleLayout = findViewById(R.id.topic_setting_title_view);
        iconLayout = findViewById(R.id.topic_setting_iamge_view);
        mainTextLayout = findViewById(R.id.topic_setting_maintext_view);
        forwardSwitch = findViewById(R.id.topic_eidt_transpond_cb);
        shareSwitch = findViewById(R.id.topic_eidt_share_cb);
        addFileLayout = findViewById(R.id.topic_eidt_addfile);
        titleText = findViewById(R.id.topic_setting_title_tv);
        mainText = findViewById(R.id.topic_setting_maintext_tv);
        orgText = findViewById(R.id.topic_setting_org_tv);
        imageText = findViewById(R.id.topic_setting_image_tv);
        topImage = findViewById(R.id.topic_setting_image_siv);

        // The organisation row is shown only for a topic without an org id, so a topic that
        // already has an organisation keeps it.
        if(TextUtils.isEmpty(topic.getOrgId())) {
            orgLayout.setVisibility(View.VISIBLE);
        } else {
            orgLayout.setVisibility(View.GONE);
        }

        // Editable grid inside addFileLayout that starts empty; refreshViews later loads any
        // existing URLs into it.
        imagePicker = new ImageGridView(this, addFileLayout, true, new ArrayList<>());
        imagePicker.setEditable(true);
        imagePicker.setListener(new ImageGridView.ImageGridListener() {
            @Override
            public void onAddClick() {
                // Caps the grid at 5 images: with 3 already present, the picker below opens with a
                // maximum of 5 - 3 = 2.
                if (imagePicker.getImageCount() >= 5) {
                    ToastUtils.show(TopicEditActivity.this, "最多只能选5张图片");
                    return;
                }

                // A fresh callback is stored on each click so addImages acts on this pick; each
                // picked path is both shown locally and uploaded.
                imagePickCallback = new ImagePickCallback() {
                    @Override
                    public void onImagesPicked(List<ContentValues> list) {
                        List<String> localPaths = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            String path = list.get(i).getAsString("path");
                            localPaths.add(path);
                            uploadImage(path);
                        }
                        imagePicker.addLocalImages(localPaths);
                    }
                };

                UIHelper.pickImageWithMax(TopicEditActivity.this,  5 - imagePicker.getImageCount());
            }

            @Override
            public void onRetryUpload(String id) {
                // Re-runs uploadImage with the id the grid supplies, so the file is compressed
                // again and sent under a new request id.
                uploadImage(id);
            }

            @Override
            public void onDeleted(String id) {
                Timber.i("onDeleted >>> path = %s", id);
                // Only edits topic's own list; collectTopicData replaces that list with
                // imagePicker.getImageUrls() before saving.
                removeTopPic(id);
            }
        });
        // refreshViews needs imagePicker to exist, so it runs after the grid is built.
        refreshViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        orgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrgPicker();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues contentValues) {
                        String title = contentValues.getAsString("string");
                        titleText.setText(title);
                        topic.setName(title);
                        inputCallback = null;
                    }
                };
                // Opens the input screen preset with the current title and a 40 character limit;
                // the text returns through onActivityResult with code 258.
                UIHelper.startInputActivityWithNull(TopicEditActivity.this, "标题", titleText.getText().toString(), "请输入标题(40字以内)", 40, 0, false);
            }
        });

        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current icon type; the chosen icon comes back with request code 39.
                SelectTopicIconActivity.start(TopicEditActivity.this, topic.getIconType());
            }
        });

        mainTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues contentValues) {
                        String des = contentValues.getAsString("string");
                        mainText.setText(des);
                        topic.setDescription(des);
                        inputCallback = null;
                    }
                };
                // Same flow as the title, with a 500 character limit; the result is written to
                // topic's description.
                UIHelper.startInputActivityEdit(TopicEditActivity.this, "正文", mainText.getText().toString(), "请输入正文", 500, true, false);
            }
        });
    }

    private void showOrgPicker() {
        // Only organisations in which the current user holds MANAGE_TOPIC authority are offered;
        // with none, tapping the row does nothing.
        List<OrgListDef> orgList = OrgDataManager.getOrgsWithAuthority(getMyUid(), OrgRelationDef.OrgUserAuthorityType.MANAGE_TOPIC);
        if(orgList != null && orgList.size() > 0) {
           // Each item carries the org name as text and the org id as uid, so the selected index
           // maps straight back to the id stored on topic.
           final ArrayList<PickerViewData> pickerItems = new ArrayList<>();
            for(int i = 0; i < orgList.size(); i++) {
                PickerViewData data = new PickerViewData();
                data.setText(orgList.get(i).getOrgName());
                data.setUid(orgList.get(i).getOrgId());
                pickerItems.add(data);
            }
            com.bigkoo.pickerview.b.a_2 builder = new com.bigkoo.pickerview.b.a_2(
                    TopicEditActivity.this, new d_2() {
                @Override
                public void a(int options1, int options2, int options3, View v) {
                    // options1 indexes pickerItems; the name is shown and the id is written to
                    // topic, which satisfies the first check in collectTopicData.
                    orgText.setText(pickerItems.get(options1).getText());
                    topic.setOrgId(pickerItems.get(options1).getUid());
                    orgPicker.b();
                }});
            // Uses picker_view_layout with its cancel view hidden, which leaves tv_add as the only
            // button on the panel.
            builder.a(R.layout.picker_view_layout, new com.bigkoo.pickerview.d.a_2() {
                        @Override
                        public void a(View v) {
                            TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                            tvCancel.setVisibility(View.GONE);

                            tvAdd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orgPicker.k();
                                    orgPicker.b();
                                }
                            });
                        }
                    });
            // Assigned after both listeners are created; they read the field only when clicked,
            // and by then it holds this picker.
            orgPicker = builder.a();

            if (pickerItems.size() > 0) {
                orgPicker.a(pickerItems);
                orgPicker.j();
            }
        }
    }
    /**
     * Rebuilt on every showOrgPicker call and read by that picker's own listeners.
     */
    private com.bigkoo.pickerview.f.b_2 orgPicker;

    /**
     * The edit flag and topic are read back by parseIntent. FLAG_ACTIVITY_CLEAR_TOP removes the
     * activities above an instance of this screen that is already in the task.
     */
    public static void start(Activity activity, Boolean isEdit, TopicDetail topic) {
        Intent intent = new Intent(activity, TopicEditActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("TopicDetail",topic);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void parseIntent(Intent intent) {
        if(intent != null) {
            isEdit = intent.getBooleanExtra("isEdit", false);
            topic = (TopicDetail) intent.getSerializableExtra("TopicDetail");
        }

        // Create mode may pass no topic, so an empty TopicDetail is used and the views start
        // blank.
        if(topic == null) {
            topic = new TopicDetail();
        }

        // The name is looked up locally from the org id because refreshViews shows only the name
        // in orgText.
        topic.setOrgName(OrgDataManager.getOrgName(topic.getOrgId()));
    }
    
    /**
     * Checks org, title, body and icon in that order and stops at the first empty one with a
     * toast, returning false so no request is sent. On success it copies the creator uid, the
     * grid's image URLs and both switches into topic; for example, share on and forward off give
     * allowShare 1 and allowForward 0.
     */
    private boolean collectTopicData() {
        if(TextUtils.isEmpty(topic.getOrgId())) {
            ToastUtils.show(TopicEditActivity.this, "请选择所属组织");
            return false;
        }

        if(TextUtils.isEmpty(topic.getName())) {
            ToastUtils.show(TopicEditActivity.this, "请输入标题");
            return false;
        }

        if(TextUtils.isEmpty(topic.getDescription())) {
            ToastUtils.show(TopicEditActivity.this, "请输入正文");
            return false;
        }

        if(TextUtils.isEmpty(topic.getIconType())) {
            ToastUtils.show(TopicEditActivity.this, "请选择图标");
            return false;
        }

        topic.setCreateUid(getMyUid());
        topic.setTopPicUrls(imagePicker.getImageUrls());
        topic.setAllowShare(shareSwitch.isOpen() ? 1 : 0);
        topic.setAllowForward(forwardSwitch.isOpen() ? 1 : 0);
        return true;
    }

    private void submitCreate() {
        if (collectTopicData()) {
            // The result arrives later as an SWG_CREATE_TOPIC event, which onTopicSaved handles.
            ActivityApi.createTopic(getMyUid(), topic);
        }
    }

    private void submitUpdate() {
        if (collectTopicData()) {
            // The result arrives later as an SWG_MODIFY_TOPIC event, which goes through the same
            // onTopicSaved path.
            ActivityApi.modifyTopic(getMyUid(), topic);
        }
    }

    /**
     * Removes every entry equal to path, duplicates included; removing through the iterator avoids
     * a ConcurrentModificationException during the loop. An empty path or a null list is ignored.
     */
    private void removeTopPic(String path) {
        if(!TextUtils.isEmpty(path) && topic.getTopPicUrls() != null) {
            Iterator<String> iterator = topic.getTopPicUrls().iterator();
            while (iterator.hasNext()) {
                if(iterator.next().equals(path)) {
                    iterator.remove();
                }
            }
        }
    }


    private void addImages(List<ContentValues> list) {
        if (list != null && list.size() > 0 && imagePickCallback != null) {
            imagePickCallback.onImagesPicked(list);
        }
    }

    /**
     * Copies topic into the views. A switch is on only when its stored flag is exactly 1, and the
     * grid receives URLs only when the list is non-empty.
     */
    private void refreshViews() {
        if (topic == null)
            return;

        orgText.setText(topic.getOrgName());
        titleText.setText(topic.getName());
        mainText.setText(topic.getDescription());
        imageText.setText(topic.getIconDesc());
        AvatarLoader.displayImage(this, this.topImage, topic.getLogo());
        forwardSwitch.setState(topic.getAllowForward() == 1);
        shareSwitch.setState(topic.getAllowShare() == 1);
        if (topic.getTopPicUrls() != null && topic.getTopPicUrls().size() > 0) {
            imagePicker.setImageUrls(topic.getTopPicUrls());
        }
    }

    private void uploadImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Each upload gets its own random request id, including retries of the same path.
        String requestId = UUID.randomUUID().toString();
        ImageCompressor.compress(this, filePath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    // Only a compressed file that exists is uploaded, with its name and MD5; the
                    // uncompressed path is passed as well.
                    OrgDataManager.uploadRes(getMyUid(), requestId, 1, "noticeTopPic", file.getName(), FileUtils2.getMd5(file), filePath, "", null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Hands path and o_url from the response to the grid through setUploadedUrl. A response with
     * an empty path is ignored, as is one that arrives before the grid exists.
     */
    private void onUploadResult(JSONObject object) {
        if (object == null || imagePicker == null) {
            return;
        }

        Timber.i("uploadResApiResult >>> object = %s", object);

        String path = JsonUtils.getString(object, "path");
        String oUrl = JsonUtils.getString(object, "o_url");

        if (!TextUtils.isEmpty(path)) {
            imagePicker.setUploadedUrl(path, oUrl);
        }
    }

    /**
     * Opens the saved topic's detail screen, passing true when it was just created (!isEdit), then
     * closes this screen; the local topic shadows the field. Nothing happens if the body carries
     * no topic detail.
     */
    private void onTopicSaved(ResBodyGetTopicDetail data) {
        if(data != null && data.getData() != null) {
            TopicDetail topic = data.getData().getTopicDetail();
            if(topic != null) {
                TopicDetailActivity.launch(this, topic.getId(), !isEdit);
                finishActivity();
            }
        }
    }
}
