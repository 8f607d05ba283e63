/*
 * Edits one tag list, either the current user's own tags or an organization's tags, chosen by the
 * tag type extra. initData fires the load requests, and the replies come back as WBEventBus events
 * to onEventMainThread, which fills three label groups: own tags, tags assigned by an
 * organization, and random recommended system tags. The child views of the own-tag group are the
 * working state: adding, deleting and duplicate checks all read or change those views, and the
 * confirm button sends their names to the server. EventBus is registered before initData starts
 * the requests, and a successful save closes the screen with RESULT_OK.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TagManageMactivity extends BaseActivity {

    private static String TAG = TagManageMactivity.class.getSimpleName();

    public static String EXTRA_TAG_TYPE = "tag_type";
    public static String EXTRA_ORG_ID = "org_id";


    /**
     * Sticky edit flag: set when a delete button is used and cleared by a touch outside the
     * own-tag group, so rebuilds re-show delete buttons while it is true.
     */
    private Boolean editMode = false;

    private LableViewGroup myLabelGroup;
    private LableViewGroup recommendLabelGroup;
    private LableViewGroup orgLabelGroup;
    private TextView infoText;
    private TextView orgTitleText;
    private TextView myTagTitleText;

    private TextView myNoLabelText;
    private TextView noRecommendText;
    private LinearLayout orgNoLabelLayout;
    private AutoCompleteTextView inputEdit;
    private TextView addButton;
    private TextView regetButton;
    // 20 = personal tags, 21 = organization tags
    private int tagType = 1;
    /**
     * Tags from the last successful own or org tag load; also the source of the ids sent when
     * asking for recommendations.
     */
    private List<Tag> userTags;
    private List<Tag> randomSystemTags;
    /**
     * Reused buffer filled by collectTagIds.
     */
    private List<String> tagIds;
    private String orgId = "";

    private void hideSoftInput() {
        UIHelper.hideSoftInput(this);
    }

    /**
     * Names come only from the own-tag group, in on-screen order, so tags assigned by an
     * organization are not sent. Type 20 saves user tags; any other type saves the organization's
     * tags for orgId. Success arrives as an add event and ends the screen.
     */
    private void saveTags() {
        List<String> tags = collectTagNames();
        if (20 == tagType) {
            MarriageApi.addUserTags("", getMyUid(), tags);
        } else {
            MarriageApi.addOrgTags("", getMyUid(), orgId, tags);
        }
    }

    /**
     * Relies on initData having set tagType, which picks the header, section titles and info text.
     */
    private void initView() {
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });

        infoText = (TextView) findViewById(R.id.persion_tag_management_info);
        this.orgTitleText = (TextView) findViewById(R.id.tag_org_put_lable_title);
        this.myTagTitleText = (TextView) findViewById(R.id.tag_manage_my_tag);
        if (tagType == 20) {
            setHeaderText("个人标签管理");
            infoText.setText(getResources().getString(R.string.Persion_tag_mange_info));
            infoText.setVisibility(View.VISIBLE);
            orgTitleText.setText("组织赋予的标签");
            myTagTitleText.setText("我的标签");
        } else {
            setHeaderText("组织标签管理");
            infoText.setVisibility(View.GONE);
            orgTitleText.setText("上级组织赋予的标签");
            myTagTitleText.setText("组织标签");
        }
        myLabelGroup = (LableViewGroup) findViewById(R.id.persion_tag_management_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.persion_tag_management_recomment_lable_group);
        orgLabelGroup = (LableViewGroup) findViewById(R.id.tag_org_put_group);
        myNoLabelText = (TextView) findViewById(R.id.persion_tag_management_my_no_lable);
        noRecommendText = (TextView) findViewById(R.id.persion_tag_management_no_recomment_lable);
        orgNoLabelLayout = (LinearLayout) findViewById(R.id.tag_org_put_no_lable_layout);
        noRecommendText.setVisibility(View.GONE);
        myNoLabelText.setVisibility(View.GONE);

        inputEdit = (AutoCompleteTextView) findViewById(R.id.persion_tag_management_input_et);
        addButton = (TextView) findViewById(R.id.persion_tag_management_add_btn);
        regetButton = (TextView) findViewById(R.id.persion_tag_management_reget);

        // Hard cap of 12 characters; the watcher below tightens it to 6 when any Chinese character
        // is present.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = inputEdit.getText().toString();

                // Example: typing a 7th character into text that contains Chinese trims it to the
                // first 6 and moves the cursor to the end; setText re-enters this watcher, which
                // then sees 6 characters and stops.
                boolean isChinese = containsChinese(str);
                if (isChinese && str.length() > 6) {
                    inputEdit.setText(str.substring(0, 6));
                    inputEdit.setSelection(6);
                    ToastUtils.showToast(TagManageMactivity.this, "标签名最长6个汉字");
                } else if (str.length() >= 12) {
                    ToastUtils.showToast(TagManageMactivity.this, "标签名最长12个英文字符");
                }
            }

        });

        // Asks for a new batch of recommendations, passing the ids of the last server-loaded tags;
        // tags added locally are not in that list.
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarriageApi.getRandomSystemTags("", getMyUid(), collectTagIds(userTags));

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The 10-tag limit counts only the own-tag group, not organization tags.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtils.showToast(TagManageMactivity.this, "请输入1~6个字自定义标签");
                } else if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.showToast(TagManageMactivity.this, "最多只能添加10个标签");
                } else {
                    // A typed tag has only a name; it is shown as unsaved until the screen's tags
                    // are saved.
                    Tag tag = new Tag();
                    tag.setTagName(inputEdit.getText().toString());
                    addTag(tag);
                    // Clearing the field re-runs the watcher with empty text, which shows no
                    // toast.
                    inputEdit.setText("");
                }
            }
        });

    }


    /**
     * The result Intent carries no data; the caller only learns that saving succeeded, under
     * request code 53 set in start.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    /**
     * Personal mode loads the user's own tags, with the uid as both requester and subject; other
     * modes load orgId's tags. Either reply is handled in onEventMainThread and rebuilds the
     * groups.
     */
    private void reloadTags() {
        if (tagType == 20) {
            MarriageApi.getUserTags("", getMyUid(), getMyUid());
        } else {
            MarriageApi.getOrgTags("", getMyUid(), orgId);

        }
    }

    private void updateMyTagsVisibility() {
        if (myLabelGroup == null || myLabelGroup.getChildCount() <= 0) {
            myNoLabelText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        } else {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies palette indexes after a removal so colours follow position again: children 0 to 8
     * get their position and the 10th child (i = 9) wraps to 0, the same rule
     * createEditableTagView uses when adding. Organization mode keeps its uncoloured tags.
     */
    private void updateTagColors() {
        if (tagType == 20) {
            int index;
            int size = myLabelGroup.getChildCount();
            for (int i = 0; i < size; i++) {
                if (i >= 9) {
                    index = 0;
                } else {
                    index = i;
                }
                PersonDetailTextTagView tagItem = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
                PersonDetailTextTagView.setLableColor(this, tagItem, index);

            }
        }
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persion_tag_mange_layout);
        EventBus.getDefault().register(this);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for every WBEventBus post; each branch acts only on
     * code 200 and ignores other codes, and all three load replies are read as ResBodyGetOrgTags.
     */
    public void onEventMainThread(WBEventBus eventBus) {

        if (WBEventBus.WBEventOption.SWG_GET_USER_TAGS == eventBus.getEventOption()) {
            if (200 == eventBus.getCode()) {
                if (eventBus.getData() == null) {
                    return;
                }
                if (userTags != null) {
                    // Empties the previous list before the reference is replaced by the reply's
                    // list.
                    userTags.clear();
                }
                ResBodyGetOrgTags body = (ResBodyGetOrgTags) eventBus.getData();
                userTags = body.getData().getTags();
                showMyTags(userTags);
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_RANDOM_SYSTEM_TAGS == eventBus.getEventOption()) {
            if (200 == eventBus.getCode()) {
                if (eventBus.getData() == null) {
                    return;
                }
                if (randomSystemTags != null) {
                    randomSystemTags.clear();
                }
                ResBodyGetOrgTags body = (ResBodyGetOrgTags) eventBus.getData();
                randomSystemTags = body.getData().getTags();

                showRecommendTags(randomSystemTags);
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_ORG_TAGS == eventBus.getEventOption()) {
            if (200 == eventBus.getCode()) {

                if (eventBus.getData() == null) {
                    return;
                }
                if (userTags != null) {
                    userTags.clear();
                }
                ResBodyGetOrgTags body = (ResBodyGetOrgTags) eventBus.getData();
                userTags = body.getData().getTags();

                showMyTags(userTags);
            }
        } else if (WBEventBus.WBEventOption.SWG_ADD_USER_TAG == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.SWG_ADD_ORG_TAG == eventBus.getEventOption()) {
            // Both save kinds end the screen with a result.
            if (200 == eventBus.getCode()) {
                finishWithResult();
            }
        } else if (WBEventBus.WBEventOption.SWG_PRAISE_TAG == eventBus.getEventOption() && 200 == eventBus.getCode()) {
            // Praise counts are refreshed by reloading the whole list.
            reloadTags();
        }

    }

    /**
     * Receives touches that no child view consumed: it hides the keyboard, and a touch outside the
     * own-tag group's bounds leaves edit mode. The bounds use getX and getY, available from API
     * 11; below that, edit mode always ends.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        hideSoftInput();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();

            int width = myLabelGroup.getMeasuredWidth();
            int height = myLabelGroup.getMeasuredHeight();
            // The touch point is compared with the group's position in its parent plus its
            // measured size.
            if (event.getX() > x && event.getX() < x + width && event.getY() > y && event.getY() < y + height) {
                return super.onTouchEvent(event);
            } else {
                setEditMode(false);
                editMode = false;
                return false;
            }
        } else {
            setEditMode(false);
            editMode = false;
        }

        return false;
    }

    /**
     * Rebuilds the recommendation group from scratch; a null or empty list shows the placeholder
     * instead.
     */
    private void showRecommendTags(List<Tag> tags) {
        recommendLabelGroup.removeAllViews();
        if (tags == null || tags.size() <= 0) {
            noRecommendText.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        } else {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            noRecommendText.setVisibility(View.GONE);
            for (final Tag tag : tags) {
                recommendLabelGroup.addView(createTagView(tag));
            }
            // setEditMode only touches the own-tag group, so this re-applies its delete buttons
            // while the edit flag is on.
            if (editMode) {
                setEditMode(true);
            }
        }
    }


    /**
     * A tag with at least one origin entry was assigned by an organization and goes to the
     * separate org group.
     */
    private boolean isFromOrg(Tag tag) {
        return tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0;
    }

    /**
     * Tags loaded from the server count as saved, so a tap opens their detail page.
     */
    private PersonDetailTextTagView createTagItem(Tag tag) {
        return createEditableTagView(tag, true);
    }

    /**
     * Affects only the own-tag group: in edit mode each tag shows its delete button and stops
     * responding to taps.
     */
    private void setEditMode(boolean edit) {
        myLabelGroup.setEditable(edit);
        int childCount = myLabelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PersonDetailTextTagView childAt = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
            if (edit) {
                childAt.showDelButton();
                childAt.setClickable(false);
            } else {
                childAt.hideDelButton();
                childAt.setClickable(true);
            }
        }
    }

    /**
     * Recommendation tags carry no praise count. The colour index is the group's current child
     * count, reset to 0 from 9 on, so the 10th recommendation gets 0. Tapping one moves it into
     * the own-tag group unless that already holds 10.
     */
    private View createTagView(Tag tag) {
        PersonDetailTextTagView tagView;
        if (tagType == 21) {
            tagView = PersonDetailTextTagView.createBigTagNoCount(this, null, tag.getTagName(), getAppTheme());
        } else {
            int index;
            int size = recommendLabelGroup.getChildCount();
            if (size >= 9) {
                index = 0;
            } else {
                index = size;
            }
            tagView = PersonDetailTextTagView.createBigTagWithColor(this, false, tag.getTagName(), 0, getAppTheme(), index);
        }
        tagView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.showToast(TagManageMactivity.this, "最多只能添加10个标签");

                } else {
                    addTag(tag);
                    // removeViewInLayout does not request a layout pass, so invalidate is called
                    // to redraw the group.
                    recommendLabelGroup.removeViewInLayout(tagView);
                    recommendLabelGroup.invalidate();
                }
            }

        });
        return tagView;
    }

    /**
     * editable true marks a saved tag whose tap opens TagDetailActivity; false marks a locally
     * added one that only shows a not-saved toast. A long press enters edit mode, and the delete
     * button removes the tag by name and sets the edit flag so later rebuilds keep delete buttons.
     */
    private PersonDetailTextTagView createEditableTagView(final Tag tag, final Boolean editable) {
        PersonDetailTextTagView tagView;
        if (tagType == 21) {
            tagView = PersonDetailTextTagView.createBigTag(this, null, tag.getTagName(), tag.getPraiseCount(), getAppTheme());
        } else {
            int index;
            int size = myLabelGroup.getChildCount();
            if (size >= 9) {
                index = 0;
            } else {
                index = size;
            }
            tagView = PersonDetailTextTagView.createBigTagWithColor(this, false, tag.getTagName(), tag.getPraiseCount(), getAppTheme(), index);
        }
        tagView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editable) {
                    TagDetailActivity.startWithIds(TagManageMactivity.this, tag, tagType, orgId, orgId);
                } else {
                    ToastUtils.showToast(TagManageMactivity.this, "您还没有保存该标签");
                }
            }
        });
        tagView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                setEditMode(true);
                return true;
            }
        });
        // A final copy so the delete listener can read this view's name.
        final PersonDetailTextTagView tag1 = tagView;
        tagView.setBigLabelDelListener(new View.OnClickListener() {

            public void onClick(View v) {
                editMode = true;
                removeTag(tag1.getName());
            }
        });
        return tagView;
    }

    /**
     * The result follows child order, which is the order in which tags were shown or added.
     */
    private List<String> collectTagNames() {
        List<String> tags = new ArrayList<>();
        if (myLabelGroup != null) {
            if (myLabelGroup.getChildCount() <= 0) {
                return tags;
            }
            int size = myLabelGroup.getChildCount();
            for (int i = 0; i < size; i++) {
                PersonDetailTextTagView tagItem = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
                tags.add(tagItem.getName());
            }
        }
        return tags;
    }

    /**
     * Removes only the first child whose name matches; addTag's duplicate check keeps names
     * unique. It then refreshes the placeholder and the colours.
     */
    private void removeTag(String name) {
        Timber.i("removeTag >>> name = %s", name);
        int size;
        int i;
        if (myLabelGroup != null) {
            size = myLabelGroup.getChildCount();
            if (size > 0) {
                for (i = 0; i < size; i++) {
                    PersonDetailTextTagView tagItem = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
                    if (TextUtils.equals(tagItem.getName(), name)) {
                        myLabelGroup.removeViewAt(i);
                        break;
                    }
                }
            }
        }
        updateMyTagsVisibility();
        updateTagColors();
    }

    /**
     * Starts with request code 53; the screen returns RESULT_OK once a save succeeds.
     */
    public static void start(Activity activity, String orgId, int type) {
        Intent intent = new Intent(activity, TagManageMactivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, type);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        activity.startActivityForResult(intent, 53);
    }

    /**
     * A missing type extra defaults to 20 (personal). Both lists are created before the requests,
     * so the later clear() calls and collectTagIds have a list to work on; the first
     * recommendation request uses the ids from userTags as it stands at this point.
     */
    private void initData(Intent intent) {
        randomSystemTags = new ArrayList<>();
        userTags = new ArrayList<>();
        if (intent != null) {
            tagType = intent.getIntExtra(EXTRA_TAG_TYPE, 20);
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
        }
        reloadTags();
        MarriageApi.getRandomSystemTags("", getMyUid(), collectTagIds(userTags));
    }


    /**
     * Does not check the 10-tag limit itself; both callers do that first. A name already in the
     * own or the org group is refused with a toast.
     */
    private void addTag(Tag tag) {
        if (tag == null) {
            ToastUtils.showToast(this, "标签不能为空");
            return;
        }
        String name = tag.getTagName();
        if (hasTagName(name)) {
            ToastUtils.showToast(this, "已有该标签");
            return;
        }
        Timber.i("addTag >>> name = %s", name);
        // Added as unsaved, with its colour taken from the current child count.
        myLabelGroup.addView(createEditableTagView(tag, false));
        updateMyTagsVisibility();
    }

    /**
     * Compares exact names with TextUtils.equals, so two null names also match. The org group is
     * included, so an organization's tag can't be added again.
     */
    private boolean hasTagName(String name) {
        int size;
        int i;
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (i = 0, size = myLabelGroup.getChildCount(); i < size; i++) {
                PersonDetailTextTagView tagItem = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
                if (TextUtils.equals(tagItem.getName(), name)) {
                    return true;
                }
            }
        }
        if (orgLabelGroup != null && orgLabelGroup.getChildCount() > 0) {
            for (i = 0, size = orgLabelGroup.getChildCount(); i < size; i++) {
                PersonDetailTextTagView tagItem = (PersonDetailTextTagView) orgLabelGroup.getChildAt(i);
                if (TextUtils.equals(tagItem.getName(), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the shared tagIds list, cleared and refilled on each call, so an earlier result
     * changes when this runs again. Example: tags with ids x and y give [x, y].
     */
    private List<String> collectTagIds(List<Tag> tags) {
        if (tagIds == null) {
            tagIds = new ArrayList<>();
        } else {
            tagIds.clear();
        }
        for (Tag tag : tags) {
            tagIds.add(tag.getId());
            Timber.i("getTagsId--->%s", tag.getId());
        }
        return tagIds;
    }

    /**
     * Rebuilds both the own and the org group from one reply, routing each tag by isFromOrg. The
     * org section's layout is shown only when at least one organization tag exists.
     */
    private void showMyTags(List<Tag> tags) {
        myLabelGroup.removeAllViews();
        orgLabelGroup.removeAllViews();
        if (tags != null && tags.size() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);
            for (Tag ti : tags) {
                if (isFromOrg(ti)) {
                    showOrgTag(ti);
                } else {
                    myLabelGroup.addView(createTagItem(ti));
                }
            }
            if (editMode) {
                setEditMode(true);
            }
        }

        if (myLabelGroup.getChildCount() <= 0) {
            myNoLabelText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
        if (orgLabelGroup.getChildCount() <= 0) {
            this.findViewById(R.id.tag_org_put_no_lable_layout).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.tag_org_put_no_lable_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Organization tags use the light text colour; in personal mode their background and praise
     * text are also restyled. The long-press listener consumes the press without entering edit
     * mode, and setEditMode never visits this group, so these tags can't be deleted here.
     */
    private void showOrgTag(Tag tag) {
        PersonDetailTextTagView tagItem = createTagItem(tag);
        tagItem.setTextColor(R.color.light_text_color);
        if (tagType == 20) {
            tagItem.setBackgroundShape(R.color.light_text_color);
            tagItem.setGoodTextColor(ThemeUtils.getIconColor(this));
        }
        tagItem.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        orgLabelGroup.addView(tagItem);
    }

    /**
     * Returns true as soon as one character falls in U+4E00 to U+9FA5, the main CJK Unified
     * Ideographs block; an empty string gives false.
     */
    public boolean containsChinese(String str) {
        int size = str.length();

        for (int i = 0; i < size; i++) {
            String tmp = str.substring(i, i + 1);

            boolean iz = tmp.matches("[\\u4e00-\\u9fa5]+");

            if (iz) {

                return true;

            }
        }

        return false;

    }
}
