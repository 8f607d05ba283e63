/*
 * Lets the user edit their hobby labels. Stored labels and the names added in this session appear
 * as tag views in the "my" group, and recommended labels appear in a second group. A text box with
 * autocomplete adds custom names. Requests go through LabelDataManager, and their results come
 * back as WBEventBus events handled on the main thread: a label fetch redraws the "my" group, a
 * recommendation fetch redraws the recommend group, and a save result either shows the error or
 * finishes with the added names. addedLabelNames and removedLabelNames record session edits so
 * that every reload of stored labels keeps them.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 兴趣爱好标签管理
 *
 */
public class HobbyLabelManageActivity extends BaseActivity {

    /**
     * Serves both as the log tag and as the key returned by getKey.
     */
    private static String TAG = HobbyLabelManageActivity.class.getSimpleName();


    private LableViewGroup myLabelGroup;
    private LableViewGroup recommendLabelGroup;
    private TextView myNoLabelView;
    private TextView noRecommendLabelView;

    /**
     * Replaced by the list carried in each successful recommendation event.
     */
    private List<LabelsDef> recommendLabels;
    /**
     * Stored relations for labelType, reassigned on every loadLabels call after the names removed
     * this session are filtered out.
     */
    private List<LabelRelationDef> labelRelations;
    private LabelsDef.LabelType labelType;

    /**
     * Split from a comma-separated preference in initData and handed to the autocomplete adapter;
     * it stays null when that preference is empty.
     */
    private String[] allRecommendLabels;

    private List<String> addedLabelNames;               // 已添加的标签名
    private List<String> removedLabelNames;             // 已删除的标签名

    private TextView addButton;                         // 添加标签的按钮
    private AutoCompleteTextView inputEdit;             // 添加标签的输入框

    /**
     * Changed only through setEditMode, which keeps it equal to myLabelGroup's editable flag and
     * toggles the delete buttons on every "my" tag.
     */
    private boolean editMode = false;                   //是否处于编辑视图，默认否

    private TextView regetButton;

    /**
     * 获取标签
     * */
    private void requestLabels() {
        // The result arrives as a WB_GET_LABELS event, and onEventMainThread answers it with
        // loadLabels(false).
        LabelDataManager.requestLabels("", LabelsDef.LabelType.HOBBY);
    }

    /**
     * 结束当前UI并返回数据
     * */
    private void finishWithResult() {
        // The keyboard is hidden before finishing, while the input's window token is still
        // attached.
        hideInputMethod();
        Intent i = new Intent(this, LabelActivity.class);
        // 将有效的标签返回去
        i.putStringArrayListExtra("weibang.intent.action.LEFT_LABLE_NAMES", (ArrayList<String>) addedLabelNames);
        setResult(RESULT_OK, i);
        finishActivity();
    }

