/*
 * Lets the user manage up to ten tags and returns them to the caller as one comma-joined string.
 * The caller's comma-separated string seeds the tag group. Tags are added from the text box or by
 * tapping server recommendations, and a long press enters a delete mode that a touch outside the
 * group ends. The list of tags lives only in myTagsGroup's child views, and every lookup, removal
 * and result reads them from there. Recommendations are requested through MarriageCache with the
 * last syncTag. The reply arrives as a MARRIAGE_RANDOM_SYSTEM_TAGS_API event, which replaces the
 * recommendation group and stores the new syncTag for the next batch request.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.logic.cache.MarriageCache;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 婚恋匹配的管理标签的页面
 */
public class MarriageTagsActivity extends BaseActivity {

    /**
     * Returned by getKey.
     */
    private static String simpleName = MarriageTagsActivity.class.getSimpleName();

    private AutoCompleteTextView tagInput;
    private TextView addButton;
    private TextView myEmptyText;
    private LableViewGroup myTagsGroup;
    private TextView batchButton;
    private TextView recommendEmptyText;
    private LableViewGroup recommendGroup;

    /**
     * Parsed once from the intent and used only for the first fill of myTagsGroup.
     */
    private List<Tag> initialTags;
    /**
     * Created on the first reply and cleared and reused on every later reply.
     */
    private List<Tag> recommendedTags;
    /**
     * Set after a deletion so that refills reopen delete mode; a touch outside the tag group
     * resets it.
     */
    private Boolean tagsChanged = false;
    /**
     * Starts empty, is replaced by each reply's "syncTag", and is sent back with the next request.
     */
    private String syncTag = "";

    @Override
    public String getKey() {
        return simpleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_tags_manage);
        // Registering before initData means the recommendation request it sends already has a
        // receiver for its reply event.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus msgEvent) {


