/*
 * Runs the screen for creating an organization: the user enters a name, picks an administrative
 * region, an optional avatar image and an optional map location, and chooses an industry or the
 * public organization. onCreate fills the industry list from the local cache and requests a fresh
 * copy, whose reply on the event bus runs refreshIndustryList to choose the current industry, its
 * avatar and the quota line. Picker screens return through onActivityResult and fill the shared
 * fields. submitOrganization validates the input and opens a confirm dialog. The create reply
 * arrives on the event bus and either finishes the activity or first uploads the chosen position,
 * finishing once that reply comes back.
 */
package com.youth.weibang.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ConfirmDialogs;
import com.youth.weibang.widget.LoadingDialog;
import com.youth.weibang.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CreateOrganization extends BaseActivity implements View.OnClickListener {

        public final String  logTag = "CreateOrganization";

        EditText orgNameEdit;                                //组织名称编辑框
        TextView industryCategoryView;                                //选择行业分类

        RoundedImageView avatarView;        // 头像

        private TextView regionView;        // 行政区划名

        private TextView detailView;        // 详情地址

        TextView quantityView;        // 名额

        private TextView locationView;     // 选择的位置地址

        /**
         * Filled only by the location picker result (request 119). A non-empty address is what
         * later decides whether a successful creation is followed by a position upload.
         */
        private String cityName;          // 选择的城市名
        private String cityCode;          // 选择的城市编码
        private String address;             // 城市内地址
        /**
         * Stays 0 until a location is picked, and 0 is also the fallback when the result intent
         * lacks "lat" or "lng".
         */
        private double latitude = 0;        // 纬度
        private double longitude = 0;       // 经度

        LoadingDialog      progressDialog = null;                      //进度条

        private int selectedIndex = 0;

        /**
         * Holds IndustryDef items. When the user has create authority, index 0 is the public entry
         * with id "weibang", added by addPublicIndustry after every load.
         */
        List industryDefs = null;                               //行业分类列表数据

        /**
         * Set only from the region picker result; the region check in submitOrganization reads the
         * displayed text, not this id.
         */
        String  regionId;                    // 行政地址id

        /**
         * "weibang" is the id of the public-organization entry. It selects the avatar loader, the
         * confirm message and the quota source, and refreshIndustryList replaces it when the
         * loaded list lacks it.
         */
        String curAuthIndustryId = "weibang";                      //选择的行业分类ID

        private static final File cameraDir = new File(Environment
                .getExternalStorageDirectory() + "/DCIM/Camera");

        AlertDialog alertDialog = null;

        /**
         * Path of the first image returned by the image picker. It is set even when no file exists
         * at that path.
         */
        String imagePath = "";
        private File photoFile = null;

        public static int DEFAULT_FLAG = 0;
        public static int ALT_FLAG     = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_create_organization);

                // Must stay paired with the unregister in onDestroy; while registered,
                // onEventMainThread receives bus events on the main thread.
                EventBus.getDefault().register(this);

                initViews();

                // The cached list may be null, so it is replaced with an empty list so that
                // addPublicIndustry and the lookup loops have a list to work on.
                industryDefs = LabelDataManager.getCreateOrgIndustryList(UserSession.getMyUid());
                if (null == industryDefs) {
                        industryDefs = new ArrayList();
                }
                addPublicIndustry();

                //获取组织行业列表
                LabelDataManager.requestCreateOrgIndustryList(UserSession.getMyUid());
        }


        @Override
        public String getKey() {
                return logTag;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Each branch acts only when data is non-null, so a picker that returns no intent
                // leaves the earlier values and views untouched.
                switch (requestCode) {
                        case 256:
                                if (data != null) {
                                        String regionStr = data.getStringExtra("selece_desc");
                                        regionId = data.getStringExtra("selece_id");
                                        Timber.i("regionStr = %s", regionStr);
                                        regionView.setText(regionStr);
                                }
                                break;
                        case 66:
                                if (data != null) {
                                        // The list holds ContentValues; loadImageUri uses only the
                                        // first entry's "path".
                                        ArrayList list = data.getParcelableArrayListExtra("outputList");
                                        if (list != null && list.size() > 0) {
                                                loadImageUri(list);
                                        }
                                }
                                break;

                        case 119:
                                // 获取地址
                                if (data != null) {
                                        cityName = data.getStringExtra("city_name");
                                        cityCode = data.getStringExtra("city_code");
                                        address = data.getStringExtra("address");
                                        latitude = data.getDoubleExtra("lat", 0);
                                        longitude = data.getDoubleExtra("lng", 0);
                                        locationView.setText(address);
                                        Timber.i("onActivityResult >>> mCity =%s, mCityCode = %s, mAddress = %s", cityName, cityCode, address);
                                }
                                break;
                }
        }


        @Override
        protected void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        /**
         * Handles three kinds of reply: organization creation (either option), the industry list,
         * and the position upload. Creation failures only show a toast and keep the screen open
         * for another try. Codes not listed show nothing.
         */
        public void onEventMainThread(WBEventBus msg) {
            if (WBEventOption.WB_CREATE_ORG == msg.getEventOption() ||
                WBEventOption.WB_CREATE_ORG_BY_INDUSTRY_ID == msg.getEventOption()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                switch (msg.getCode()) {
                    case 200:
                        ToastUtils.show(this, "创建成功");
                        // On success the event data is the new organization id, used to look up
                        // the organization's name for the position upload.
                        Object object = msg.getData();
                        if (null != object && object instanceof String) {
                            String orgId = (String)object;
                            OrgListDef orgListDef = UserManager.getOrgListDef(orgId);
                            // With a picked address the activity stays open until the
                            // WB_UPLOAD_ORG_POS_API reply arrives; without one it finishes at
                            // once.
                            if (!TextUtils.isEmpty(address)) {
                                OrgDataManager.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), cityCode, cityName, address, "", latitude, longitude);
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                        break;
                    case 1:
                        ToastUtils.show(this, "创建失败");
                        break;
                    case 679:
                        ToastUtils.show(this, "创建失败，组织已存在");
                        break;
                    case 678:
                        ToastUtils.show(this, "创建失败，您的创建组织数量已经达到上限");
                        break;
                }
            } else if (WBEventOption.WB_GET_CREATE_ORG_INDUSTRY_LIST == msg.getEventOption()) {
                switch (msg.getCode()) {
                    case 200:
                        refreshIndustryList();
                        break;
                }
            } else if (WBEventOption.WB_UPLOAD_ORG_POS_API == msg.getEventOption()) {
                switch (msg.getCode()) {
                    case 200:
                        ToastUtils.show(this, "组织位置设置成功");
                        break;
                    default:
                        ToastUtils.show(this, "组织位置设置失败");
                        break;
                }
                // Finishes whether or not the upload succeeded, because the organization was
                // already created before the upload started.
                finish();
            }
        }


        /**
         * 初始化界面
         */
        public void initViews() {

                setHeaderText("创建新组织");

                // Registers this activity as the confirm icon's listener, so a tap reaches onClick
                // with header_right_iv and submits.
                setsecondImageView(ThemeUtils.getConfirmIcon(PrefsHelper.getThemeIndex(this)), this);
                showHeaderBackBtn(true);
                setHeaderRightVisible(false);

                orgNameEdit = (EditText) findViewById(R.id.create_org_name_et);
                industryCategoryView = (TextView) findViewById(R.id.create_org_industry_category);
                // Matches the default curAuthIndustryId "weibang" until refreshIndustryList sets
                // the real industry name.
                industryCategoryView.setText("公共组织");


                regionView = (TextView) findViewById(R.id.create_org_setting_administrative_name);

                detailView = (TextView) findViewById(R.id.create_org_detail_et);

                quantityView = (TextView) findViewById(R.id.create_org_quantity_tv);
                // Hidden until refreshIndustryList finds quota data for the current industry.
                quantityView.setVisibility(View.GONE);

                locationView = (TextView) findViewById(R.id.create_org_location_tv);

                //创建组织名称
                orgNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Pressing the keyboard's done action submits the form. Returning
                                // false leaves the event unconsumed, so the editor's default done
                                // handling still runs.
                                if ( actionId == EditorInfo.IME_ACTION_DONE ){
                                        submitOrganization();
                                }
                                return false;
                        }
                });

                orgNameEdit.addTextChangedListener(new TextWatcher(){

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                });

                //选择行业分类
                industryCategoryView.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                                InputMethodUtils.hideSoftInput(CreateOrganization.this);
                        }
                });


                // Created once and dismissed when any create reply arrives.
                if (null == progressDialog) {
                        progressDialog = new LoadingDialog(this, "");
                }

                avatarView = (RoundedImageView) findViewById(R.id.create_org_avatar);
                avatarView.setOnClickListener(new AvatarClickListener(this));

                //选择行政区划
                regionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRegionPicker();
                    }
                });

                //选择组织位置
                findViewById(R.id.create_org_location_view).setOnClickListener(new LocationClickListener(this));
        }

        /**
         * Sends this activity's canonical class name as "activity_name". The picked region comes
         * back under request code 256 in onActivityResult.
         */
        final void openRegionPicker() {
            Intent intent = new Intent(this, OrgAdminRegionActivity.class);
            intent.putExtra("activity_name", CreateOrganization.class.getCanonicalName());
            startActivityForResult(intent, 256);
            ActivityTransition.startEnterAnimation(this);
        }

        /**
         * 提交添加组织申请
         */
        public void submitOrganization() {
                String orgName = orgNameEdit.getText().toString().trim();
                String detailStr = detailView.getText().toString();

                String regionStr = regionView.getText().toString();

                // The displayed region text is checked, not regionId, so any text already in the
                // view passes this check.
                if (TextUtils.isEmpty(regionStr.toString())) {
                    ToastUtils.show(this, "行政级别不能为空");
                    return;
                }

                if (orgName.trim().length() == 0) {
                        ToastUtils.show(this, "组织名不能为空");
                        // Clears a name made only of spaces so the field shows as empty after the
                        // toast.
                        orgNameEdit.setText("");
                        return;
                }

                ConfirmDialogs.show(
                        this,
                        "温馨提示",
                        (!TextUtils.equals(curAuthIndustryId, "weibang")) ? "确认创建" + getIndustryNameById(curAuthIndustryId) + "行业组织: " + orgName : "确认创建公共组织: " + orgName,
                        new CreateOrgConfirmListener(this, detailStr, orgName)
                );

        }

        @Override
        public void onClick(View view) {
                // The header confirm icon is the only view routed here; the other views have their
                // own listeners.
                switch (view.getId()) {
                case R.id.header_right_iv:
                        submitOrganization();
                        InputMethodUtils.hideSoftInput(CreateOrganization.this);
                        break;
                        default:
                                break;
                }
        }

        //获取行业名称
        private String getIndustryNameById(String industryId){
                if ( industryDefs != null && industryDefs.size() > 0 ){
                        for ( int i=0; i<industryDefs.size(); i++ ){
                                IndustryDef industry = (IndustryDef) industryDefs.get(i);
                                if ( TextUtils.equals(industryId, industry.getIndustryId()) )
                                        return industry.getIndustryName();
                        }
                }
                return "";
        }

        /**
         * Shows only the first picked image. If no file exists at its path the avatar keeps its
         * current image, though imagePath has already been changed.
         */
        private void loadImageUri(List list) {
                Timber.i("loadUri >>> images = %s", list);
                if ( list != null && list.size() > 0 ){
                        ContentValues content = (ContentValues) list.get(0);
                        imagePath = content.getAsString("path");
                        File file = new File(imagePath);
                        if ( file.exists() ) {
                                String imageUri = Uri.fromFile(file).toString();
                                Timber.i("loadUri >>> imageUri = %s", imageUri);
                                // The public organization and industry organizations use different
                                // avatar display helpers, chosen by the current industry id.
                                if (TextUtils.equals(curAuthIndustryId, "weibang")) {
                                    ImageLoader2.displayOrgAvatar(avatarView, imageUri);
                                } else {
                                    ImageLoader2.displayIndustryAvatar(avatarView, imageUri);
                                }
                        }
                }
        }



        /**
         * Rebuilds the industry list, then keeps the current industry if it is still listed or
         * falls back to the first entry, and updates the label, the avatar and the quota line to
         * match.
         */
        private void refreshIndustryList() {
                if ( industryDefs != null ){
                        industryDefs.clear();
                } else {
                        industryDefs = new ArrayList();
                }
                // Reloads from LabelManager, so the clear() above only touches the old list
                // object; a null result is replaced with an empty list, as in onCreate.
                industryDefs = LabelDataManager.getCreateOrgIndustryList(UserSession.getMyUid());
                if (null == industryDefs) {
                        industryDefs = new ArrayList();
                }
                addPublicIndustry();
                Timber.i("notifyDataSetChanged mIndustryDefs size = %s", industryDefs.size());
                // Example: if the user lacks create authority, the "weibang" entry is not added,
                // so with a loaded list [A, B] the current id becomes A's. With an empty list the
                // id stays unchanged.
                if ( !containsCurIndustry() && industryDefs != null && industryDefs.size() > 0 ){
                        IndustryDef industryDef = (IndustryDef)industryDefs.get(0);
                        curAuthIndustryId = industryDef.getIndustryId();
                }
                // Shows an empty label when the current id is not in the list.
                industryCategoryView.setText(getIndustryNameById(curAuthIndustryId));
                // Cancels any pending image load on the avatar so a late result cannot overwrite
                // the image set below.
                ImageLoader.getInstance().cancelDisplayTask(avatarView);
                if (TextUtils.equals(curAuthIndustryId, "weibang")) {
                    avatarView.setImageDrawable(getResources().getDrawable(R.drawable.wb3_gqt_pic));
                } else {
                    IndustryDef industryDef = findIndustryById(curAuthIndustryId);
                    // An industry missing from the list gets an empty logo URL instead of a null
                    // lookup result.
                    String imgUrl = (null != industryDef) ? industryDef.getIndustryLogo() : "";
                    ImageLoader2.displayIndustryAvatar(avatarView, imgUrl);
                }

                // A null relation hides the quota line. The public branch of
                // getIndustryRelationDef never returns null, so the line is always shown for it.
                IndustryRelationDef def = getIndustryRelationDef();
                if (null != def) {
                    quantityView.setVisibility(View.VISIBLE);
                    quantityView.setText(buildOrgCountText(def.getMaxOrgCount(), def.getOrgCount()));
                } else {
                    quantityView.setVisibility(View.GONE);
                }
        }

    /**
     * For the public organization it builds quota data from the current user's info. If that info
     * is null it returns an unfilled object rather than null. For an industry it returns the
     * cached relation, which may be null.
     */
    final IndustryRelationDef getIndustryRelationDef() {
        Timber.i("getIndustryRelationDef mCurAuthIndustryId = %s", curAuthIndustryId);
        IndustryRelationDef def;
        if (TextUtils.equals(curAuthIndustryId, "weibang")) {
            def = new IndustryRelationDef();
            UserInfoDef infoDef = UserManager.getMyUserInfo();
            if (null != infoDef) {
                def.setMaxOrgCount(infoDef.getOrgMaxCountCreate());
                def.setMaxAuthorizeNormalManagerCount(infoDef.getOrgMaxCountAuthorizeManager());
                def.setOrgCount(infoDef.getOrgCountCreated());
                def.setAuthorizeNormalManagerCount(infoDef.getOrgCountAuthorizeManager());
                def.setAuthorizeNormalManagerLevel(infoDef.getAuthorizeNormalManagerLevel());
            }
        } else {
            def = LabelDataManager.getIndustryRelation(UserSession.getMyUid(), curAuthIndustryId);
        }
        return def;
    }

    /**
     * Only users whose org-create authority equals 1 get the public entry. It goes at index 0, so
     * it is the first fallback in refreshIndustryList.
     */
    private void addPublicIndustry() {
                if (hasCreateAuthority()) {
                        IndustryDef industryDef = new IndustryDef();
                        industryDef.setIndustryId("weibang");
                        industryDef.setIndustryName("公共组织");
                        if (null != industryDefs) {
                                industryDefs.add(0, industryDef);
                        }
                }
        }

    private boolean hasCreateAuthority() {
        UserInfoDef userInfoDef = UserManager.getMyUserInfo();
        return (null != userInfoDef && 1 == userInfoDef.getOrgCreateAuthority());
    }

    /**
     * Scans the whole list without stopping early and is true if any entry's id equals
     * curAuthIndustryId. It is false for a null or empty list.
     */
    private boolean containsCurIndustry() {
                boolean result = false;
                if ( industryDefs != null && industryDefs.size() > 0 ){
                        for ( int i=0; i<industryDefs.size(); i++ ){
                                IndustryDef industry = (IndustryDef) industryDefs.get(i);
                                if ( TextUtils.equals(curAuthIndustryId, industry.getIndustryId()) )
                                        result = true;
                        }
                }
                return result;
        }

    /**
     * Returns the first entry with a matching id, or null when none matches.
     */
    private IndustryDef findIndustryById(String industryId) {
        if (industryDefs != null && industryDefs.size() > 0) {
            for (int i = 0; i < industryDefs.size(); i++) {
                IndustryDef industryDef = (IndustryDef) industryDefs.get(i);
                if (TextUtils.equals(industryId, industryDef.getIndustryId()))
                    return industryDef;
            }
        }
        return null;
    }

    /**
     * Example: (5, 2) gives "您可创建5个组织，已创建2个", with the maximum first and the created count second.
     */
    final String buildOrgCountText(int canCreateMaxOrgCount, int canCreateOrgCount) {
                return "您可创建" + canCreateMaxOrgCount + "个组织，已创建" + canCreateOrgCount + "个";
    }
}
