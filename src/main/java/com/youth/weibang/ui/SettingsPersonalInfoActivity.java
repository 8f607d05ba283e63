/*
 * Edits the signed-in user's profile: onCreate loads the user record and its additional attributes
 * from the local database, binds them to the text views, and every row then opens a text input
 * screen, a choice dialog or a picker. Edits come back through dialog callbacks or through
 * onActivityResult by request code, and are sent with ChatMessageSender.modifyUserAdditional,
 * ContactDataHelper.updateUserInfo or uploadAvatar. Server replies arrive as WBEventBus events in
 * onEventMainThread, which reload the database copies and rebind the views. pendingValueCallback,
 * addCallback and editCallback hold the field-specific handler between launching a screen and
 * receiving its result, so each must be set before its screen starts. modifyNumberAlert, refreshed
 * after each update, decides whether changes to birthday and sex need a confirmation.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.RegionInfo;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.AlertModifyNumberDef;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.utils.RegionPicker;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.BirthdayPicker;
import de.hdodenhof.circleimageview.CircleImageView;
import com.youth.weibang.widget.CustomExtendInfoView;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 功能描述：个人信息设置
 */
public class SettingsPersonalInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built once from the external storage root; onCreate turns it into photoUri, and request 6
     * saves the returned bitmap into this folder before uploading it.
     */
    private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    /**
     * Receives a map whose "string" key holds the text returned by the shared input screen; each
     * implementation adds its own server key and sends the map.
     */
    private interface ValueCallback2 {
        void onValue(ContentValues values);
    }

    /**
     * Called from request 47 when the result's type extra is not 0, to apply an edit to an
     * existing custom attribute identified by uid.
     */
    private interface ExtendEditCallback {
        void onExtendEdited(String extendName, String extendValue, String uid, int showforall);
    }

    private TextView companyText;
    private TextView nicknameText;
    private TextView jobText;
    private TextView sexText;
    private TextView politicsText;
    private TextView workClassText;
    private TextView goodAtText;
    private TextView honourText;
    private TextView hobbyText;
    private TextView marriedText;
    private TextView commutingText;
    private TextView cityText;
    private View cityView;
    private View nameView;
    private TextView nameText;
    private TextView routeText;
    private TextView birthdayText;
    private ScrollView scrollView;
    private TextView extendAddText;
    private LinearLayout customInfoLayout;
    private LinearLayout unsubscribeLayout;
    /**
     * Set in onCreate from cameraDir; request 2 crops into it and request 4 uploads its path as
     * the new avatar.
     */
    private Uri photoUri;
    /**
     * Filled from SWG_GET_USER_TAGS and SWG_ADD_USER_TAG replies; while null or empty, a tap on
     * the hobby row may offer the label-choice dialog.
     */
    private List<Tag> tags;
    /**
     * Loaded from the database in onCreate and replaced by ContactDataHelper.getMyUserInfo after a
     * successful WB_USER_INFO_UPDATE; onResume only loads labels once it is non-null.
     */
    private UserInfoDef userInfo = null;
    /**
     * Source of every extended field and of the custom attribute JSON; reloaded after user-info
     * and additional-attribute updates, and patched in place by the region picker.
     */
    private UserAdditionalDef userAdditional = null;
    private CircleImageView avatarView = null;
    /**
     * Replaced on every custom row click, so only the handler of the most recently tapped row is
     * live when request 47 returns.
     */
    private ExtendEditCallback editCallback = null;
    /**
     * Set by extendAddTip just before AddExtendActivity starts; request 47 calls it when the
     * result's type extra is 0.
     */
    private AddExtendActivity.ExtendInfoListener addCallback = null;
    /**
     * Stays null until the first loadAlertNumbers reply; while null or not alerting, birthday and
     * sex changes are saved without a count warning.
     */
    private AlertModifyNumberDef modifyNumberAlert = null;


    //当前输入值保存
    private ValueCallback2 pendingValueCallback;


    /**
     * Returns the same literal that onEventMainThread compares with AppContext.currentUserName
     * before it handles tag events.
     */
    @Override
    public String getKey(){return "SettingsPersonalInfoActivity";};

    /**
     * Must run after setContentView, because it looks up every view and attaches click listeners;
     * onCreate calls it before binding data so bindUserInfo finds its text views.
     */
    private void initView() {
        setHeaderText("编辑资料");
        showHeaderBackBtn(true);

        sexText = (TextView) findViewById(R.id.personal_info_sex_tv);
        companyText = (TextView) findViewById(R.id.personal_info_setting_company_tv);
        nicknameText = (TextView) findViewById(R.id.personal_info_nickname_tv);
        jobText = (TextView) findViewById(R.id.personal_info_setting_job_tv);

        avatarView = (CircleImageView) findViewById(R.id.perssonal_info_setting_h_img);
        // Shows the theme's default avatar until bindUserInfo or an avatar update event loads the
        // real picture.
        avatarView.setImageResource(ThemeUtils.getDefaultAvatarRes(ThemeUtils2.getTheme(this),true));
        avatarView.setOnClickListener(this);
        findViewById(R.id.perssonal_info_setting_lyout).setOnClickListener(this);

        birthdayText = (TextView) findViewById(R.id.personal_info_setting_birthday_tv);

        politicsText = (TextView) findViewById(R.id.personal_info_setting_politics_status_tv);
        workClassText = (TextView) findViewById(R.id.personal_info_setting_work_class_tv);
        goodAtText = (TextView) findViewById(R.id.personal_info_setting_goodat_tv);
        honourText = (TextView) findViewById(R.id.personal_info_setting_honour_tv);
        marriedText = (TextView) findViewById(R.id.personal_info_setting_married_tv);
        commutingText = (TextView) findViewById(R.id.personal_info_setting_yiditongqin_tv);
        hobbyText = (TextView) findViewById(R.id.personal_info_setting_hobby_tv);
        cityText = (TextView) findViewById(R.id.use_info_settings_city_tv);
        cityView = findViewById(R.id.use_info_settings_city_view);
        nameView = findViewById(R.id.use_info_settings_name_view);
        nameText = (TextView) findViewById(R.id.use_info_settings_name_tv);
        routeText = (TextView) findViewById(R.id.personal_info_setting_My_Routey_tv);

        scrollView = (ScrollView) findViewById(R.id.person_info_scrollView);

        extendAddText = (TextView) findViewById(R.id.PersonDetail_info_manager_add_extendAttribute_tv);

        customInfoLayout = (LinearLayout) findViewById(R.id.persion_custom_info_layout);

        unsubscribeLayout = (LinearLayout) findViewById(R.id.personalinfo_modify_unsubscribe_layout);
        unsubscribeLayout.setOnClickListener(this);

        View view = findViewById(R.id.personalinfo_footprint_layout);
        // The footprint row is shown only when the map attention feature is enabled; otherwise it
        // is GONE and takes no space.
        if (AppFeatureManager.isAppEnabled(AppListDef.AppType.MAP_ATTEN))
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);

        // Tints three indicator backgrounds with the theme colour; the cast requires these
        // backgrounds to be GradientDrawable shapes, or it throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) findViewById(R.id.persion_detail_left__first_v).getBackground();
        drawable.setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));

        GradientDrawable drawable2 = (GradientDrawable) findViewById(R.id.persion_detail_left_two_v).getBackground();
        drawable2.setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));

        GradientDrawable drawable3 = (GradientDrawable) findViewById(R.id.persion_detail_left_three_v).getBackground();
        drawable3.setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));

        findViewById(R.id.personal_info_setting_hobby_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label-choice offer applies only when the user has no tags yet and loadLabels
                // found label names in the other categories; otherwise the tag manager opens at
                // once.
                if ((null == tags || tags.size() <= 0) && null != labelNames && labelNames.size() > 0) {
                    // The flag is written as true before the dialog appears, so the offer shows at
                    // most once for this preferences store; later taps go straight to
                    // TagManageMactivity.
                    boolean isShowedDlg = PrefsHelper.getBoolean(getApplicationContext(), PrefsHelper.DEFAULT_PREFS,
                            "user_show_dlg_hobby_other_tags");
                    if (!isShowedDlg) {
                        PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.DEFAULT_PREFS,
                                "user_show_dlg_hobby_other_tags", true);
                        DialogUtils.showLabelChoiceDialog(
                                SettingsPersonalInfoActivity.this,
                                "您还未设置个人标签，是否使用您的兴趣爱好、就近家教、志愿者中的标签。",
                                labelNames,
                                getAppTheme(),
                                new DialogUtils.ContentValuesListListener() {
                                    @Override
                                    public void onConfirm(List<String> data) {
                                        // Adds the chosen names as the user's tags; the
                                        // SWG_ADD_USER_TAG reply then replaces tags and refreshes
                                        // the hobby text.
                                        MarriageApi.addUserTags("", getMyUid(), data);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Chosen instead of confirming in the dialog, this opens
                                        // the tag manager the same way as the other two branches.
                                        TagManageMactivity.start(SettingsPersonalInfoActivity.this, "", 20);
                                    }
                                });
                    } else {
                        TagManageMactivity.start(SettingsPersonalInfoActivity.this, "", 20);
                    }
                } else
                    TagManageMactivity.start(SettingsPersonalInfoActivity.this, "", 20);
            }
        });

        // Changing the phone number first needs the login password, which is encoded and validated
        // on the server; the WB_VALIDATE_PASSWORD_API reply opens ChangePhoneNumActivity on code
        // 200, otherwise showPasswordError.
        findViewById(R.id.personalinfo_modify_phone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showInputDialog(SettingsPersonalInfoActivity.this, "输入登录密码", "", "", "", "", InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, true, new DialogUtils.InputCallback() {
                            @Override
                            public void onClick(String s) {
                                // The raw password never leaves this callback; only the
                                // PasswordEncoder result goes to validatePassword.
                                String enStr = PasswordEncoder.encode(s);
                                OrgDataManager.validatePassword(getMyUid(), enStr);
                            }
                        }
                        , null);
            }
        });
        // 二维码点击
        findViewById(R.id.personal_info_setting_code_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyTwoDimenCodeActivity.launch(SettingsPersonalInfoActivity.this,true);
            }
        });

        // Sets pendingValueCallback before the input screen starts, because request 258 hands the
        // returned text to whatever callback is pending at that moment.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingValueCallback = new ValueCallback2() {
                    @Override
                    public void onValue(ContentValues values) {
                        String nameStr = values.getAsString("string");
                        nameText.setText(nameStr);
                        // The map passed on still holds the "string" key as well, so both keys go
                        // out in the same modifyUserAdditional call.
                        values.put("full_name", nameStr);
                        ChatMessageSender.modifyUserAdditional(getMyUid(), values);
                    }
                };
                // Opens the shared input screen with the current name and a 20-character limit;
                // its text returns under request 258.
                UIHelper.startInputActivityWithNull(SettingsPersonalInfoActivity.this, "姓名", nameText.getText().toString(), "请输入您的姓名(20字以内)", 20, 0, true);
            }
        });

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server for region data instead of opening a picker directly; the
                // WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE reply opens showRegionPicker.
                ChatMessageSender.requestAdministrationCollection(getMyUid());
            }
        });

        extendAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                extendAddTip();
            }
        });

    }

    /**
     * 添加自定义属性提示
     */
    private void extendAddTip() {
        // The limit of 30 counts child views, which refreshExtendInfos builds one per custom
        // attribute; with 30 rows present, a toast replaces the add screen.
        if (null != customInfoLayout && customInfoLayout.getChildCount() >= 30) {
            ToastUtils.show(SettingsPersonalInfoActivity.this, "最多只能添加30个自定义信息");
            return;
        }

        // Stored before the add screen starts so that request 47 with type 0 can reach it.
        addCallback = new AddExtendActivity.ExtendInfoListener() {
            @Override
            public void onResult(String uid, String extendName, String extendValue, int showforall) {
                // Re-parses the stored JSON, appends the new entry and sends the whole list as
                // "custom_attribute"; the rows are rebuilt only when the
                // WB_MODIFY_USER_ADDITIONAL_ATTR_API success event reloads userAdditional.
                List<OrgExtendInfoDef> extendInfoDefs = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(userAdditional.getExtendAttributeJson());
                if(null == extendInfoDefs){
                    extendInfoDefs = new ArrayList<>();
                }

                extendInfoDefs.add(OrgExtendInfoDef.newDef(uid, extendName, extendValue,showforall));

                ContentValues values = new ContentValues();
                values.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(extendInfoDefs));
                ChatMessageSender.modifyUserAdditional(getMyUid(), values);
            }
        };
        // A fresh random UUID goes to the add screen, and the result's "id" extra becomes the
        // extend id of the entry built in addCallback.
        AddExtendActivity.startWithId(SettingsPersonalInfoActivity.this, "", "", 0, UUID.randomUUID().toString(), 2);
    }

    /**
     * 刷新扩展信息
     */
    private void refreshExtendInfos() {
        // Rebuilds one CustomExtendInfoView per custom attribute parsed from userAdditional's
        // JSON.
        List<OrgExtendInfoDef> extendInfoDefs = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(userAdditional.getExtendAttributeJson());

        // When the JSON cannot be parsed into a list, the existing rows are left as they are.
        if(null == extendInfoDefs) return;

        // Clears first so repeated refreshes after update events do not stack duplicate rows.
        customInfoLayout.removeAllViews();
        for(OrgExtendInfoDef item : extendInfoDefs){
            // Every row's handlers close over this one list; edits and deletes change it in place
            // and then send the whole list, not only the changed entry.
            CustomExtendInfoView.Builder builder = new CustomExtendInfoView.Builder(SettingsPersonalInfoActivity.this, false);
            builder.setNameText(item.getTitle());
            builder.setShowForAll2(item.getShowForAll());
            builder.setNameLines(1);
            builder.setNameTextSize(14);
            builder.setValueTextSize(14);
            builder.setValueTextColor(R.color.dark_gray_text_color);
            builder.setNameWidth(DensityUtils.dip2px(100.0F, SettingsPersonalInfoActivity.this));
            builder.setValueText(item.getContent());
            builder.bindCallback(new CustomExtendInfoView.Callback2() {
                @Override
                public void onItemClick(CustomExtendInfoView v) {

                    // Created per click, so the callback always refers to the row that was tapped
                    // last before the edit screen returns.
                    editCallback = new ExtendEditCallback() {
                        @Override
                        public void onExtendEdited(String extendName, String extendValue, String uid, int showforall) {

                            for(int i = 0; i< extendInfoDefs.size(); i++){
                                // Matches by extend id against the row's getUid(); every entry
                                // with that id receives the new title, content and visibility.
                                if(extendInfoDefs.get(i).getExtendId().equals(uid)){
                                    extendInfoDefs.get(i).setContent(extendValue);
                                    extendInfoDefs.get(i).setTitle(extendName);
                                    extendInfoDefs.get(i).setShowForAll(showforall);
                                }
                            }

                            ContentValues values = new ContentValues();
                            values.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(extendInfoDefs));
                            ChatMessageSender.modifyUserAdditional(getMyUid(), values);
                        }
                    };
                    // Usage 1 with the row's uid means request 47 returns a non-zero type, which
                    // routes the result to editCallback rather than addCallback.
                    AddExtendActivity.startWithId(SettingsPersonalInfoActivity.this, v.getName(), v.getValue(),1 ,v.getUid(), 2);

                }

                @Override
                public void onDeleteClick(CustomExtendInfoView v) {
                    // Passes the shared list so the confirmed delete changes the same entries the
                    // edit handler works on.
                    confirmDeleteExtend(extendInfoDefs, v);
                }
            });
            // Each row is built with its entry's extend id, which the edit and delete handlers
            // compare against when they match entries.
            customInfoLayout.addView(builder.build(item.getExtendId()));
        }
    }

    private void openUnsubscribe() {
        UnsubscribeActivity.start(this);
    }

    /**
     * Shows a dialog after a failed password check; it is shown first and its window content then
     * replaced by a title-less layout whose single button only dismisses it.
     */
    private void showPasswordError() {


        final ConfirmDialog dlg = new ConfirmDialog(SettingsPersonalInfoActivity.this);
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();

        window.setContentView(R.layout.confirm_dialog_without_title);
        TextView titileTitle = (TextView) window.findViewById(R.id.dialog_without_title_content_tv);
        titileTitle.setText("温馨提示：密码输入错误");

        window.findViewById(R.id.dialog_without_title_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

    }


    /**
     * Skips binding when the record is null or has an empty uid; otherwise fills base fields from
     * def and every extended field from userAdditional, which must already be loaded.
     */
    private void bindUserInfo(UserInfoDef def){

        if (def == null || TextUtils.isEmpty(def.getUid())) {
            Timber.i("initPageData userinfo = null.");
            return;
        }

        companyText.setText(def.getCompany());

        nicknameText.setText(def.getNickname());
        jobText.setText(def.getProfession());
        // Sex codes are strings: "1" shows male and "2" female; any other value leaves the
        // previous text in place.
        if ("1".equals(def.getSex())) {
            sexText.setText("男");
        } else if ("2".equals(def.getSex())) {
            sexText.setText("女");
        }

        // The middle-size URL only gates the load; the full avatar URL is what gets loaded,
        // together with the user's online status.
        if (!StringUtils2.isBlank(def.getMiddleAvatarUrl()))
            ImageLoader2.loadAvatar(UserStatusHelper.getOnlineStatus(SettingsPersonalInfoActivity.this, def.getStatus()), def.getAvatarUrl(), avatarView);

        Timber.i("initPageData >>> getPoliticalStatus = %s, getBranchWork = %s, getSpeciality = %s ,getFullName = %s",
                userAdditional.getPoliticalStatus(), userAdditional.getBranchWork(), userAdditional.getSpeciality(), userAdditional.getFullName());

        // 所在城市
        if (TextUtils.isEmpty(userAdditional.getAdministration()) || TextUtils.equals("无", userAdditional.getAdministration())) {
            cityText.setText("");
        } else {
            cityText.setText(UIHelper.getDisplayCityName(userAdditional.getAdministration()));
        }

        // Only 0 and -1 count as unset; any other value, including negatives below -1, is
        // formatted as yyyy-MM-dd, so -1 shows blank while -2 shows a date.
        if(userAdditional.getDateBirth() > 0 || userAdditional.getDateBirth() < -1) {
            birthdayText.setText(DateUtils.formatTime(userAdditional.getDateBirth(), "yyyy-MM-dd"));
        } else {
            birthdayText.setText("");
        }

        // 政治面貌
        if (!TextUtils.isEmpty(userAdditional.getPoliticalStatus())) {
            politicsText.setText(userAdditional.getPoliticalStatus());
        } else {
            politicsText.setText("");
        }

        // 工种
        if (!TextUtils.isEmpty(userAdditional.getBranchWork())) {
            workClassText.setText(userAdditional.getBranchWork());
        } else {
            workClassText.setText("");
        }

        // 特长
        if (!TextUtils.isEmpty(userAdditional.getSpeciality())) {
            goodAtText.setText(userAdditional.getSpeciality());
        } else {
            goodAtText.setText("");
        }

        // 最高荣誉
        if (!TextUtils.isEmpty(userAdditional.getBlueRibbon())) {
            honourText.setText(userAdditional.getBlueRibbon());
        } else {
            honourText.setText("");
        }

        // 婚否
        if (userAdditional.getMaritalStatus() == 0) {
            marriedText.setText("");
        } else if (1 == userAdditional.getMaritalStatus()) {
            marriedText.setText("未婚");
        } else if (2 == userAdditional.getMaritalStatus()) {
            marriedText.setText("已婚");
        } else if (3 == userAdditional.getMaritalStatus()) {
            marriedText.setText("离异");
        }

        // 是否异地通勤
        if (userAdditional.getMultiCommuting() == 0) {
            commutingText.setText("");
        } else if (1 == userAdditional.getMultiCommuting()) {
            commutingText.setText("是");
        } else if (2 == userAdditional.getMultiCommuting()) {
            commutingText.setText("否");
        }


        nameText.setText(userAdditional.getFullName());
        Timber.i("initPageData >>> fullName = %s", userAdditional.getFullName());

        // The custom rows are rebuilt last, from the same userAdditional that filled the fields
        // above.
        refreshExtendInfos();
    }

    /**
     * 我的动态轨迹设置入口
     *
     * @param v
     */
    public void enterMyRoute(View v) {
        // Takes a View only so it can serve as a click handler; the route switch itself lives in
        // MapAttentionSetting, and the row text refreshes on the attention collection event.
        MapAttentionSetting.start(this);
    }


    /**
     * Launches with a plain intent; everything this screen shows is loaded from the database in
     * onCreate, so no extras are needed.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsPersonalInfoActivity.class);
        activity.startActivity(intent);
    }


    /**
     * 选择出生日期监听器
     * @param v
     */
    public void selectBirthday(View v) {

        // The picker starts at the displayed date parsed as yyyy-MM-dd, or at defaultBirthdate()
        // when the text is empty; it cannot be cancelled by touching outside.
        BirthdayPicker picker = new BirthdayPicker(this);
        long defaultTime = defaultBirthdate();
        picker.show("选择出生日期", !TextUtils.isEmpty(birthdayText.getText().toString()) ? DateUtils.parseTime(birthdayText.getText().toString(), "yyyy-MM-dd") : defaultTime);
        picker.setCancelable(false);
        picker.setListener(new BirthdayPicker.BirthdaySelectListener() {
            @Override
            public void onSelect(long time) {
                Timber.i("onSelect >>> time = %s", time);
                // A picked time goes through the change-count check before being saved.
                confirmBirthdayModify(time);
            }

            @Override
            public void onClear() {
                // Clearing only empties the displayed text; no request is sent.
                birthdayText.setText("");
            }
        });
    }

    /**
     * Computes remaining = allowed total minus changes used. With a total of 3 and 1 used,
     * remaining is 2 and the message says 1 chance will be left; with 1 it warns this is the last
     * change; with 0 it shows a notice only and saves nothing.
     */
    private void confirmBirthdayModify(final long time) {
        String dateStr = DateUtils.formatTime(time, "yyyy年MM月dd日");
        Timber.d("dlgModifyBirthTimesWarn >>> dateStr = %s", dateStr);
        // A missing alert or isAlert() false skips every dialog and saves directly.
        AlertModifyNumberDef alertDef = modifyNumberAlert;
        if (alertDef != null && alertDef.isAlert()) {
            int remaining = modifyNumberAlert.getTotalCanModifyBirthtimeNumber() - modifyNumberAlert.getModifyBirthtimeNumber();
            String message;
            if (remaining == 0) {
                message = String.format("您已经修改出生年月%s次，不能再修改。",
                        modifyNumberAlert.getModifyBirthtimeNumber());
            } else if (1 == remaining) {
                message = String.format("确认将出生年月修改为%s吗？您将不能再修改出生年月了哦", dateStr);
            } else if (remaining > 1) {
                message = String.format("确认将出生年月修改为%s吗？您将只剩%s次修改机会了哦", dateStr, remaining - 1);
            } else {
                // A negative remainder gets an empty message but still reaches the confirm dialog
                // below, since only exactly 0 blocks the save.
                message = "";
            }
            if (remaining == 0) {
                DialogUtils.showNoticeDialog(this, "温馨提示", message, "确定", "", null);
            } else {
                DialogUtils.showConfirmDialog(this, "温馨提示", message, "确认修改", "我再想想",
                        "#888888", ThemeUtils.getIconColor(this), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveBirthday(time);
                            }
                        }, null);
            }
        } else {
            saveBirthday(time);
        }
    }

    /**
     * Sends the time under "date_of_birth" and updates the text immediately, without waiting for
     * the server reply.
     */
    private void saveBirthday(long time) {
        ContentValues values = new ContentValues();
        values.put("date_of_birth", time);
        ChatMessageSender.modifyUserAdditional(getMyUid(), values);
        birthdayText.setText(DateUtils.formatTime(time, "yyyy-MM-dd"));
    }

    /**
     * Sends {"hobby": text} through updateUserInfo; only the JSON put can throw here, and that is
     * logged and the request skipped.
     */
    private void saveHobby(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("hobby", text);
            ContactDataHelper.updateUserInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current hobby from userInfo; the result comes back under request 0 in the
     * "curhobby" extra.
     */
    public void selectHobby(View v) {
        Intent intent = new Intent(this, ChoicePreferenceActivity.class);
        intent.putExtra("hobby", userInfo.getHobby());
        startActivityForResult(intent, 0);
        ActivityTransition.enter(this);
    }

    /**
     * Passes the displayed job; request 1 reads "curProfession" from the result and sets it on
     * jobText.
     */
    public void selectJob(View v) {
        Intent intent = new Intent(this, ChoiceIndustryActivity.class);
        intent.putExtra("curVal", jobText.getText().toString());
        startActivityForResult(intent, 1);
        ActivityTransition.enter(this);
    }

    public void setDisturbing(View view) {
        startActivity(new Intent(this, SettingDisturbActivity.class));
    }

    /**
     * Same pattern as the name row: the callback is pending until request 258, then stores the
     * text under "speciality", with a 300-character limit.
     */
    public void setGoodAt(View view) {
        pendingValueCallback = new ValueCallback2() {
            @Override
            public void onValue(ContentValues values) {
                String value = values.getAsString("string");
                goodAtText.setText(value);
                values.put("speciality", value);
                ChatMessageSender.modifyUserAdditional(getMyUid(), values);
            }
        };
        UIHelper.startInputActivityWithNull(this, "特长", goodAtText.getText().toString(), "请填写特长(300字以内)", 300, 0, true);
    }

    /**
     * The returned text is stored under "blue_ribbon", with a 500-character limit.
     */
    public void setHonour(View view) {
        pendingValueCallback = new ValueCallback2() {
            @Override
            public void onValue(ContentValues values) {
                String value = values.getAsString("string");
                honourText.setText(value);
                values.put("blue_ribbon", value);
                ChatMessageSender.modifyUserAdditional(getMyUid(), values);
            }
        };
        UIHelper.startInputActivityWithNull(this, "最高荣誉", honourText.getText().toString(), "请填写最高荣誉(500字以内)", 500, 0, true);
    }

    /**
     * Builds three options; item_checked marks the one matching the displayed text and type_int
     * carries the same code bindUserInfo decodes.
     */
    public void setMarried(View view) {

        String curValue = marriedText.getText().toString();

        List<ContentValues> contentValueses = new ArrayList<>();
        ContentValues value_1 = new ContentValues();
        value_1.put("item_str", "未婚");
        value_1.put("item_checked", TextUtils.equals(curValue, "未婚"));
        value_1.put("type_int", 1);
        contentValueses.add(value_1);

        ContentValues value_2 = new ContentValues();
        value_2.put("item_str", "已婚");
        value_2.put("item_checked", TextUtils.equals(curValue, "已婚"));
        value_2.put("type_int", 2);
        contentValueses.add(value_2);

        ContentValues value_3 = new ContentValues();
        value_3.put("item_str", "离异");
        value_3.put("item_checked", TextUtils.equals(curValue, "离异"));
        value_3.put("type_int", 3);
        contentValueses.add(value_3);

        DialogUtils.showMultiChoiceDialog(SettingsPersonalInfoActivity.this, contentValueses, false, new DialogUtils.MultiChoiceListener() {

            @Override
            public void onChoice(List<ContentValues> list) {
                ContentValues values = new ContentValues();
                // An empty or null selection clears the field and sends status 0.
                if (null == list || list.size() <= 0) {
                    marriedText.setText("");
                    values.put("marital_status", 0);
                } else {
                    // 只有一项被选中
                    String result = list.get(0).getAsString("item_str");
                    marriedText.setText(result);

                    // Maps the chosen label back to its code (married 2, unmarried 1, divorced 3);
                    // any other text sends 0.
                    if (TextUtils.equals(result, "已婚")) {
                        values.put("marital_status", 2);
                    } else if (TextUtils.equals(result, "未婚")) {
                        values.put("marital_status", 1);
                    } else if (TextUtils.equals(result, "离异")) {
                        values.put("marital_status", 3);
                    } else {
                        values.put("marital_status", 0);
                    }
                }
                ChatMessageSender.modifyUserAdditional(getMyUid(), values);
            }
        }, new DialogUtils.CancelListener() {
            @Override
            public void onCancel() {

            }
        });


    }

    /**
     * The returned text is stored under "branch_of_work", with a 50-character limit.
     */
    public void setWorkClass(View view) {
        pendingValueCallback = new ValueCallback2() {
            @Override
            public void onValue(ContentValues values) {
                String value = values.getAsString("string");
                workClassText.setText(value);
                values.put("branch_of_work", value);
                ChatMessageSender.modifyUserAdditional(getMyUid(), values);
            }
        };
        UIHelper.startInputActivityWithNull(this, "工种", workClassText.getText().toString(), "请填写工种(50字以内)", 50, 0, true);
    }

    /**
     * Two options, yes and no, pre-checked from the displayed text, like the marital choice.
     */
    public void setYidiTongqin(View view) {
        String curValue = commutingText.getText().toString();

        List<ContentValues> contentValueses = new ArrayList<>();
        ContentValues value_1 = new ContentValues();
        value_1.put("item_str", "是");
        value_1.put("item_checked", TextUtils.equals(curValue, "是"));
        value_1.put("type_int", 1);
        contentValueses.add(value_1);

        ContentValues value_2 = new ContentValues();
        value_2.put("item_str", "否");
        value_2.put("item_checked", TextUtils.equals(curValue, "否"));
        value_2.put("type_int", 2);
        contentValueses.add(value_2);

        DialogUtils.showMultiChoiceDialog(SettingsPersonalInfoActivity.this, contentValueses, false, new DialogUtils.MultiChoiceListener() {
            @Override
            public void onChoice(List<ContentValues> list) {
                ContentValues values = new ContentValues();
                // No selection clears the text and sends 0; yes sends 1 and no sends 2, the codes
                // bindUserInfo decodes.
                if (null == list || list.size() <= 0) {
                    commutingText.setText("");
                    values.put("whether_elsewhere_commuting", 0);
                } else {
                    // 只有一项被选中
                    String result = list.get(0).getAsString("item_str");
                    commutingText.setText(result);

                    if (TextUtils.equals(result, "是")) {
                        values.put("whether_elsewhere_commuting", 1);
                    } else if (TextUtils.equals(result, "否")) {
                        values.put("whether_elsewhere_commuting", 2);
                    } else {
                        values.put("whether_elsewhere_commuting", 0);
                    }
                }
                ChatMessageSender.modifyUserAdditional(getMyUid(), values);
            }
        }, new DialogUtils.CancelListener() {
            @Override
            public void onCancel() {
                //什么都不操作
            }
        });
    }

    /**
     * The returned text is stored under "political_status", with a 20-character limit.
     */
    public void setZhengzhiMianMao(View view) {
        pendingValueCallback = new ValueCallback2() {
            @Override
            public void onValue(ContentValues values) {
                String value = values.getAsString("string");
                politicsText.setText(value);
                values.put("political_status", value);
                ChatMessageSender.modifyUserAdditional(getMyUid(), values);
            }
        };
        UIHelper.startInputActivityWithNull(this, "政治面貌", politicsText.getText().toString(), "请填写政治面貌(20字以内)", 20, 0, true);    }

    /**
     * 修改公司
     *
     * @param v
     */
    public void showDialogUpdateCompany(View v) {
        // Company and nickname share SettingsModifyActivity, told apart by modify type 101 and
        // 100; this screen shows a new value after a WB_USER_INFO_UPDATE success event rebinds it.
        Intent intent = new Intent(this, SettingsModifyActivity.class);
        intent.putExtra("weibang.intent.modify.type", 101);
        intent.putExtra("weibang.intent.modify.name", companyText.getText().toString());
        startActivity(intent);
        ActivityTransition.enter(this);
    }


    public void showDialogUpdateNick(View v) {
        Intent intent = new Intent(this, SettingsModifyActivity.class);
        intent.putExtra("weibang.intent.modify.type", 100);
        intent.putExtra("weibang.intent.modify.name", nicknameText.getText().toString());
        startActivity(intent);
        ActivityTransition.enter(this);
    }

    /**
     * Delegates to showSexPicker, which leads through two confirmations before anything is saved.
     */
    public void showDialogUpdatesex(View v) {
        showSexPicker();

    }

    public void updpwd(View v) {
        // Opens the password change screen; nothing is read back from it here.
        startActivity(new Intent(SettingsPersonalInfoActivity.this, UpdatePasswdActivity.class));
        ActivityTransition.enter(this);
    }



    /**
     * Needs a network connection before showing the menu; onActivityResult handles a Matisse
     * result under request 27 and an "avatar_url" extra under 4104.
     */
    private void showAvatarMenu() {

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> items = new ArrayList<>();

        items.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                UIHelper.pickImageSingleCrop(SettingsPersonalInfoActivity.this);
            }
        }));

        items.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Passes the current avatar URL and the user usage constant to the preset avatar
                // screen.
                UIHelper.startSelectAvatar(SettingsPersonalInfoActivity.this, userInfo.getAvatarUrl(), 0, SelectAvatarActivity.USAGE_USER);
            }
        }));

        ListMenuDialog.show(SettingsPersonalInfoActivity.this, "修改头像", items);
    }

    /**
     * Single-choice dialog pre-checked from the displayed sex; a null pick only clears the text.
     */
    private void showSexPicker() {
        String curValue = sexText.getText().toString();

        List<ContentValues> contentValueses = new ArrayList<>();
        ContentValues value_1 = new ContentValues();
        value_1.put("item_str", "男");
        value_1.put("item_checked", TextUtils.equals(curValue, "男"));
        value_1.put("type_int", 1);
        contentValueses.add(value_1);

        ContentValues value_2 = new ContentValues();
        value_2.put("item_str", "女");
        value_2.put("item_checked", TextUtils.equals(curValue, "女"));
        value_2.put("type_int", 2);
        contentValueses.add(value_2);

        DialogUtils.showSingleChoiceDialog(SettingsPersonalInfoActivity.this, contentValueses, new DialogUtils.ItemPickerListener() {
            @Override
            public void onPicked(ContentValues values) {
                if (null == values) {
                    sexText.setText("");
                } else {
                    String result = values.getAsString("item_str");
                    // 只有一项被选中
                    confirmSexModify(result);
                }
            }
        });
    }

    /**
     * Here the first button reads cancel and has no listener; the second confirms and leads into
     * the change-count check in confirmSexChange.
     */
    private void confirmSexModify(final String sex) {
        DialogUtils.showConfirmDialog(
                this,
                "温馨提示",
                "改变性别后，将清空青春有约中您与未配对用户之间的交友关系，确定修改吗？",
                "取消",
                "确定",
                "#888888",
                ThemeUtils.getIconColor(this),
                true,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmSexChange(sex);
                    }
                });
    }

    /**
     * Same rule as birthdays: with an allowed total of 2 and none used, remaining is 2 and the
     * message says 1 chance will be left; remaining 0 shows a notice and saves nothing.
     */
    private void confirmSexChange(final String sex) {
        Timber.d("dlgModifySexTimesWarn >>> sex = %s", sex);
        AlertModifyNumberDef alertDef = modifyNumberAlert;
        if (alertDef != null && alertDef.isAlert()) {
            int remaining = modifyNumberAlert.getTotalCanModifySexNumber() - modifyNumberAlert.getModifySexNumber();
            String message;
            if (remaining == 0) {
                message = String.format("您已经修改性别%s次，不能再修改。",
                        modifyNumberAlert.getModifySexNumber());
            } else if (1 == remaining) {
                message = String.format("确认将性别修改为%s吗？您将不能再修改性别了哦", sex);
            } else if (remaining > 1) {
                message = String.format("确认将性别修改为%s吗？您将只剩%s次修改机会了哦", sex, remaining - 1);
            } else {
                message = "";
            }
            if (remaining == 0) {
                DialogUtils.showNoticeDialog(this, "温馨提示", message, "确定", "", null);
            } else {
                DialogUtils.showConfirmDialog(this, "温馨提示", message, "确认修改", "我再想想",
                        "#888888", ThemeUtils.getIconColor(this), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveSex(sex);
                            }
                        }, null);
            }
        } else {
            saveSex(sex);
        }
    }

    /**
     * The male label sends 1 and any other label 2; the text is updated immediately, not on the
     * server reply.
     */
    private void saveSex(String sex) {
        JSONObject json = new JSONObject();
        try {
            json.put("sex", TextUtils.equals(sex, "男") ? 1 : 2);
            ContactDataHelper.updateUserInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sexText.setText(sex);
    }


    /**
     * Dispatches only on request code; resultCode is not checked, so most branches rely on the
     * null check on data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (data != null) {
                    String result = data.getStringExtra("curhobby");
                    // Saves only when the returned hobby differs from the displayed text, and
                    // updates userInfo so the next selectHobby passes the new value.
                    if (result != null && !result.equals(hobbyText.getText().toString())) {
                        hobbyText.setText(result);
                        userInfo.setHobby(result);
                        saveHobby(result);
                    }
                }
                break;
            case 1:
                if (data != null) {
                    String result = data.getStringExtra("curProfession");
                    if (result != null) {
                        jobText.setText(result);

                    }
                }

                break;
            case 27:
                // Request 27: parses the chosen images and uploads the first one as the avatar.
                List<ContentValues> columnsList = MatisseResultParser.parseResult(data);
                onSelectedImages(columnsList);
                break;
            // Request 2 crops the image at photoUri to 256 by 256 and asks for the result under
            // request 4.
            case 2:
                //裁剪后调用本地摄像头拍照功能保存为jpg格式图片
                cropImage(photoUri, 256, 256, 4);
                break;
            // Request 4 uploads the file behind photoUri, the same URI the crop wrote to.
            case 4:
                if (photoUri != null) {
                    ContactDataHelper.uploadAvatar(getMyUid(), getMyUid(), photoUri.getPath());
                }
                break;
            case 6:
                // Request 6 reads a Bitmap from the "data" extra, saves it as a timestamped JPEG
                // in cameraDir and uploads it only when compression succeeded.
                if (data != null) {
                    Bitmap logo = (Bitmap) data.getParcelableExtra("data");
                    File file = new File(cameraDir, newPhotoFileName());
                    try {
                        if (saveBitmap(logo, file)) {
                            ContactDataHelper.uploadAvatar(getMyUid(), getMyUid(), file.getPath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Request 4104 sends the preset avatar URL directly; the WB_USER_AVATAR_UPDATE event
            // then reloads the picture.
            case 4104:
                if (data != null) {
                    String strURL = data.getStringExtra("avatar_url");
                    ChatMessageSender.updateAvatarUrl(getMyUid(), strURL);
                }
                break;

            case 258:
                // Request 258 wraps "input_content" under "string" and hands it to the pending
                // callback, which stays set until another row replaces it.
                if (null != data && null != pendingValueCallback) {
                    String value = data.getStringExtra("input_content");
                    ContentValues values = new ContentValues();
                    values.put("string", value);
                    pendingValueCallback.onValue(values);
                }
                break;
            // Request 47: type 0 with an add callback set creates an entry; every other case goes
            // to editCallback. showforall defaults to 2 when missing.
            case 47:
                if (null != data) {
                    String extendName = data.getStringExtra("name");
                    String extendValue = data.getStringExtra("value");
                    int mUsage = data.getIntExtra("type", 0);
                    String uid = data.getStringExtra("id");
                    int showforall = data.getIntExtra("showforall", 2);
                    if (0 == mUsage && null != addCallback) {
                        addCallback.onResult(uid, extendName, extendValue, showforall);
                    } else if (null != editCallback) {
                        editCallback.onExtendEdited(extendName, extendValue, uid, showforall);
                    }
                }
                break;

            case 25:
                // Request 25 shows the node's display title, blanking the placeholder "无"; an
                // empty title leaves the text, and the joined titles are still sent as
                // "administration".
                if (null != data) {
                    CityNodeDef node = data.getParcelableExtra("weibang.intent.action.CITY_NODE_DEF");
                    String cityName = UIHelper.getCityDisplayTitle(node);
                    //格式化城市名称
                    if (!TextUtils.isEmpty(cityName)) {
                        if (!TextUtils.equals("无", cityName)) {
                            cityText.setText(cityName);
                        } else {
                            cityText.setText("");
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("administration", UIHelper.joinCityTitles(node));
                    ChatMessageSender.modifyUserAdditional(getMyUid(), values);

                }
                break;
        }
    }


    /**
     * Quoted 'IMG' is a literal in the pattern, so a time of 09:05:03 yields a name ending in
     * -09-05-03.jpg; names only collide within the same second.
     */
    private String newPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyy-MM-dd-HH-mm-ss");
        return format.format(date) + ".jpg";
    }

    /**
     * Uses the system crop action with a 1:1 aspect and the given output size, writing to the same
     * uri through EXTRA_OUTPUT instead of returning bitmap data.
     */
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//输出宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);//输出宽高
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Compresses at JPEG quality 100 and returns what compress reports; errors while opening or
     * compressing give false, but failures in flush or close propagate as IOException.
     */
    public boolean saveBitmap(Bitmap bm, File outFile)
            throws IOException {
        boolean result = false;
        FileOutputStream foStream = null;
        try {
            foStream = new FileOutputStream(outFile);

            result = bm.compress(Bitmap.CompressFormat.JPEG, 100,
                    foStream);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (foStream != null) {
                foStream.flush();
                foStream.close();
            }
        }
        return result;

    }

    /**
     * Both the avatar image and its surrounding row open the avatar menu.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.perssonal_info_setting_lyout:
            case R.id.perssonal_info_setting_h_img:
                showAvatarMenu();
                break;
            case R.id.personalinfo_modify_unsubscribe_layout:
                openUnsubscribe();
                break;
        }
    }

    /**
     * Order matters: the layout must exist before initView, and both records must be loaded before
     * bindUserInfo reads userAdditional; the alert counts load last and asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_setting);
        // Registration lets the bus call onEventMainThread; onDestroy unregisters so a finished
        // activity receives no events.
        EventBus.getDefault().register(this);
        initView();
        userInfo = UserInfoDef.getDbUserDef(getMyUid());

        userAdditional = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
        bindUserInfo(userInfo);
        photoUri = Uri.fromFile(cameraDir);

        loadAlertNumbers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted WBEventBus, so each branch first
     * checks the event option and code.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_USER_INFO_UPDATE == event.getEventOption()) {
            switch (event.getCode()) {
                // Code 200 reloads both records, rebinds when the user record exists and refreshes
                // the alert counts; code 1 shows a failure toast.
                case 200:
                    Timber.i("on WB_USER_INFO_UPDATE");
                    userInfo = ContactDataHelper.getMyUserInfo();
                    userAdditional = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
                    if(null != userInfo){
                        bindUserInfo(userInfo);
                    }else {
                        Timber.i("mUserInfo = null.");
                    }
                    loadAlertNumbers();
                    return;
                case 1:
                    ToastUtils.show(SettingsPersonalInfoActivity.this, "更新失败");
                    return;
                default:
                    return;
            }

        } else if (WBEventBus.WBEventOption.WB_USER_AVATAR_UPDATE == event.getEventOption()) {
            switch (event.getCode()) {
                case 200:
                    UserInfoDef uDef = ContactDataHelper.getMyUserInfo();
                    Timber.i("wb_user_avatar_update uDef.getAvatar() = %s", null != uDef ? uDef.getAvatarUrl() : null);
                    if (null != uDef && !TextUtils.isEmpty(uDef.getAvatarUrl())) {
                        // Loads the new avatar only when the refreshed record has a non-empty URL.
                        ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, uDef.getAvatarUrl(), avatarView);
                    }
                    return;
                case 1:
                    ToastUtils.show(this, "更新头像失败");
                    return;
                default:
                    return;
            }

        } else if (WBEventBus.WBEventOption.WB_GET_LABELS == event.getEventOption()) {
            // On success, and only for org accounts, refreshes the hobby labels; labelNames is
            // rebuilt later by loadLabels.
            if (event.getCode() == 200 && 1 == userInfo.getIsOrg()) {
                hobbyLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.HOBBY);
            }

        } else if (WBEventBus.WBEventOption.WB_VALIDATE_PASSWORD_API == event.getEventOption()) {
            // Any code other than 200 counts as a wrong password.
            if (event.getCode() != 200) {
                showPasswordError();
            } else {
                Intent intent = new Intent(SettingsPersonalInfoActivity.this, ChangePhoneNumActivity.class);
                startActivity(intent);
            }
        } else if (WBEventBus.WBEventOption.WB_MODIFY_USER_ADDITIONAL_ATTR_API == event.getEventOption()) {
            if (event.getCode() == 200) {
                // A successful attribute change reloads userAdditional and rebuilds the custom
                // rows; the other fields already show the new values set by their callbacks.
                userAdditional = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
                refreshExtendInfos();

                Timber.i("initPageData >>> getPoliticalStatus = %s, getBranchWork = %s, getSpeciality = %s",
                        userAdditional.getPoliticalStatus(), userAdditional.getBranchWork(), userAdditional.getSpeciality());
                loadAlertNumbers();
            }
        } else if (WBEventBus.WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getEventOption()) {
            if (event.getCode() == 200) {
                // Shows the route switch as on or off from the user's own attention state.
                boolean isOpen = MapAttentionManager.isAttenedSelf(UserSession.getMyUid());
                routeText.setText(isOpen ? "已开启" : "已关闭");
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_USER_TAGS == event.getEventOption() || WBEventBus.WBEventOption.SWG_ADD_USER_TAG == event.getEventOption()) {
            // Tag replies are handled only while AppContext.currentUserName holds this screen's
            // key.
            if (!TextUtils.equals(AppContext.currentUserName, "SettingsPersonalInfoActivity")) return;

            if (event.getCode() == 200) {
                if (null == event.getData()) return;
                // The old list is cleared before the reference is replaced by the reply's tag
                // list.
                if (tags != null)
                    tags.clear();
                tags = ((ResBodyGetOrgTags) event.getData()).getData().getTags();
                refreshHobbyText();
            }
        }else if(WBEventBus.WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == event.getEventOption()){
            if(null != event.getData()){
                try {
                    // The reply JSON feeds the region picker; parse errors are logged and no
                    // picker appears.
                    showRegionPicker((JSONObject) event.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins non-empty tag names with "、" and skips null or empty names; for names "读书", null and
     * "跑步", pass 0 gives "读书、", pass 1 adds nothing and pass 2 adds "跑步", giving "读书、跑步".
     */
    private void refreshHobbyText() {
        if (null != tags && tags.size() > 0) {
            String tempStr = "";
            for (int i = 0; i < tags.size(); i++) {
                String hobbyName = "";
                if (tags.get(i).getTagName() == null) {
                    hobbyName = "";
                } else {
                    hobbyName = tags.get(i).getTagName();
                }

                if (i == tags.size() - 1) {
                    if (!TextUtils.isEmpty(hobbyName))
                        tempStr += hobbyName;
                } else {
                    if (!TextUtils.isEmpty(hobbyName))
                        tempStr += hobbyName + "、";
                }
            }
            if (!TextUtils.isEmpty(tempStr)) {
                hobbyText.setText(tempStr);
            } else {
                hobbyText.setText("");
            }
        } else {
            hobbyText.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads labels and requests tags each time the screen returns, as long as the user
        // record was found.
        if (userInfo != null) {
            loadLabels();
        }
    }

    /**
     * Reuses the same list, clears it, then fills it in a fixed category order: hobby, tutor
     * supply, tutor demand, specialty, need.
     */
    private void reloadLabelNames() {
        if (null == labelNames) {
            labelNames = new ArrayList<>();
        } else {
            labelNames.clear();
        }

        addLabelNames(labelNames, hobbyLabels);
        addLabelNames(labelNames, tutorSupplyLabels);
        addLabelNames(labelNames, tutorDemandLabels);
        addLabelNames(labelNames, goodAtLabels);
        addLabelNames(labelNames, needLabels);
    }

    /**
     * Skips null or empty sources and adds only names not already present, so a name keeps the
     * position of its first category.
     */
    private void addLabelNames(List<String> labelNames, List<LabelRelationDef> labels) {
        if (null != labels && labels.size() > 0) {
            for (LabelRelationDef def : labels) {
                if (!labelNames.contains(def.getLabelDef().getLabelName()))
                    labelNames.add(def.getLabelDef().getLabelName());
            }
        }
    }

    private void loadAlertNumbers() {
        // Asynchronous; the lambda overwrites modifyNumberAlert when the reply arrives, so until
        // then it keeps its previous value or null.
        FileDownloader.getAlertModifyNumber(getMyUid(), json -> modifyNumberAlert = AlertModifyNumberDef.parseObject(json));
    }

    private void onSelectedImages(List<ContentValues> columnsList) {
        Timber.i("onSelectImgResult >>> images = %s", columnsList);
        // Uploads only the first selected image's "path"; a null or empty selection does nothing.
        if (null != columnsList && columnsList.size() > 0) {
            final String singleImage = columnsList.get(0).getAsString("path");
            ContactDataHelper.uploadAvatar(getMyUid(), getMyUid(),
                    singleImage);
        }
    }

    /**
     * 如果没有进行出生日期的设置，默认设置的时间
     *
     * @return
     */
    private long defaultBirthdate() {
        // Takes today's yyyy-MM-dd string, reads the year before the first dash and replaces it
        // with the year minus 18, so Y-MM-DD becomes (Y-18)-MM-DD before parsing back to a time.
        String df = "yyyy-MM-dd";
        String curDateStr = DateUtils.getCurrentTime(df);
        String curYearStr = curDateStr.substring(0, curDateStr.indexOf("-"));
        String curDateDefaultYear = curDateStr.replace(curYearStr, String.valueOf(Integer.parseInt(curYearStr) - 18));
        Timber.d("getDefaultBirthdate >>> curDateStr = %s, curYearStr = %s, defaultDateStr = %s", curDateStr, curYearStr, curDateDefaultYear);
        return DateUtils.parseTime(curDateDefaultYear, "yyyy-MM-dd");
    }

    /**
     * 显示省市区选择的dialog
     * @param json
     */
    private void showRegionPicker(JSONObject json) throws JSONException {
        // Parses the reply into province, city and district lists and preselects the stored
        // administration value.
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.parse(json);


        RegionPicker.show(
                SettingsPersonalInfoActivity.this,
                regionInfo.getProvinces(),
                regionInfo.getCities(),
                regionInfo.getDistricts(),
                userAdditional.getAdministration(),
                true,
                new RegionPicker.RegionPickListener() {
                    @Override
                    public void onPicked(String provinceStr, String cityStr, String disctrict, String citySign) {
                        String tempStr = null;
                        String discStr = disctrict;

                        // A province name containing "市" shows all three parts; other picks show
                        // district-level text, city alone, or province alone, depending on how far
                        // the pick goes.
                        if (provinceStr.contains("市")) {
                            //北京天津的情况
                            tempStr = provinceStr + "," + cityStr + "," + discStr;
                        } else {
                            if (!TextUtils.isEmpty(discStr) && !discStr.equals("不限")) {
                                //具体到区的情况
                                tempStr = cityStr + "," + discStr;
                            } else if (!TextUtils.isEmpty(cityStr) && !cityStr.equals("不限")) {
                                //具体到市的情况
                                tempStr = cityStr;
                            } else {
                                //只选到省的情况
                                tempStr = provinceStr;
                            }
                        }
                        // Strips "不限" segments from both strings; province "广东省", city "广州市",
                        // district "不限" displays "广州市" and saves "广东省,广州市".
                        final String infoStr = tempStr.replace("不限,", "").replace(",不限", "");
                        final String saveStr = (provinceStr + "," + cityStr + "," + disctrict).replace("不限,", "").replace(",不限", "");
                        // 显示
                        cityText.setText(infoStr);

                        ContentValues values = new ContentValues();
                        values.put("administration", saveStr);
                        ChatMessageSender.modifyUserAdditional(getMyUid(), values);

                        // Updates the in-memory copy so the next picker opens on the new value
                        // before any reload from the database.
                        userAdditional.setAdministration(saveStr);

                    }

                    @Override
                    public void onRegionCleared() {
                        // Clearing blanks the text and sends an empty "administration", then
                        // mirrors that in userAdditional.
                        cityText.setText("");
                        ContentValues values = new ContentValues();
                        values.put("administration", "");
                        ChatMessageSender.modifyUserAdditional(getMyUid(), values);

                        userAdditional.setAdministration("");


                    }
                }

        );

    }

    //////////////////// 自定义信息相关// 自定义信息相关// 自定义信息相关// 自定义信息相关/////////////////////////

    private void confirmDeleteExtend(final List<OrgExtendInfoDef> exInfos, final CustomExtendInfoView v) {
        // On confirmation, removes the entries whose extend id equals the row's getUid() from the
        // shared list and sends the rest; the rows rebuild on the success event.
        DialogUtils.showSimpleConfirmDialog(this,
                "温馨提示",
                "确定删除该信息",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        for (int i = 0; i < exInfos.size(); i++) {
                            if (exInfos.get(i).getExtendId().equals(v.getUid())) {
                                exInfos.remove(i);
                            }
                        }

                        ContentValues values = new ContentValues();
                        values.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(exInfos));
                        ChatMessageSender.modifyUserAdditional(getMyUid(), values);
                    }
                });
    }

    /**
     * Label relations per category, filled by loadLabels; only hobbyLabels is also refreshed by
     * the WB_GET_LABELS event.
     */
    private List<LabelRelationDef> hobbyLabels;
    private List<LabelRelationDef> tutorSupplyLabels;
    private List<LabelRelationDef> tutorDemandLabels;
    private List<LabelRelationDef> goodAtLabels;
    private List<LabelRelationDef> needLabels;
    /**
     * Union of label names without duplicates, offered by the hobby row's choice dialog.
     */
    private List<String> labelNames;

    /**
     * Loads label relations for five categories, then requests user tags and the attention
     * collection, whose replies arrive as events, and finally rebuilds labelNames from the lists
     * just loaded.
     */
    private void loadLabels() {
        hobbyLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.HOBBY);
        goodAtLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.GOODAT);
        needLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.NEED);
        tutorDemandLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_DEMAND);
        tutorSupplyLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_SUPPLY);
        MarriageApi.getUserTags("", getMyUid(), getMyUid());
        MapAttentionManager.fetchAttentionUserCollection();
        reloadLabelNames();
    }


}
