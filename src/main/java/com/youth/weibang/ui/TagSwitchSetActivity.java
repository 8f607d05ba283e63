/*
 * Shows four switches for one tag and sends each change to the server as soon as the user flips
 * one. A caller launches it through start, which puts the tag, organization id and type into
 * extras and uses request code 45. initData reads those extras back before initView sets each
 * switch from the tag's 0/1 flags. Type 21 sends organization-tag requests and any other type
 * sends user-tag requests. Results arrive over EventBus, so the activity registers in onCreate and
 * unregisters in onDestroy, and only non-200 results for tag changes produce a toast.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class TagSwitchSetActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = TagSwitchSetActivity.class.getSimpleName();

    /**
     * These keys are shared by start and initData, so a change on one side alone leaves the extra
     * unread.
     */
    public static String EXTRA_TAG_TYPE   = "tag_type";
    public static String EXTRA_TAG        = "tag";
    public static String EXTRA_ORG_ID     = "org_id";

    private Tag     tag;
    /**
     * The value 20 is kept when the intent carries no type; only 21 turns on the organization path
     * and the organization switch group.
     */
    private int     orgType = 20;
    private String  orgId   = "";

    private WBSwitchButton tagCommentCb;
    private WBSwitchButton tagPutOrgMemberCb;
    private WBSwitchButton tagPutLowerOrgCb;
    private WBSwitchButton tagPutLowerOrgMemberCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bounds the period in which request
        // results can reach onEventMainThread.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_tag_switch);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With greenrobot EventBus, a method of this name runs on the main thread, so the toast can be
     * shown directly.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_MODIFY_ORG_TAG == event.getEventOption() ||
                WBEventBus.WBEventOption.SWG_MODIFY_USER_TAG == event.getEventOption()) {

            // A code of 200 produces no feedback, and a failure does not change the switch back,
            // so the switch keeps the state the user chose.
            if (event.getCode() != 200) {
                ToastUtils.show(this, event.getTag(), "");
            }
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_comment_cb: // 不接受评论
                sendCommentSetting();
                break;
            case R.id.tag_put_org_member_cb: // 本机构成员添加该标签
                sendOrgMemberSetting();
                break;
            case R.id.tag_put_lower_org_cb: // 下级组织可以用该标签
                sendLowerOrgSetting();
                break;
            case R.id.tag_put_lower_org_member_cb: // 下级组织成员可以使用标签
                sendLowerOrgMemberSetting();
                break;
        }
    }

    /**
     * A null intent leaves orgType at 20, orgId at "" and tag at null.
     */
    private void initData(Intent intent) {
        if (null != intent) {
            orgType     = intent.getIntExtra(EXTRA_TAG_TYPE, 20);
            // initView calls tag.getTagName() without a null check, so a caller must always supply
            // this extra.
            tag         = (Tag) intent.getSerializableExtra(EXTRA_TAG);
            // getStringExtra returns null when the extra is absent, which replaces the "" default.
            orgId       = intent.getStringExtra(EXTRA_ORG_ID);

            Timber.i("initData  mOrgId --> %s", orgId);
        }
    }

    private void initView() {

        // initView must run after initData, because it reads the tag and orgType that initData
        // sets.
        setHeaderText(tag.getTagName());
        showHeaderBackBtn(true);

        tagCommentCb                   = (WBSwitchButton) findViewById(R.id.tag_comment_cb);
        tagPutOrgMemberCb              = (WBSwitchButton) findViewById(R.id.tag_put_org_member_cb);
        tagPutLowerOrgCb               = (WBSwitchButton) findViewById(R.id.tag_put_lower_org_cb);
        tagPutLowerOrgMemberCb         = (WBSwitchButton) findViewById(R.id.tag_put_lower_org_member_cb);

        // Only a flag of 1 shows a switch as on; 0 or any other value shows it as off.
        tagCommentCb.setState(tag.getUnalbeComment() == 1);
        tagPutOrgMemberCb.setState(tag.getMemberHasTag() == 1);
        tagPutLowerOrgCb.setState(tag.getLowerHasTag() == 1);
        tagPutLowerOrgMemberCb.setState(tag.getLowerMemberHasTag() == 1);

        tagCommentCb.setClickCallback(this);
        tagPutOrgMemberCb.setClickCallback(this);
        tagPutLowerOrgCb.setClickCallback(this);
        tagPutLowerOrgMemberCb.setClickCallback(this);

        // All three conditions must hold. For example, orgType 20 hides the group without any
        // permission lookup, because && stops before canSetOrgTags runs its database query.
        if (orgType == 21 && canSetOrgTags() && !hasBeFromInfos()) {
            // 如果标签不是“来自于上级组织的标签”，才显示开关
            findViewById(R.id.tag_org_switch_set_layout).setVisibility(View.VISIBLE);
        } else {
            //否则隐藏
            findViewById(R.id.tag_org_switch_set_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 判断标签是否有"来自于上级组织标签"
     *
     * @return
     */
    private boolean hasBeFromInfos() {
        // A null tag or a null or empty list counts as not inherited.
        return (tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0);
    }

    /**
     * 判断当前用户是否有设置组织标签的权限
     * @return
     */
    private boolean canSetOrgTags() {
        // The organization id is passed for both organization arguments of the lookup.
        OrgRelationDef rel = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return rel.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }

    /**
     * The comment setting is the only one that follows orgType. For an organization tag it fills
     * the sixth argument of modifyOrgTag, and for a user tag the last argument of modifyUserTag;
     * in both it sends 1 when the switch is open and 0 otherwise.
     */
    private void sendCommentSetting() {
        // 不接受评论
        if (orgType == 21) {
            // 组织标签
            MarriageApi.modifyOrgTag("", getMyUid(), orgId, tag.getId(), null,
                    tagCommentCb.isOpen() ? 1 : 0,
                    null, null, null);
        } else {
            // 用户标签
            MarriageApi.modifyUserTag("", getMyUid(), tag.getId(), null, tagCommentCb.isOpen() ? 1 : 0);
        }
    }

    /**
     * Only the seventh argument carries a value and the others after the tag id are null, so the
     * argument's position decides which setting the request changes.
     */
    private void sendOrgMemberSetting() {
        // 本机构成员添加该标签
        MarriageApi.modifyOrgTag("", getMyUid(), orgId, tag.getId(), null, null,
                tagPutOrgMemberCb.isOpen() ? 1 : 0, null, null);
    }

    /**
     * The value goes in the eighth argument position, with null in the other setting slots.
     */
    private void sendLowerOrgSetting() {
        // 下级组织可以用该标签
        MarriageApi.modifyOrgTag("", getMyUid(), orgId, tag.getId(), null, null, null,
                tagPutLowerOrgCb.isOpen() ? 1 : 0, null);
    }

    /**
     * The value goes in the ninth and last position, with null in the other setting slots.
     */
    private void sendLowerOrgMemberSetting() {
        // 下级组织成员可以使用标签
        MarriageApi.modifyOrgTag("", getMyUid(), orgId, tag.getId(), null, null, null,
                null, tagPutLowerOrgMemberCb.isOpen() ? 1 : 0);
    }

    /**
     * The caller of start always gets RESULT_OK with an empty intent, whether or not any switch
     * changed, and finishActivity is used instead of super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finishActivity();
    }

    /**
     * Request code 45 is the code the calling activity receives with the result from
     * onBackPressed.
     */
    public static void start(Activity activity, Tag tag, String orgId, int orgType) {
        Intent intent = new Intent(activity, TagSwitchSetActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, orgType);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        activity.startActivityForResult(intent, 45);
    }
}