        if (WBEventBus.WBEventOption.MARRIAGE_RANDOM_SYSTEM_TAGS_API == msgEvent.getEventOption()) {
            // Events without data, or whose data is not a JSONObject, are dropped.
            if (msgEvent.getData() == null || !(msgEvent.getData() instanceof JSONObject)) {return;}
            handleRandomSystemTags((JSONObject) msgEvent.getData());
        }

    }

    /**
     * Touches that no child consumes reach this method, and each one hides the keyboard. A touch
     * inside myTagsGroup's position and measured size goes to the default handling. Any other
     * touch leaves delete mode, clears tagsChanged and returns false. Before Honeycomb, where getX
     * is not available, every such touch leaves delete mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        UIHelper.hideSoftInput(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myTagsGroup.getX();
            float y = myTagsGroup.getY();
            int dw = myTagsGroup.getMeasuredWidth();
            int dh = myTagsGroup.getMeasuredHeight();
            // Bounds are exclusive: with x = 20 and a width of 300, only touches with 20 < X < 320
            // count as inside.
            if(event.getX() > x && event.getX() < x + dw) {
                if (event.getY() > y && event.getY() < y + dh) {
                    return super.onTouchEvent(event);
                }
            }

            setEditMode(false);
            tagsChanged = false;
            return false;
        } else {

            setEditMode(false);
            tagsChanged = false;
            return false;
        }

    }

    /**
     * context is cast to Activity, so it must be one; the result comes back to the caller's
     * onActivityResult under request code 51.
     */
    public static void launch(Context context, String myTagsStr, String navigationTitle, String tagTitle) {
        Intent intent = new Intent(context, MarriageTagsActivity.class);
        intent.putExtra("weibang.intent.extra.EXTRA_TEXT", myTagsStr);
        intent.putExtra("navigationTitle", navigationTitle);
        intent.putExtra("tagTitle", tagTitle);
        ((Activity) context).startActivityForResult(intent, 51);
    }

    private void initData() {
        initialTags = new ArrayList<>();

        String myTagsStr = getIntent().getStringExtra("weibang.intent.extra.EXTRA_TEXT");

        if (!TextUtils.isEmpty(myTagsStr)) {
            // split drops trailing empty strings, so "a,b," yields two tags, but "a,,b" yields a
            // tag with an empty name.
            String[] myTagstr = myTagsStr.split(",");
            for (String tag : myTagstr) {
                Tag tagObj = new Tag();
                tagObj.setTagName(tag);
                initialTags.add(tagObj);
            }
        }

        Timber.i("initData >>> myTagsStr = %s", myTagsStr);

        // 随机推荐标签请求
        syncTags();

    }

    private void syncTags() {
        // getMyUid comes from BaseActivity; the current syncTag goes with the request.
        MarriageCache.requestRandomSystemTags(getMyUid(), syncTag);
    }

    private void initView() {

        String naviTitle = getIntent().getStringExtra("navigationTitle");
        naviTitle = TextUtils.isEmpty(naviTitle) ? "管理我的标签" : naviTitle;
        setHeaderText(naviTitle);
        showHeaderBackBtn(true);
        // The title-bar OK button is the path that delivers the result.
        setsecondImageView(R.string.wb_title_ok, view -> returnResult());

        tagInput = (AutoCompleteTextView) findViewById(R.id.tags_text_input_edit);
        addButton = (TextView) findViewById(R.id.tags_new_add_btn);
        myEmptyText = (TextView) findViewById(R.id.tags_me_empty_text);
        myTagsGroup = (LableViewGroup) findViewById(R.id.tags_me_group);
        batchButton = (TextView) findViewById(R.id.tags_batch_btn);
        recommendEmptyText = (TextView) findViewById(R.id.tags_recomment_empty_text);
        recommendGroup = (LableViewGroup) findViewById(R.id.tags_recomment_group);

        setupListeners();

        // 初始标签
        fillMyTags(initialTags);

    }

    /**
     * Every child of myTagsGroup is assumed to be a PersonDetailTextTagView; any other child makes
     * this cast throw.
     */
    private List<String> currentTagNames() {
        List<String> tags = new ArrayList<>();
        if (myTagsGroup != null && myTagsGroup.getChildCount() > 0) {
            for (int i = 0; i < myTagsGroup.getChildCount(); i++) {
                PersonDetailTextTagView labelView = (PersonDetailTextTagView) myTagsGroup.getChildAt(i);
                tags.add(labelView.getName());
            }
        }
        return tags;
    }

    private void returnResult() {
        // Tags ["a","b"] become "a,b,"; the trailing comma round-trips because initData's split
        // drops it.
        StringBuilder builder = new StringBuilder();
        List<String> map = currentTagNames();
        if (map != null && map.size() > 0) {
            for (String tag : map) {
                builder.append(tag);
                builder.append(",");
            }
        }
        Timber.i("onDone >>> sb = %s", builder.toString());

        Intent intent = new Intent();
        intent.putExtra("weibang.intent.action.ContentValues", builder.toString());
        setResult(RESULT_OK, intent);
        finishActivity();
    }


    private void setupListeners() {
        // The filter caps input at 12 characters of any kind; afterTextChanged further limits text
        // containing Chinese to six characters.
        tagInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        tagInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                String str = tagInput.getText().toString();

                // An eight-character input containing a Chinese character is cut to its first six.
                // setText fires afterTextChanged again, but at length six neither branch runs, so
                // there is no loop.
                if (containsChinese(str) && str.length() > 6) {
                    tagInput.setText(str.substring(0, 6));
                    tagInput.setSelection(6);
                    ToastUtils.showToast(MarriageTagsActivity.this, "标签名最长6个汉字");
                } else if (str.length() >= 12) {
                    ToastUtils.showToast(MarriageTagsActivity.this, "标签名最长12个英文字符");
                }

            }
        });

        // Each press asks for a fresh batch using the syncTag from the previous reply.
        batchButton.setOnClickListener(view -> syncTags());

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tagInput.getText().toString())) {
                    ToastUtils.showToast(MarriageTagsActivity.this, "请输入1~6个字自定义标签");
                    return;
                }
                // The limit of ten is enforced here and in the recommendation click handler;
                // addTag itself does not check it.
                if (myTagsGroup.getChildCount() >= 10) {
                    ToastUtils.showToast(MarriageTagsActivity.this, "最多只能添加10个标签");
                    return;
                }
                Tag tag = new Tag();
                tag.setTagName(tagInput.getText().toString());

                addTag(tag);
                // The input is cleared even when addTag rejects a duplicate name.
                tagInput.setText("");
            }
        });
    }

    private void updateMyTagsVisibility() {
        if (myTagsGroup != null && myTagsGroup.getChildCount() > 0) {
            myTagsGroup.setVisibility(View.VISIBLE);
            myEmptyText.setVisibility(View.GONE);
        } else {
            myTagsGroup.setVisibility(View.GONE);
            myEmptyText.setVisibility(View.VISIBLE);
        }
    }

    private void applyLabelColors() {
        for (int i = 0; i < myTagsGroup.getChildCount(); i++) {
            PersonDetailTextTagView labelView = (PersonDetailTextTagView) myTagsGroup.getChildAt(i);
            // Positions 0 to 8 keep their own colour index, and every later position uses 0.
            // Recolouring after a removal keeps the colours matched to the new positions.
            int position = i >= 9? 0 : i;
            PersonDetailTextTagView.setLableColor(this, labelView, position);
        }
    }

    private void removeTag(String name) {
        Timber.i("removeTag >>> name = %s", name);
        if (myTagsGroup != null && myTagsGroup.getChildCount() > 0) {
            for (int i = 0; i < myTagsGroup.getChildCount(); i++) {
                PersonDetailTextTagView labelView = (PersonDetailTextTagView) myTagsGroup.getChildAt(i);
                if (TextUtils.equals(labelView.getName(), name)) {
                    // Only the first label with a matching name is removed, and break stops the
                    // loop before it runs over the shifted indexes.
                    myTagsGroup.removeViewAt(i);
                    break;
                }
            }
        }
        updateMyTagsVisibility();
        applyLabelColors();
    }

    /**
     * In delete mode the labels show delete buttons and stop taking clicks; leaving the mode
     * reverses both.
     */
    private void setEditMode(boolean editable) {
        myTagsGroup.setEditable(editable);
        int childCount = myTagsGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PersonDetailTextTagView labelView = (PersonDetailTextTagView) myTagsGroup.getChildAt(i);
            if (editable) {
                labelView.showDelButton();
                labelView.setClickable(false);
            } else {
                labelView.hideDelButton();
                labelView.setClickable(true);
            }
        }
    }

    /**
     * Tests each character against the range U+4E00 to U+9FA5 and returns on the first match. An
     * empty string returns false, and characters outside the Basic Multilingual Plane are split
     * into surrogates that never match.
     */
    public boolean containsChinese(String string) {
        int length = string.length();
        for (int i = 0; i < length; i++) {
            String chinese = string.substring(i, i + 1);
            if (chinese.matches("[\\u4e00-\\u9fa5]+"))
                return true;
        }
        return false;
    }

    private void addTag(Tag tag) {
        if (tag == null) {
            ToastUtils.showToast(MarriageTagsActivity.this, "标签不能为空");
            return;
        }

        // Duplicates are found by exact name comparison against the names of the existing label
        // views.
        final String name = tag.getTagName();
        if (hasTagNamed(name)) {
            ToastUtils.showToast(MarriageTagsActivity.this, "已有该标签");
            return;
        }

        Timber.i("addTag >>> name = %s", name);

        // The new label goes to the end and gets its colour from the current child count, so no
        // recolouring is needed.
        myTagsGroup.addView(createLabelView(tag, false));
        updateMyTagsVisibility();
    }

    private boolean hasTagNamed(String name) {
        if (myTagsGroup != null && myTagsGroup.getChildCount() > 0) {
            for (int i = 0; i < myTagsGroup.getChildCount(); i++) {
                PersonDetailTextTagView labelView = (PersonDetailTextTagView) myTagsGroup.getChildAt(i);
                if (TextUtils.equals(labelView.getName(), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private PersonDetailTextTagView createLabelView(Tag tag, Boolean selected) {
        // With three labels present, the new one gets colour 3; from the tenth label on it gets 0,
        // matching applyLabelColors.
        int position = myTagsGroup.getChildCount() >= 9? 0 : myTagsGroup.getChildCount();
        PersonDetailTextTagView labelView = PersonDetailTextTagView.createBigTagWithColor(this, false,
                tag.getTagName(),
                tag.getPraiseCount(),
                getAppTheme(), position);

        // A long press on any label puts the whole group into delete mode.
        labelView.setOnLongClickListener(view -> {
            setEditMode(true);
            return true;
        });

        // The removal is by name and uses removeTag's first-match rule.
        labelView.setBigLabelDelListener(view -> {
            tagsChanged = true;
            removeTag(labelView.getName());
        });
        return labelView;
    }

    private void fillMyTags(List<Tag> myTagsList) {
        // The group is emptied first, so an empty or null list leaves the empty-state text
        // showing.
        myTagsGroup.removeAllViews();

        if (myTagsList != null && myTagsList.size() > 0) {
            myTagsGroup.setVisibility(View.VISIBLE);
            myEmptyText.setVisibility(View.GONE);
            for (Tag tag : myTagsList) {
                myTagsGroup.addView(createLabelView(tag, true));
            }

            if (tagsChanged) {
                setEditMode(true);
            }
        }

        if (myTagsGroup.getChildCount() <= 0) {
            myTagsGroup.setVisibility(View.GONE);
            myEmptyText.setVisibility(View.VISIBLE);
        }
    }

    private void handleRandomSystemTags(JSONObject json) {
        if (null == json) {return;}
        // syncTag is updated even when the reply has no nodes.
        syncTag = JsonUtils.getString(json, "syncTag");
        Timber.i("onGetRandomSystemTags >>> mRecomendSyncTag = %s", syncTag);

        if (null == recommendedTags) {
            recommendedTags = new ArrayList<>();
        } else {
            recommendedTags.clear();
        }

        JSONArray nodes = JsonUtils.getJSONArray(json, "nodes");

        if (nodes != null && nodes.length() > 0) {

            for (int i = 0; i < nodes.length(); i++) {

                JSONObject node = JsonUtils.getJSONObject(nodes, i);
                Tag tag = new Tag();
                // Recommendations are not filtered against my tags; tapping one already owned is
                // rejected by addTag's duplicate check.
                tag.setTagName(JsonUtils.getString(node, "tagName"));
                recommendedTags.add(tag);
            }
        }
        fillRecommendGroup(recommendedTags);
    }

    private void fillRecommendGroup(List<Tag> tags) {

        recommendGroup.removeAllViews();
        if (tags != null && tags.size() > 0) {
            recommendGroup.setVisibility(View.VISIBLE);
            recommendEmptyText.setVisibility(View.GONE);
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                recommendGroup.addView(createRecommendView(i, tag));
            }
            if (tagsChanged) {
                setEditMode(true);
            }
        } else {
            recommendEmptyText.setVisibility(View.VISIBLE);
            recommendGroup.setVisibility(View.GONE);
        }
    }

    private View createRecommendView(int position, Tag tag) {
        // Colours cycle through nine indexes, so position 10 gets colour 1.
        int colorIndex = position % 9;
        PersonDetailTextTagView labelView =
                PersonDetailTextTagView.createBigTagWithColor(this, false, tag.getTagName(), 0, getAppTheme(), colorIndex);

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myTagsGroup.getChildCount() >= 10) {
                    ToastUtils.showToast(MarriageTagsActivity.this, "最多只能添加10个标签");
                    return;
                }
                addTag(tag);
                // The recommendation is removed even if addTag rejected it as a duplicate.
                // removeViewInLayout skips requestLayout, so invalidate is called to redraw the
                // group.
                recommendGroup.removeViewInLayout(labelView);
                recommendGroup.invalidate();
            }
        });

        return labelView;
    }

}
