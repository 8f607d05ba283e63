/*
 * Builds and submits an organization-creation request. The user fills in an avatar, an industry, a
 * short name, a full name, an administrative region, a location, an intro and custom info rows.
 * Each field is edited on another screen or in a dialog. The result comes back through
 * onActivityResult, where the pending callback fields (inputCallback, addExtendCallback,
 * extendInfoEditor) route it to the right view. Server replies arrive as WBEventBus events on the
 * main thread: the industry list, a random avatar, the administrative region tree and the creation
 * result. authIndustryId chooses between an industry organization created through LabelDataManager
 * and a public one created through ContactDataHelper. On success the chosen location is uploaded
 * for the new organization id and the screen closes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DlgListAdapter;
import com.youth.weibang.common.RegionInfo;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.RegionPicker;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.CustomExtendInfoView;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Registered on the default EventBus from onCreate until onDestroy, so the server replies handled
 * in onEventMainThread only reach it while it is alive.
 */
public class OrgCreatorActivity extends BaseActivity {

    public static final String TAG = OrgCreatorActivity.class.getSimpleName();

    private View avatarView;
    private TextView avatarTitleTv;
    private SimpleDraweeView avatarIv;
    private View industryView;
    private TextView industryTitleTv;
    private TextView industryDescTv;
    private TextView industryExtraTv;
    private View fullnameView;
    private TextView fullnameTitleTv;
    private TextView fullnameDescTv;
    private View orgFullnameView;
    private TextView orgFullnameTitleTv;
    private TextView orgFullnameDescTv;
    private View adminView;
    private TextView adminTitleTv;
    private TextView adminDescTv;
    private View locationView;
    private TextView locationTitleTv;
    private TextView locationDescTv;
    private View introView;
    private TextView introTitleTv;
    private TextView introDescTv;
    private RelativeLayout addCustomInfoLayout;
    private LinearLayout customInfoLayout;

    /**
     * Holds the edit target while an existing custom info row is being changed; onItemClick sets
     * it, and the result branch with a non-zero "type" calls it.
     */
    private interface ExtendInfoEditor {
        void onExtendInfoEdited(String name, String value, int showForAll);
    }

    /**
     * Only one text field is edited at a time: each row click replaces this callback, and accept
     * clears it. A text result that arrives while it is null is dropped.
     */
    private InputActivity.ValuesCallback inputCallback = null;
    /**
     * Set on the first click of the add row and never cleared, so every later result for a new row
     * goes through it.
     */
    private AddExtendActivity.ExtendInfoListener addExtendCallback = null;

    /**
     * Cached industries for the picker. When the user has create authority, a public entry with id
     * "weibang_ins_id" sits at index 0.
     */
    private List<IndustryDef> industryList = null;
    /**
     * "weibang_ins_id" marks a public organization; any other value is an industry id taken from
     * industryList and selects the industry creation call.
     */
    private String authIndustryId = "weibang_ins_id";

    private String avatarPath = "";     // 选择图像的本地路径
    private String cityId = ""; // 选择的城市ID
    private String avatarUrl = ""; // 选择的图像URL
    /**
     * Zero means no default avatar was chosen yet; showIndustryPicker then falls back to
     * org_avatar_1 when the public entry is picked.
     */
    private int defaultAvatarRes = 0;     // 选择的默认头像的资源id

    //定位
    private String locationCityName = "";
    /**
     * The location fields stay empty until the location result arrives. An empty locationAddress
     * makes saveOrgLocation skip the upload.
     */
    private String locationCityId = "";
    private String locationAddress = "";
    private String addressTitle = "";
    private double locationLat = 0;
    private double locationLng = 0;

    /**
     * Last region node returned by the region screen; its id also overwrites cityId.
     */
    private CityNodeDef cityNode = null;

    /**
     * Set when a result carrying "avatar_url" returns. It flips the last flag of both create calls
     * from 1 (a random or industry avatar URL) to 0.
     */
    private boolean avatarCustom = false; // 是否自定义头像

