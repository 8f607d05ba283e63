/*
 * Shows every tag of one user or one organization as a group of chips. readIntent picks the mode
 * from the tag-type extra (20 for a user, otherwise organization) plus the matching ids. initView
 * sets the header and decides whether the edit button stays, and onStart asks MarriageApi for the
 * tags. The answer arrives as an EventBus event; its tag list replaces the held list and showTags
 * redraws it. Tapping a chip opens TagDetailActivity.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表界面
 */

public class TagAllListActivity extends BaseActivity {

    private static String className = TagAllListActivity.class.getSimpleName();


    public static String EXTRA_TAG_TYPE = "tag_type"; //标签的类型
    public static String EXTRA_ORG_ID = "org_id"; //若是组织类型，需要传入组织id
    public static String EXTRA_ORG_OPT_ID = "org_opt_id"; //若是组织类型，需要传入组织的操作id
    public static String EXTRA_TAG_UID = "tag_uid"; //若是个人类型，需要传入用户id


    private LableViewGroup tagGroup;
    /**
     * Last list received from the server; each successful load replaces it rather than merging
     * into it.
     */
    private List<Tag> tags;


    /**
     * 20 selects personal tags. loadTags and initView treat any other value as organization tags,
     * and createTagView draws chips without a colour index only for 21.
     */
    private int type = 20; //标签类型
    private String orgId = "";
    private String orgOptId = ""; //操作id
    private String tagUid = ""; //标签所属的uid，用于判断当前用户是否可编辑

    /**
     * 加载标签列表
     */
    private void loadTags() {
        // Called from onStart, so each return to this screen, for example from the tag manager,
        // starts a fresh request.
        if (type == 20) {
            // Personal mode loads the tags of tagUid. tagUid also decides whether the
            // edit button stays visible.
            MarriageApi.getUserTags("", getMyUid(), tagUid);
        } else {
            MarriageApi.getOrgTags("", getMyUid(), orgOptId);
        }
    }


    /**
     * 初始化界面
     */
    private void initView() {

        showHeaderBackBtn(true);

        // The pencil button opens the tag manager with orgId and type; the checks below hide it
        // for users who may not edit.
        setsecondImageView(R.string.wb_pen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManageMactivity.start(TagAllListActivity.this, orgId, type);
            }
        });

        if (type == 20) {
            setHeaderText("所有个人标签");

            // In personal mode, only the owner of the tags keeps the edit button.
            if (!TextUtils.equals(tagUid, getMyUid())) {
                dismissRightBtn();
            }

        } else {
            setHeaderText("组织标签");
            // In organization mode the button stays only when a relation exists for this user, org
            // and operation id and it grants SET_ORG_TAGS.
            OrgRelationDef relation = ContactDataHelper.getOrgRelation(getMyUid(), orgId, orgOptId);
            if (relation != null) {
                boolean isAuth = relation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
                if (!isAuth) {
                    dismissRightBtn();
                }

            } else {
                dismissRightBtn();
            }
        }

        tagGroup = (LableViewGroup) findViewById(R.id.all_tag_lable_group);

    }

    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_all_tag);

        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both load results are handled the same way: code 200 with data replaces the list and redraws
     * it, while other codes or missing data leave the current chips as they are. Both responses
     * are read as ResBodyGetOrgTags. The handler does not check which screen is current, so any
     * matching event that arrives while the activity is registered is applied.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.SWG_GET_USER_TAGS == event.getEventOption()) {
            if (event.getCode() == 200) {
                if (event.getData() == null) {
                    return;
                }

                // Clears the previous list before the reference is replaced.
                if (tags != null) {
                    tags.clear();
                }
                tags = ((ResBodyGetOrgTags) event.getData()).getData().getTags();
                showTags(tags);
            }

        } else if (WBEventBus.WBEventOption.SWG_GET_ORG_TAGS == event.getEventOption()) {
            if (event.getCode() == 200) {

                if (event.getData() == null) {
                    return;
                }

                if (tags != null) {
                    tags.clear();
                }
                tags = ((ResBodyGetOrgTags) event.getData()).getData().getTags();
                showTags(tags);

            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        loadTags();
    }

    /**
     * Personal-mode launcher. No org ids go into the intent, so orgId and orgOptId read back as
     * null.
     */
    public static void start(Activity srcActivity, String tagUid, int type) {
        Intent intent = new Intent(srcActivity, TagAllListActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, type);
        intent.putExtra(EXTRA_TAG_UID, tagUid);
        srcActivity.startActivity(intent);
    }


    /**
     * Organization-mode launcher; tagUid is not set.
     */
    public static void startForOrg(Activity srcActivity, String orgId, String orgOptId, int type) {
        Intent intent = new Intent(srcActivity, TagAllListActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, type);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_ORG_OPT_ID, orgOptId);
        srcActivity.startActivity(intent);
    }

    private void readIntent(Intent intent) {

        // Starts with an empty list so the first event can clear it. When an extra is absent,
        // getStringExtra returns null and overwrites the empty-string default.
        tags = new ArrayList<>();

        if (intent != null) {
            type = intent.getIntExtra(EXTRA_TAG_TYPE, 20);
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
            orgOptId = intent.getStringExtra(EXTRA_ORG_OPT_ID);
            tagUid = intent.getStringExtra(EXTRA_TAG_UID);
        }

    }

    /**
     * Rebuilds the group from scratch. A null or empty list hides the group instead of leaving an
     * empty container.
     */
    private void showTags(List<Tag> tags) {
        tagGroup.removeAllViews();
        if (tags != null && tags.size() > 0) {
            tagGroup.setVisibility(View.VISIBLE);
            for (final Tag tag : tags) {
                tagGroup.addView(createTagView(tag));
            }
        } else {
            tagGroup.setVisibility(View.GONE);
        }
    }


    private View createTagView(final Tag tag) {
        RelativeLayout layout = null;

        if (type == 21) {
            layout = PersonDetailTextTagView.createBigTag(this, null, tag.getTagName(), tag.getPraiseCount(), getAppTheme());
        } else {


            // The style index is the number of chips already added, so the first nine chips get
            // styles 0 to 8 and every later chip falls back to 0. For example, the twelfth chip
            // sees a count of 11 and gets style 0.
            int style = tagGroup.getChildCount() >= 9 ? 0 : tagGroup.getChildCount(); //一共有9种样式的背景颜色

            layout = PersonDetailTextTagView.createBigTagWithColor(this, false, tag.getTagName(), tag.getPraiseCount(), getAppTheme(), style);

        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tag, together with this screen's type and both org ids, to
                // TagDetailActivity.
                TagDetailActivity.startWithIds(TagAllListActivity.this, tag, type, orgId, orgOptId);
            }
        });

        return layout;
    }


}