    /**
     * 获取“我的”标签名称集合
     * */
    private List<String> getMyLabelNames() {
        // Reads names from the child tag views in display order, so the result covers stored
        // labels and session additions alike; an empty group yields an empty list, never null.
        List<String> list = new ArrayList<>();
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                PersonDetailTextTagView p = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
                list.add(p.getName());
            }
            return list;
        }
        return list;
    }

    /**
     * 界面初始化
     * */
    private void initView() {
        setHeaderText("\u5174\u8da3\u7231\u597d\u6807\u7b7e\u7ba1\u7406");
        showHeaderBackBtn(true);
        // The title button only sends the save; the screen finishes later, when a successful
        // WB_ADD_LABEL event arrives.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveLabels();
            }
        });

        myLabelGroup = (LableViewGroup) findViewById(R.id.hobby_lable_management_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.hobby_lable_management_recomment_lable_group);
        myNoLabelView = (TextView) findViewById(R.id.hobby_lable_management_my_no_lable);
        noRecommendLabelView = (TextView) findViewById(R.id.hobby_lable_management_no_recomment_lable);
        // Both empty-state views start hidden, and loadLabels decides their final visibility.
        noRecommendLabelView.setVisibility(View.GONE);

        myNoLabelView.setVisibility(View.GONE);

        inputEdit = (AutoCompleteTextView) findViewById(R.id.hobby_lable_management_input_et);
        addButton = (TextView) findViewById(R.id.hobby_lable_management_add_btn);

        //标签名称字数限制
        InputFilter[] lableInputFilter = new InputFilter[]{
                new InputFilter.LengthFilter(12)
        };
        // The filter caps input at 12 characters; afterTextChanged tightens this to 6 when the
        // text holds any CJK ideograph.
        inputEdit.setFilters(lableInputFilter);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action and the Enter key are consumed without adding anything, so a
                // label is only added through the add button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if (event != null) {
                    if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a 7-character string containing one ideograph is cut to its first 6
                // characters with the cursor at the end; a 12-character Latin string keeps its
                // text and only shows a toast.
                String str = inputEdit.getText().toString();
                if (containsChinese(str)) {
                    if (str.length() > 6) {
                        // setText runs this watcher again with 6 characters, which no longer
                        // exceeds the limit, so the re-entry stops after one pass.
                        inputEdit.setText(str.substring(0, 6));
                        inputEdit.setSelection(6);
                        ToastUtils.show(HobbyLabelManageActivity.this,
                                "\u6807\u7b7e\u540d\u6700\u957f6\u4e2a\u6c49\u5b57");
                    }
                } else {
                    // The length filter never lets Latin text pass 12, so this check only fires at
                    // exactly 12, and it fires on each edit made at that length.
                    if (str.length() >= 12) {
                        ToastUtils.show(HobbyLabelManageActivity.this,
                                "\u6807\u7b7e\u540d\u6700\u957f12\u4e2a\u82f1\u6587\u5b57\u7b26");
                    }
                }
            }
        });

        AutoCompleteTextViewAdapter<String> s_adapter = new AutoCompleteTextViewAdapter<>(this,
                R.layout.autocomplete_textview_item, allRecommendLabels);
        inputEdit.setAdapter(s_adapter);
        inputEdit.setThreshold(1);//输入一个字母就开始自动提示
        inputEdit.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        inputEdit.setDropDownVerticalOffset(1);
        inputEdit.setMaxLines(6);

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the input while the delete buttons show leaves edit mode.
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }
            }
        });

        // “增加”按钮
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = inputEdit.getText().toString();
                // 若已经进入编辑状态, 点击任意位置退出编辑状态
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                    return;
                }
                // The limit of 10 counts child views, so stored labels and session additions count
                // together.
                if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.show(HobbyLabelManageActivity.this,
                            "\u6700\u591a\u80fd\u6dfb\u52a010\u4e2a\u6807\u7b7e");
                    return;
                }
                if (!TextUtils.isEmpty(name)) {
                    addLabel(name);
                    // The input is cleared even when addLabel rejects the name as a duplicate.
                    inputEdit.setText("");
                } else {
                    ToastUtils.show(HobbyLabelManageActivity.this,
                            "\u6807\u7b7e\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                }
            }
        });

        regetButton = (TextView) findViewById(R.id.hobby_lable_management_reget);
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for another batch of 10 recommendations; they arrive as a
                // WB_GET_RECOMMEND_LABELS_RANDOM event.
                LabelDataManager.getRecommendLabels(labelType, 10, null);
            }
        });

        // 装载标签
        loadLabels(true);
    }

    /**
     * 隐藏键盘
     * */
    private void hideKeyboard() {
        UIHelper.hideSoftInput(HobbyLabelManageActivity.this);
    }

    /**
     * 隐藏输入法
     * */
    private void hideInputMethod() {
        UIHelper.hideSoftInput(this, inputEdit.getWindowToken());
    }

    /**
     * 保存用户设置的标签
     * */
    private void saveLabels() {
        // Sends every name currently in the "my" group, meaning stored labels not removed plus
        // session additions, rather than only the changes.
        LabelDataManager.saveLabels(getMyUid(), labelType, getMyLabelNames());
    }

    /**
     * 更新“我的”空状态
     * */
    private void updateEmptyState() {
        // Toggles the group and its empty view as a pair, so exactly one of them is visible.
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideInputMethod();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hobby_label_manage_layout);
        // Registration happens before onResume fires requestLabels, so its reply is not missed;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // initData must run before initView because the autocomplete adapter is built from
        // allRecommendLabels.
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_RECOMMEND_LABELS_RANDOM == event.getEventOption()) {
            Logger.info(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM");
            if (event.getCode() == 200) {
                HashMap<String, Object> map = new HashMap<>();
                map = (HashMap<String, Object>) event.getData();
                if (recommendLabels != null) {
                    recommendLabels.clear();
                }
                recommendLabels = (List<LabelsDef>) map.get("labels");
                // The type ordinal is compared with labelType so that only hobby recommendations
                // redraw this screen.
                int type = (int) map.get("type");
                if (labelType.ordinal() == type) {
                    showRecommendLabels(recommendLabels, labelType);
                }
            }
        }

        if (WBEventBus.WBEventOption.WB_GET_LABELS == event.getEventOption()) {
            if (event.getCode() == 200) {
                // A label refresh redraws "my" labels from stored data without fetching
                // recommendations again.
                loadLabels(false);
            }
        }

        if (WBEventBus.WBEventOption.WB_ADD_LABEL == event.getEventOption()) {
            if (event.getCode() != 200) {
                // On failure the event's tag text is shown as the error, and the screen stays
                // open.
                ToastUtils.show(this, event.getTag());
            } else {
                finishWithResult();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are requested on every resume, so returning from the comments screen refreshes
        // the stored labels.
        requestLabels();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity only receives touches that no child view consumed, so this handles taps on
        // empty areas.
        hideKeyboard();

        // getX and getY exist only from Honeycomb on; older devices always leave edit mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int width = myLabelGroup.getMeasuredWidth();
            int height = myLabelGroup.getMeasuredHeight();
            // Example: with the group at x=0, y=200, width 720 and height 300, a touch at (100,
            // 350) falls inside and keeps edit mode, while (100, 600) falls outside and leaves it.
            if (event.getX() > x && event.getX() < (x + width)
                    && event.getY() > y && event.getY() < (y + height)) {
                return super.onTouchEvent(event);
            }

            setEditMode(false);
            return false;
        } else {
            setEditMode(false);
            return false;
        }
    }

    /**
     * “我的”标签中是否已存在名称为name的标签
     * @param name 被检测的标签名称
     * @return 返回true表示存在，否则不存在
     * */
    private boolean hasLabel(String name) {
        // Matching is exact and case-sensitive through TextUtils.equals against each child's name.
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                PersonDetailTextTagView l = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
                if (TextUtils.equals(l.getName(), name)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 构建推荐标签View
     * @param name 标签名
     * @return 一个标签View
     * */
    private View createRecommendTagView(String name) {
        final PersonDetailTextTagView tagView = PersonDetailTextTagView.createBigTagNoCount(this, labelType, name, getAppTheme());
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.show(HobbyLabelManageActivity.this,
                            "\u6700\u591a\u80fd\u6dfb\u52a010\u4e2a\u6807\u7b7e");
                } else {
                    // addLabel can still reject an empty or duplicate name, yet the recommended
                    // tag is removed in either case.
                    addLabel(tagView.getName());
                    // removeViewInLayout does not request a layout pass, so invalidate is called
                    // to redraw the group.
                    recommendLabelGroup.removeViewInLayout(tagView);
                    recommendLabelGroup.invalidate();
                }

                // 取消编辑
                if (editMode) {
                    setEditMode(false);
                }

            }
        });
        return tagView;
    }

    /**
     * 构建‘我的’LabelView
     * @param name 标签名
     * @return 一个标签View
     * */
    private View createAddedLabelView(String name) {
        // The new relation has no label id, so clicking this tag shows the unsaved-label toast
        // instead of opening comments.
        LabelRelationDef labelRelationDef = new LabelRelationDef();
        LabelsDef labelsDef = new LabelsDef();
        labelsDef.setLabelName(name);
        labelRelationDef.setLabelDef(labelsDef);
        return createLabelView(labelRelationDef);
    }

    /**
     * 删除标签
     * @param name 要删除的标签
     * */
    private void removeLabel(String name) {
        Timber.i("removeTag >>> name = %s", name);
        // remove(Object) drops only the first matching entry.
        if (addedLabelNames.contains(name)) {
            addedLabelNames.remove(name);
        }

        // Recording the name lets filterRemovedLabels hide the stored label on later reloads;
        // repeated removals can add the name more than once.
        removedLabelNames.add(name);

        // 从“我的”标签中移除
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                PersonDetailTextTagView t = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
                if (TextUtils.equals(t.getName(), name)) {
                    // Only the first matching view is removed, and the break stops the loop before
                    // the shifted indices matter.
                    myLabelGroup.removeViewAt(i);
                    break;
                }
            }
        }

        updateEmptyState();

    }

    /**
     * 设置编辑模式
     * @param state true表示是，否则表示不是
     * */
    private void setEditMode(boolean state) {
        editMode = state;
        myLabelGroup.setEditable(editMode);
        int count = myLabelGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            PersonDetailTextTagView a = (PersonDetailTextTagView) myLabelGroup.getChildAt(i);
            if (editMode) {
                a.showDelButton();
            } else {
                a.hideDelButton();
            }
        }
    }

    /**
     * 初始化数据
     * @param intent 携带参数的intent
     * */
    private void initData(Intent intent) {
        recommendLabels = new ArrayList<>();

        // The capacity of 10 equals the label limit enforced on the "my" group.
        addedLabelNames = new ArrayList<>(10);
        removedLabelNames = new ArrayList<>();

        labelType = LabelsDef.LabelType.HOBBY;

        String allHobby = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "all_hobby_recommend_labels", "");
        if (!TextUtils.isEmpty(allHobby)) {
            allRecommendLabels = allHobby.split(",");
        }
    }

    /**
     * 显示推荐分组标签
     * @param def 标签数据
     * @param type 标签类型
     * */
    private void showRecommendLabels(List<LabelsDef> def, LabelsDef.LabelType type) {
        // Old recommendation views are cleared first, so an empty or null result shows only the
        // empty-state view.
        recommendLabelGroup.removeAllViews();

        if (def != null && def.size() > 0) {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            noRecommendLabelView.setVisibility(View.GONE);
            for (LabelsDef d : def) {
                recommendLabelGroup.addView(createRecommendTagView(d.getLabelName()));
            }

        } else {
            noRecommendLabelView.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 显示“我的”标签
     * @param def 标签数据
     * @param type 标签类型
     * */
    private void showMyLabels(List<LabelRelationDef> def, LabelsDef.LabelType type) {
        // Stored labels are shown first, then the names added in this session. Added names that
        // are already shown as stored labels are skipped.
        myLabelGroup.removeAllViews();

        // labelRelations can be null here when only added names exist. In that case only the
        // added names are shown.
        if (def != null) {
            for (LabelRelationDef d : def) {
                myLabelGroup.addView(createLabelView(d));
            }
        }

        for (String s : addedLabelNames) {
            if (!hasLabel(s)) {
                myLabelGroup.addView(createAddedLabelView(s));
            }
        }
    }

    /**
     * 加载标签
     * */
    private void loadLabels(boolean reload) {

        String myUid = "";
        labelType = LabelsDef.LabelType.HOBBY;

        // 爱好
        labelRelations = LabelDataManager.getLabelRelations(myUid, labelType);
        // Filtering happens before the size checks, so a stored label removed this session stays
        // hidden after a refresh.
        filterRemovedLabels(labelRelations);
        if (labelRelations != null && labelRelations.size() > 0) {
            showMyLabels(labelRelations, labelType);
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            // With no stored labels but some session additions, showMyLabels receives a possibly
            // null list and draws only the added names.
            if (addedLabelNames != null && addedLabelNames.size() > 0) {
                showMyLabels(labelRelations, labelType);
                myLabelGroup.setVisibility(View.VISIBLE);
                myNoLabelView.setVisibility(View.GONE);
            } else {
                myNoLabelView.setVisibility(View.VISIBLE);
                myLabelGroup.setVisibility(View.GONE);
            }
        }

        if (reload) {
            recommendLabelGroup.removeAllViews();
            LabelDataManager.getRecommendLabels(labelType, 10, null);
        }
    }

    /**
     * 添加标签
     * */
    private void addLabel(String name) {
        Timber.i("addTag >>> name = %s", name);
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "\u6807\u7b7e\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // 已有该标签
        if (hasLabel(name)) {
            ToastUtils.show(this, "\u5df2\u6709\u8be5\u6807\u7b7e");
            return;
        }

        // Any earlier removal of the same name in this session is undone below, so a re-added
        // stored label is not filtered out on reload.
        addedLabelNames.add(name);

        if (removedLabelNames.contains(name)) {
            removedLabelNames.remove(name);
        }

        myLabelGroup.addView(createAddedLabelView(name));
        updateEmptyState();
    }

    /** 过滤删除的标签 */
    private void filterRemovedLabels(List<LabelRelationDef> def) {
        if (def != null && def.size() > 0) {
            for (Iterator<LabelRelationDef> it = def.iterator(); it.hasNext();) {
                LabelRelationDef l = it.next();
                // A relation without a label definition is matched under an empty name.
                String name = l.getLabelDef() != null ? l.getLabelDef().getLabelName() : "";
                if (removedLabelNames.contains(name)) {
                    it.remove();
                }
            }
        }
    }

    public boolean containsChinese(String str)
    {
        String oneStr;
        for (int i = 0; i < str.length(); i++){
            // Each character is tested alone against the CJK unified ideograph range, so a single
            // ideograph anywhere makes the whole string count as Chinese, while pure Latin text
            // like "abc" returns false.
            oneStr = str.substring(i, i + 1);
            if (oneStr.matches("[\\u4e00-\\u9fa5]+")){
                return true;
            }
        }
        return false;
    }

    /**
     * 创建“我的”LabelView
     * */
    private View createLabelView(final LabelRelationDef def) {
        final String labelStr;

        // A relation without a label definition gets an empty display name.
        if (def.getLabelDef() == null) {
            labelStr = "";
        } else {
            labelStr = def.getLabelDef().getLabelName();
        }

        PersonDetailTextTagView tagView = PersonDetailTextTagView.createBigTag(this, labelType, labelStr, def.getPraiseCount(), getAppTheme());
        tagView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                setEditMode(true);
                return true;
            }
        });

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editMode) {
                    // An empty label id marks a label that has not been saved yet, which has no
                    // comments page to open.
                    if (TextUtils.isEmpty(def.getLabelId())) {
                        ToastUtils.show(HobbyLabelManageActivity.this,
                                "\u60a8\u8fd8\u6ca1\u6709\u4fdd\u5b58\u8be5\u6807\u7b7e");
                    } else {
                        Intent intent = new Intent(HobbyLabelManageActivity.this, YouthQuoraCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("label", def);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            }
        });

        tagView.setBigLabelDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion uses the name captured when the view was built.
                removeLabel(labelStr);
            }
        });
        return tagView;
    }

}