    /**
     * Captures one specific custom row, so a later edit result updates that row and not the most
     * recently added one.
     */
    private ExtendInfoEditor extendInfoEditor = null;

    /**
     * Shows the cached industries at once, then asks the server for a fresh list. The reply event
     * WB_GET_CREATE_ORG_INDUSTRY_LIST rebuilds the list in reloadIndustries.
     */
    private void initData() {
        industryList = LabelDataManager.getCreateOrgIndustryList(getMyUid());
        if (industryList == null) {
            industryList = new ArrayList<>();
        }
        // Prepends the public entry to the cached list, so the public option is present before the
        // server reply.
        addPublicIndustry();
        LabelDataManager.requestCreateOrgIndustryList(getMyUid());
    }

    /**
     * Binds every row, clears its description and installs click handlers. Each handler opens an
     * editor whose result is routed back through onActivityResult or an EventBus event.
     */
    private void initView() {

        setHeaderText("创建新组织");
        showHeaderBackBtn(true);

        // Each row is an included item layout that reuses the same child ids, so children are
        // looked up inside their row view and not in the activity.
        avatarView = findViewById(R.id.org_creator_avatar_view);
        avatarTitleTv = avatarView.findViewById(R.id.common_avatar_title_tv);
        avatarIv = avatarView.findViewById(R.id.common_avatar_iv);
        industryView = findViewById(R.id.org_creator_industry_view);
        industryTitleTv = industryView.findViewById(R.id.settings_item_title_tv);
        industryDescTv = industryView.findViewById(R.id.settings_item_desc_tv);
        industryExtraTv = industryView.findViewById(R.id.settings_item_extra_tv);
        fullnameView = findViewById(R.id.org_creator_fullname_view);
        fullnameTitleTv = fullnameView.findViewById(R.id.settings_item_title_tv);
        fullnameDescTv = fullnameView.findViewById(R.id.settings_item_desc_tv);
        orgFullnameView = findViewById(R.id.org_creator_org_fullname_view);
        orgFullnameTitleTv = orgFullnameView.findViewById(R.id.settings_item_title_tv);
        orgFullnameDescTv = orgFullnameView.findViewById(R.id.settings_item_desc_tv);
        adminView = findViewById(R.id.org_creator_admin_view);
        adminTitleTv = adminView.findViewById(R.id.settings_item_title_tv);
        adminDescTv = adminView.findViewById(R.id.settings_item_desc_tv);
        locationView = findViewById(R.id.org_creator_location_view);
        locationTitleTv = locationView.findViewById(R.id.settings_item_title_tv);
        locationDescTv = locationView.findViewById(R.id.settings_item_desc_tv);
        introView = findViewById(R.id.org_creator_intro_view);
        introTitleTv = introView.findViewById(R.id.settings_item_title_tv);
        introDescTv = introView.findViewById(R.id.settings_item_desc_tv);
        addCustomInfoLayout = findViewById(R.id.org_creator_add_custom_info_layout);
        customInfoLayout = findViewById(R.id.org_creator_custom_info_layout);

        avatarTitleTv.setText("组织头像");
        industryTitleTv.setText("行业类别");
        industryDescTv.setText("");
        fullnameTitleTv.setText("组织简称");
        fullnameDescTv.setText("");
        orgFullnameTitleTv.setText("单位全称");
        orgFullnameDescTv.setText("");
        adminTitleTv.setText("行政级别");
        adminDescTv.setText("");
        locationTitleTv.setText("组织位置");
        locationDescTv.setText("");
        introTitleTv.setText("组织简介");
        introDescTv.setText("");

        // The header confirm button is the only path to confirmCreate.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCreate();
            }
        });

        /* 点击头像 */
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarMenu();
            }
        });

        /* 点击行业类别 */
        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndustryPicker();
            }
        });

        /* 点击组织简称 */
        fullnameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must be set before the input screen starts: the text result is
                // repackaged under the key "string" and handed to whatever callback is pending.
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String text = values.getAsString("string");
                        fullnameDescTv.setText(text);
                        inputCallback = null;
                    }
                };

                // Opens the text input prefilled with the current value and capped at 50
                // characters.
                UIHelper.startInputActivity(OrgCreatorActivity.this,
                        "组织简称",
                        fullnameDescTv.getText().toString(),
                        "请输入组织简称（50字以内）",
                        50,
                        0);
            }
        });

        /* 点击单位全称 */
        orgFullnameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String text = values.getAsString("string");
                        orgFullnameDescTv.setText(text);
                        inputCallback = null;
                    }
                };

                UIHelper.startInputActivity(OrgCreatorActivity.this,
                        "单位全称",
                        orgFullnameDescTv.getText().toString(),
                        "请输入单位全称（50字以内）",
                        50,
                        0);
            }
        });

        /* 点击行政级别 */
        adminView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取系统指定的部分行政区域树
                OrgDataManager.getSysAdministrationCollection(getMyUid());
            }
        });

        /* 点击组织位置 */
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this class name to the location screen. Its result is read in
                // onActivityResult from the location_* and address_title extras.
                ShareLocationActivity.startSimple(OrgCreatorActivity.this, OrgCreatorActivity.class.getCanonicalName());
            }
        });

        /* 点击简介 */
        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String text = values.getAsString("string");
                        introDescTv.setText(text);
                        inputCallback = null;
                    }
                };

                // Same flow as the name rows, but with a 300-character cap and the null-allowing
                // variant, so the intro may be left empty.
                UIHelper.startInputActivityWithNull(OrgCreatorActivity.this,
                        "组织简介",
                        introDescTv.getText().toString(),
                        "请输入组织简介（300字以内）",
                        300,
                        0, true);
            }
        });

        /* 点击添加自定义信息 */
        addCustomInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cap counts live child views, so deleting a row frees a slot. For example,
                // with 30 rows the toast shows and nothing opens; after one delete, adding works
                // again.
                if (customInfoLayout != null && customInfoLayout.getChildCount() >= 30) {
                    ToastUtils.show(OrgCreatorActivity.this, "最多只能添加30个自定义信息");
                    return;
                }

                // Builds one row per new result. Each row gets a random UUID as its uid, which
                // buildExtendInfoJson later sends as the extend id.
                addExtendCallback = new AddExtendActivity.ExtendInfoListener() {
                    @Override
                    public void onResult(final String name, final String value, String id, int showForAll) {
                        CustomExtendInfoView.Builder extendInfoViewBuilder = new CustomExtendInfoView.Builder(OrgCreatorActivity.this, true);
                        extendInfoViewBuilder.setNameText(name);
                        extendInfoViewBuilder.setNameTextColor(R.color.black);
                        extendInfoViewBuilder.setValueText(value);
                        extendInfoViewBuilder.setShowForAll2(showForAll);
                        extendInfoViewBuilder.setValueTextColor(R.color.color_878787);
                        extendInfoViewBuilder.bindCallback(new CustomExtendInfoView.Callback2() {
                            @Override
                            public void onItemClick(final CustomExtendInfoView view) {
                                extendInfoEditor = new ExtendInfoEditor() {
                                    @Override
                                    public void onExtendInfoEdited(String name, String value, int showForAll) {
                                        view.setmNameTv(name);
                                        view.setmValueTv(value);
                                        view.setShowForAll(showForAll);
                                    }
                                };
                                // 1 表示修改已有的自定义信息
                                AddExtendActivity.start(
                                        OrgCreatorActivity.this,
                                        view.getName(),
                                        view.getValue(),
                                        1,
                                        view.getShowForAll()
                                );
                            }

                            @Override
                            public void onDeleteClick(final CustomExtendInfoView view) {
                                // Removing the view is enough: both the 30-row cap and
                                // buildExtendInfoJson read the layout's children directly.
                                customInfoLayout.removeView(view);

                            }
                        });
                        CustomExtendInfoView extendInfoView = extendInfoViewBuilder.build(UUID.randomUUID().toString());
                        customInfoLayout.addView(extendInfoView);
                    }
                };
                // 0 表示新增自定义信息
                AddExtendActivity.start(OrgCreatorActivity.this, "", "", 0, 1);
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

        // Each branch is identified by the extras it reads. Branches that find data null leave the
        // form untouched.
        switch (requestCode) {
            // Marks the avatar as custom even if the URL is empty. avatarPath is cleared only when
            // a URL arrived, so a previously picked local image otherwise still wins in
            // confirmCreate.
            case 4104: {
                if (data != null) {
                    avatarCustom = true;
                    avatarUrl = data.getStringExtra("avatar_url");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        AvatarLoader.loadAvatar(this, avatarIv, avatarUrl);
                        avatarPath = "";
                    }
                }
                break;
            }

            // Repackages the input text and its color string for the pending field callback;
            // without a callback the text is discarded.
            case 258: {
                if (data != null && inputCallback != null) {
                    String str = data.getStringExtra("input_content");
                    String colorStr = data.getStringExtra("color_str");
                    ContentValues values = new ContentValues();
                    values.put("string", str);
                    values.put("color_str", colorStr);
                    inputCallback.accept(values);
                }
                break;
            }
            // cityId follows the returned node. The admin text is replaced only when the joined
            // titles are non-empty, so an empty result keeps the previous text.
            case 25: {
                if (data == null) {
                    return;
                }
                cityNode = data.getParcelableExtra("weibang.intent.action.CITY_NODE_DEF");

                String showText = UIHelper.joinCityTitles(cityNode);
                if (!TextUtils.isEmpty(showText)) {
                    adminDescTv.setText(showText);
                }
                if (cityNode != null) {
                    cityId = cityNode.getId();
                }

                break;
            }
            // Missing coordinates default to 0. The description shows the address with the title
            // in brackets when one exists.
            case 30:
                if (data != null) {
                    locationCityName = data.getStringExtra("location_city_name");
                    locationCityId = data.getStringExtra("location_city_id");
                    locationAddress = data.getStringExtra("location_address");
                    addressTitle = data.getStringExtra("address_title");
                    locationLat = data.getDoubleExtra("location_lat", 0);
                    locationLng = data.getDoubleExtra("location_lng", 0);
                    setLocationText(addressTitle, locationAddress);
                }
                break;

            // The parsed image list goes to onSelectImgResult, which ignores a null or empty list.
            case 27: {
                onSelectImgResult(MatisseResultParser.parseResult(data));
                break;
            }

            // A "type" of 0 adds a new row through addExtendCallback; any other type edits the row
            // held by extendInfoEditor. Both paths need addExtendCallback, which the first add
            // click sets. The returned "id" is not used to build the row.
            case 47:
                if (data != null && addExtendCallback != null) {
                    String tmpName = data.getStringExtra("name");
                    String tmpValue = data.getStringExtra("value");
                    int actionType = data.getIntExtra("type", 0);
                    String eId = data.getStringExtra("id");
                    int showForAll = data.getIntExtra("showforall", 0);
                    if (actionType == 0) {
                        addExtendCallback.onResult(tmpName, tmpValue, eId, showForAll);
                    } else {
                        extendInfoEditor.onExtendInfoEdited(tmpName, tmpValue, showForAll);
                    }
                }

                break;
        }
    }

    /**
     * Registration comes before initData because initData starts the industry request whose reply
     * is delivered over the EventBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_creator);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on the event option. Most branches act only on code 200; the creation branch also
     * maps codes 678, 679 and 1 to toasts.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_GET_CREATE_ORG_INDUSTRY_LIST == event.getEventOption()) {
            if (event.getCode() == 200) {
                reloadIndustries();
            }
        } else if (WBEventBus.WBEventOption.WB_GET_ORG_RANDOM_AVATAR_API == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                JSONObject data = JsonUtils.getJSONObject((JSONObject) event.getData(), "data");
                avatarUrl = JsonUtils.getString(data, "b_url");
                AvatarLoader.loadAvatar(this, avatarIv, avatarUrl);
            }
        } else if (WBEventBus.WBEventOption.WB_CREATE_ORG == event.getEventOption()
                || WBEventBus.WBEventOption.WB_CREATE_ORG_BY_INDUSTRY_ID == event.getEventOption()) {
            // The waiting dialog closes for every creation reply, including codes with no case.
            // Only 200 closes the screen.
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200:
                    if (event.getData() != null) {
                        // On success the payload is the new organization id, which the location
                        // upload needs.
                        String orgId = (String) event.getData();
                        saveOrgLocation(orgId);
                    }
                    finishActivity(); // 创建成功
                    break;
                case 678:
                    ToastUtils.show(this, "创建失败，您的创建组织数量已经达到上限");
                    break;
                case 679:
                    ToastUtils.show(this, "创建失败，组织已存在");
                    break;
                case 1:
                    ToastUtils.show(this, "创建失败");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                try {
                    JSONObject data = (JSONObject) event.getData();
                    showAdminCollection(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads the location only for a non-empty id and a non-empty address. The short name is read
     * again from its view at upload time.
     */
    private void saveOrgLocation(String orgid) {
        Timber.i("onCreatorOrg >>> orgId = %s", orgid);
        if (TextUtils.isEmpty(orgid)) return;
        if (!TextUtils.isEmpty(locationAddress))
            OrgDataManager.uploadOrgPos(getMyUid(), orgid, fullnameDescTv.getText().toString(), locationCityId, locationCityName, locationAddress, addressTitle, locationLat, locationLng);
    }

    /**
     * Adds the public option only when canCreateOrg confirms create authority. It is always
     * inserted at index 0, so reloadIndustries falls back to it first.
     */
    private void addPublicIndustry() {

        if (canCreateOrg()) {
            IndustryDef industryDef = new IndustryDef();
            industryDef.setIndustryId("weibang_ins_id");
            industryDef.setIndustryName("公共组织");

            if (industryList != null) {
                industryList.add(0, industryDef);
            }
        }
    }

    /**
     * Validates short name, full name and administrative region in that order and stops at the
     * first empty one with a toast. The intro may be empty. A confirm dialog then sends the
     * request.
     */
    private void confirmCreate() {
        final String shortName = fullnameDescTv.getText().toString().trim();
        final String orgName = orgFullnameDescTv.getText().toString().trim();
        String location = adminDescTv.getText().toString();
        final String intro = introDescTv.getText().toString();

        if (TextUtils.isEmpty(shortName)) {
            ToastUtils.show(this, "组织简称不能为空");
            return;
        }

        if (TextUtils.isEmpty(orgName)) {
            ToastUtils.show(this, "单位全称不能为空");
            return;
        }

        // The region check reads the admin level text that the region picker or the region result
        // fills, not cityId.
        if (TextUtils.isEmpty(location)) {
            ToastUtils.show(this, "行政级别不能为空");
            return;
        }

        String msg = "";
        // For example, with an industry whose name is "X", the dialog reads "确认创建X行业组织: " followed
        // by the short name. If the id is not in the list, the name part is empty.
        if (!TextUtils.equals(authIndustryId, "weibang_ins_id")) {
            msg = "确认创建" + getIndustryName3(authIndustryId) + "行业组织: ";
        } else {
            msg = "确认创建公共组织: ";
        }

        DialogUtils.showConfirmDialog(this, "温馨提示", msg + shortName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A local image path takes precedence over an avatar URL: onSelectImgResult sets
                // avatarPath, and only a custom avatar result (4104) clears it. If neither is set,
                // no request is sent and the waiting dialog opened just above is closed again.
                showWaittingDialog();
                if (!TextUtils.isEmpty(avatarPath)) {
                    // Encodes the local image into base64 text plus a file name, both passed along
                    // with the request.
                    ContentValues values = ImageCompressor.encodeImage(avatarPath);
                    String data64 = values.getAsString("data64");
                    String imageName = values.getAsString("fileName");

                    if (!TextUtils.equals(authIndustryId, "weibang_ins_id")) {
                        // The industry call takes the industry id and, unlike the public call,
                        // receives neither orgName nor the custom info JSON.
                        LabelDataManager.createOrgByIndustry(authIndustryId, "", shortName, data64, intro, cityId, imageName, avatarUrl, 0);
                    } else {
                        ContactDataHelper.createOrg("", shortName, orgName, data64, intro, cityId, imageName, 0, buildExtendInfoJson(), "");
                    }
                } else if (!TextUtils.isEmpty(avatarUrl)) {
                    if (!TextUtils.equals(authIndustryId, "weibang_ins_id")) {
                        // The last argument is 1 for a random or industry avatar URL and 0 once
                        // the user chose one.
                        LabelDataManager.createOrgByIndustry(authIndustryId, "", shortName, "", intro, cityId, "", avatarUrl, !avatarCustom ? 1 : 0);
                    } else {
                        ContactDataHelper.createOrg("", shortName, orgName, "", intro, cityId, "", !avatarCustom ? 1 : 0, buildExtendInfoJson(), avatarUrl);
                    }
                } else {
                    hideWaittingDialog();
                    ToastUtils.show(OrgCreatorActivity.this, "请重新设置组织头像");
                }
            }
        });
    }

    /**
     * Requires a connection first. The album option leads to the image result handled by
     * onSelectImgResult; the preset option returns an avatar_url result.
     */
    private void showAvatarMenu() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查网络连接");
            return;
        }
        List<ListMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                UIHelper.pickImageSingleCrop(OrgCreatorActivity.this);
            }
        }));

        menuItemList.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                UIHelper.startSelectAvatar(OrgCreatorActivity.this, avatarUrl, R.drawable.org_avatar_1, SelectAvatarActivity.USAGE_ORG);
            }
        }));


        ListMenuDialog.show(this, "修改头像", menuItemList);
    }

    /**
     * Converts each industry into ContentValues with title, id and logo url. The public entry is
     * recognized by its title "公共组织", not by its id.
     */
    private void showIndustryPicker() {

        List<ContentValues> items = new ArrayList<>();
        if (industryList != null && industryList.size() > 0) {
            for (int i = 0; i < industryList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("title", industryList.get(i).getIndustryName());
                values.put("id", industryList.get(i).getIndustryId());
                values.put("url", industryList.get(i).getIndustryLogo());
                items.add(values);
            }
        }
        DialogUtils.showListDialog(this, "选择行业类别", items, new DlgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContentValues values) {
                if (values == null)
                    return;
                String title = ContentValuesUtils.getString(values, "title");
                String id = ContentValuesUtils.getString(values, "id");
                String url = ContentValuesUtils.getString(values, "url");

                if (!TextUtils.equals(title, "公共组织")) {
                    authIndustryId = id;
                    industryDescTv.setText(title);

                    // Only the displayed image changes here; avatarUrl and avatarPath keep their
                    // earlier values for confirmCreate.
                    AvatarLoader.loadAvatar(OrgCreatorActivity.this, avatarIv, url, "", getAppTheme());

                } else {
                    authIndustryId = "weibang_ins_id";
                    industryDescTv.setText("公共组织");
                    if (defaultAvatarRes == 0) {
                        defaultAvatarRes = R.drawable.org_avatar_1;
                    }
                    AvatarLoader.loadAvatarRes(OrgCreatorActivity.this, avatarIv, defaultAvatarRes);
                }

                // Refreshes the quota line for the industry just picked.
                refreshOrgCountText();

            }
        });
    }

    /**
     * Returns "" when there are no rows; otherwise it serializes every row in on-screen order with
     * its title, value, uid and visibility flag. Every child must be a CustomExtendInfoView for
     * the cast to hold.
     */
    private String buildExtendInfoJson() {
        if (customInfoLayout.getChildCount() == 0) {
            return "";
        }
        List<OrgExtendInfoDef> orgExtendInfoDefs = new ArrayList<>();
        for (int i = 0; i < customInfoLayout.getChildCount(); i++) {
            CustomExtendInfoView extendInfoView = (CustomExtendInfoView) customInfoLayout.getChildAt(i);
            OrgExtendInfoDef orgExtendInfoDef = new OrgExtendInfoDef();
            orgExtendInfoDef.setContent(extendInfoView.getValue());
            orgExtendInfoDef.setExtendId(extendInfoView.getUid());
            orgExtendInfoDef.setTitle(extendInfoView.getName());
            orgExtendInfoDef.setShowForAll(extendInfoView.getShowForAll());
            orgExtendInfoDefs.add(orgExtendInfoDef);
        }
        return OrgExtendInfoDef.ListDeftoString(orgExtendInfoDefs);
    }

    /**
     * A public organization takes its limits and counts from the locally stored user record. An
     * industry takes them from LabelDataManager, and a null result hides the quota line.
     */
    private IndustryRelationDef getIndustryRelation() {


        Timber.i("getIndustryRelationDef mCurAuthIndustryId = %s", authIndustryId);
        if (TextUtils.equals(authIndustryId, "weibang_ins_id")) {
            IndustryRelationDef relationDef = new IndustryRelationDef();
            UserInfoDef user = UserInfoDef.getDbUserDef(getMyUid());
            relationDef.setMaxOrgCount(user.getOrgMaxCountCreate());
            relationDef.setMaxAuthorizeNormalManagerCount(user.getOrgMaxCountAuthorizeManager());
            relationDef.setOrgCount(user.getOrgCountCreated());
            relationDef.setAuthorizeNormalManagerCount(user.getOrgCountAuthorizeManager());
            relationDef.setAuthorizeNormalManagerLevel(user.getAuthorizeNormalManagerLevel());
            return relationDef;
        } else {
            return LabelDataManager.getIndustryRelation(getMyUid(), authIndustryId);
        }
    }

    /**
     * True when authIndustryId matches an entry in industryList; false for a null or empty list.
     */
    private boolean containsAuthIndustry() {

        if (industryList != null && industryList.size() > 0) {

            for (IndustryDef industry : industryList) {
                if (TextUtils.equals(authIndustryId, industry.getIndustryId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Create authority means the stored value equals 1; a missing user record counts as no
     * authority.
     */
    private boolean canCreateOrg() {
        UserInfoDef myUserInfo = UserInfoDef.getDbUserDef(getMyUid());
        return myUserInfo != null && 1 == myUserInfo.getOrgCreateAuthority();
    }

    /**
     * Rebuilds the list from the refreshed cache and keeps the selected industry if it still
     * exists. Otherwise it falls back to index 0. For example, the selection "a" is missing from
     * [public, "b"], so the public entry is selected.
     */
    private void reloadIndustries() {

        if (industryList != null) {
            industryList.clear();
        } else {
            industryList = new ArrayList<>();
        }
        // Replaces the list with the cached one, which may be null; every later reader checks for
        // null.
        industryList = LabelDataManager.getCreateOrgIndustryList(getMyUid());

        addPublicIndustry();

        if (!containsAuthIndustry()) {
            if (industryList != null && industryList.size() > 0) {
                authIndustryId = industryList.get(0).getIndustryId();
            }
        }

        industryDescTv.setText(getIndustryName3(authIndustryId));
        if (TextUtils.equals(authIndustryId, "weibang_ins_id")) {
            // A public selection asks for a random avatar instead of loading an industry logo.
            requestCreatableOrgs();
        } else {
            IndustryDef industryDef = findIndustryById(authIndustryId);
            if (industryDef != null) {
                String url = industryDef.getIndustryLogo();
                AvatarLoader.loadAvatar(this, avatarIv, url, industryDef.getIndustryName(), getAppTheme());
            }
        }

        refreshOrgCountText();
    }

    /**
     * Example: a limit of 5 with 2 created shows "您可创建5个组织，已创建2个". Without relation data the line
     * is hidden.
     */
    private void refreshOrgCountText() {
        IndustryRelationDef relationDef = getIndustryRelation();
        if (relationDef != null) {

            industryExtraTv.setVisibility(View.VISIBLE);
            industryExtraTv.setText(formatOrgCountText(relationDef.getMaxOrgCount(), relationDef.getOrgCount()));

        } else {

            industryExtraTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only requests a random avatar; the reply WB_GET_ORG_RANDOM_AVATAR_API sets avatarUrl and the
     * image.
     */
    private void requestCreatableOrgs() {


        OrgDataManager.requestRandomOrgAvatar(getMyUid());
    }

    /**
     * Returns the name of the first entry with a matching id, or "" when none matches.
     */
    private String getIndustryName3(String id) {

        if (industryList != null && industryList.size() > 0) {
            for (int i = 0; i < industryList.size(); i++) {

                IndustryDef industryDef = industryList.get(i);
                if (TextUtils.equals(id, industryDef.getIndustryId())) {
                    return industryDef.getIndustryName();
                }
            }
        }
        return "";
    }

    /**
     * Starts the screen with no extras; all state begins empty.
     */
    public static void startOrgCreator(Activity activity) {

        Intent intent = new Intent(activity, OrgCreatorActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Example: name "A" and address "B" give "【A】B"; an empty name gives just "B".
     */
    private void setLocationText(String name, String address) {
        String showText = "";
        if (!TextUtils.isEmpty(name)) {
            showText = "【" + name + "】" + address;
        } else {
            showText = address;
        }
        locationDescTv.setText(showText);
    }

    /**
     * Returns the first industry with the matching id, or null, which makes reloadIndustries skip
     * loading a logo.
     */
    private IndustryDef findIndustryById(String id) {
        if (industryList != null && industryList.size() > 0) {
            for (int i = 0; i < industryList.size(); i++) {
                IndustryDef industry = industryList.get(i);
                if (TextUtils.equals(id, industry.getIndustryId())) {
                    return industry;
                }
            }
        }
        return null;
    }

    private String formatOrgCountText(int total, int cur) {
        return "您可创建" + total + "个组织，" + "已创建" + cur + "个";
    }

    /**
     * Uses only the first image. The local path becomes a file URI for the loader and takes
     * precedence over avatarUrl when creating.
     */
    private void onSelectImgResult(List<ContentValues> images) {
        Timber.i("onSelectImgResult >>> images = %s", images);
        if (images != null && images.size() > 0) {
            avatarPath = images.get(0).getAsString("path");

            String uri = Uri.fromFile(new File(avatarPath)).toString();
            Timber.i("loadUri >>> imageUri = %s", uri);
            AvatarLoader.loadAvatar(this, avatarIv, uri, "", getAppTheme());
        }
    }

    /**
     * Parses the region tree and opens the picker with the current admin text as the initial
     * selection. A parse failure propagates to onEventMainThread.
     */
    private void showAdminCollection(JSONObject object) throws JSONException {

        RegionInfo regionInfo = new RegionInfo();
        regionInfo.parse(object);

        RegionPicker.show(this, regionInfo.getProvince(), regionInfo.getCity(), regionInfo.getDistrict(), adminDescTv.getText().toString(), false, new RegionPicker.RegionPickListener() {
            @Override
            public void onPicked(String provinceTitle, String cityTitle, String districtTitle, String id) {
                // The picked id replaces the one from the region node result, so the latest pick
                // wins.
                cityId = id;

                // Strips "不限" (unrestricted) levels. Example: "P,C,不限" becomes "P,C", and
                // "P,不限,不限" becomes "P", because the first replace removes each ",不限".
                String title = provinceTitle + "," + cityTitle + "," + districtTitle;
                title = title.replace(",不限", "").replace("不限,", "");
                adminDescTv.setText(title);
            }

            @Override
            public void onCancel() {

            }
        });

    }

}
