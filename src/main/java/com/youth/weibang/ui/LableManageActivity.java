/*
 * Lets the user manage their own labels on one of two paired sides: the tutor pair (TUTOR_SUPPLY /
 * TUTOR_DEMAND) or the volunteer pair (GOODAT / NEED), chosen by the int extra in the starting
 * Intent. On each resume, loadData checks the matching radio button and calls loadSupplyLabels or
 * loadNeedLabels. These set labelType to that side and fetch labels from the server once per side.
 * They then rebuild myLabelGroup from cached relations, minus names removed locally, plus names
 * added locally, and ask for 10 random recommended labels. Server replies arrive through EventBus
 * in onEventMainThread; the Ok button saves the current side and any names remembered for the
 * other side.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 标签管理
 */
public class LableManageActivity extends BaseActivity {

    /**
     * Serves as the logging tag and as the key returned by getKey.
     */
    private static String TAG = LableManageActivity.class.getSimpleName();

    /**
     * Switches between the supply side (do_well button) and the demand side (needs button); its
     * listener snapshots the side being left.
     */
    private RadioGroup radioGroup;
    /**
     * Holds the list from the latest WB_GET_RECOMMEND_LABELS_RANDOM reply; readIntent starts it
     * empty.
     */
    private List<LabelsDef> recommendLabels;
    /**
     * Shows the user's labels; every child is cast to PersonDetailTextTagView, and its child count
     * is checked against maxLabelCount.
     */
    private LableViewGroup myLabelGroup;
    private LableViewGroup recommendLabelGroup;
    private TextView myNoLabelView;
    private TextView noRecommendView;
    private TextView addButton;
    private TextView regetButton;
    private AutoCompleteTextView inputEdit;

    /**
     * Autocomplete suggestions, split on commas from a cached preference string; it keeps its
     * earlier value when that string is empty.
     */
    private String[] recommendNames;

    private AutoCompleteTextViewAdapter<String> labelAdapter;

    /**
     * Intent extra holding the label type as an int; a missing extra reads as 0 and is mapped by
     * LabelsDef.LabelType.getType.
     */
    public static String EXTRA_LABEL_TYPE = "label_type";
    /**
     * Set to 10 for the volunteer types and 5 for the tutor types; for any other type it stays 0,
     * so every add attempt hits the limit toast.
     */
    private int maxLabelCount;

    /**
     * Snapshots of the group's names, taken when the radio group leaves the supply or the demand
     * side; saveSelectedLabels saves them under the other type if non-empty.
     */
    private List<String> selectedSupplyNames;
    private List<String> selectedDemandNames;
    /**
     * Each flag stays true until its side is first loaded, so requestLabels is sent at most once
     * per side for this activity instance.
     */
    private boolean firstSupplyLoad = true;
    private boolean firstDemandLoad = true;

    /**
     * Not fixed after readIntent: loadSupplyLabels and loadNeedLabels overwrite it with the side
     * now shown, and addTag/removeTag use it to pick the list to update.
     */
    private LabelsDef.LabelType labelType;
    /**
     * Mirrors myLabelGroup's editable state; while true, tapping a label does not open its
     * comments.
     */
    private boolean editing = false;

    /**
     * Latest result of getLabelRelations; fillMyLabels prunes it in place.
     */
    private List<LabelRelationDef> labelRelations;

    /**
     * Left lists belong to the demand side (TUTOR_DEMAND / NEED), right lists to the supply side
     * (TUTOR_SUPPLY / GOODAT). The added lists are appended after cached relations on reload, and
     * the removed lists filter those relations out.
     */
    private List<String> leftLabelNames;
    private List<String> rightLabelNames;
    private List<String> removedLeftNames;
    private List<String> removedRightNames;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the soft keyboard is dismissed even as the screen
        // closes.
        hideInputKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lable_management_layout);
        // Registered here and unregistered in onDestroy, so events are handled only while the
        // activity exists.
        EventBus.getDefault().register(this);
        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(WBEventBus eventBus) {
        // Dispatches on the event option; each branch acts only on code 200 and ignores other
        // codes.
        if (WBEventBus.WBEventOption.WB_GET_RECOMMEND_LABELS_RANDOM == eventBus.getEventOption()) {

            Logger.info(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM");
            if (eventBus.getCode() == 200) {

                HashMap<String, Object> map = new HashMap<String, Object>();
                // The payload is expected to be a map with a "labels" list and an Integer "type";
                // the freshly built map is discarded at once.
                map = (HashMap<String, Object>) eventBus.getData();

                // 清空推荐标签
                if (recommendLabels != null) {
                    // Empties the previously held list before the field is pointed at the new one.
                    recommendLabels.clear();
                }

                recommendLabels = (List<LabelsDef>) map.get("labels");

                int type = (Integer) map.get("type");

                // Comparing ordinals drops replies for another type. For example, a late supply
                // reply that arrives after the user switched to the needs tab is not drawn over
                // the need labels.
                if (labelType.ordinal() == type) {
                    showRecommendLabels(recommendLabels, labelType);
                }
            }

        } else if (WBEventBus.WBEventOption.WB_GET_LABELS == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                // A fresh label list reloads the current side with load=false, so no new
                // recommendation request is sent.
                if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
                    loadSupplyLabels(false);
                } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
                    loadNeedLabels(false);
                }
            }
        } else if (WBEventBus.WBEventOption.WB_ADD_LABEL == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                // A successful add closes the screen and returns the locally added names.
                finishWithResult();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the group after returning from the comments screen
        // opened by a label tap.
        loadData();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        // The label type sets both the header and the label limit; the four types form two groups.
        if (labelType == LabelsDef.LabelType.NEED || labelType == LabelsDef.LabelType.GOODAT) {
            setHeaderText("志愿者标签管理");
            maxLabelCount = 10;
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            setHeaderText("就近家教标签管理");
            maxLabelCount = 5;
        }

        showHeaderBackBtn(true);
        // The Ok button saves only; the screen is closed later by finishWithResult on a
        // WB_ADD_LABEL success event.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedLabels();
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.lable_management_radiogroup);
        myLabelGroup = (LableViewGroup) findViewById(R.id.lable_management_my_lable_group);
        recommendLabelGroup = (LableViewGroup)findViewById(R.id.lable_management_recomment_lable_group);
        myNoLabelView = (TextView) findViewById(R.id.lable_management_my_no_lable);
        noRecommendView = (TextView) findViewById(R.id.lable_management_no_recomment_lable);
        noRecommendView.setVisibility(View.GONE);
        myNoLabelView.setVisibility(View.GONE);
        inputEdit = (AutoCompleteTextView) findViewById(R.id.lable_management_input_et);
        addButton = (TextView) findViewById(R.id.lable_management_add_btn);
        // Caps input at 12 characters; afterTextChanged adds a tighter 6-character cap when
        // Chinese is present.
        inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Consumes the Enter key so it neither inserts nor submits; adding happens only
                // through addButton.
                if(keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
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
                // Any Chinese character plus a length over 6 truncates to 6 and moves the cursor
                // to the end. For example, "abc中文字符串" (9 chars) becomes "abc中文字". The setText
                // re-enters this watcher with 6 chars, and neither branch fires then. Without
                // Chinese, reaching the 12-char filter cap shows the English-length toast.
                String text = inputEdit.getText().toString();

                if (containsChinese(text) && text.length() > 6) {
                    inputEdit.setText(text.substring(0, 6));
                    inputEdit.setSelection(6);
                    ToastUtils.showToast(LableManageActivity.this, "标签名最长6个汉字");

                } else if (text.length() >= 12) {
                    ToastUtils.showToast(LableManageActivity.this, "标签名最长12个英文字符");
                }
            }
        });

        // Suggestions come from recommendNames as read in readIntent; threshold 1 opens the
        // dropdown after a single typed character.
        labelAdapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item, recommendNames);
        inputEdit.setAdapter(labelAdapter);
        inputEdit.setThreshold(1);
        inputEdit.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        inputEdit.setDropDownVerticalOffset(1);
        inputEdit.setMaxLines(6);

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input leaves edit mode so delete buttons are hidden while typing.
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While in edit mode, the first tap only leaves edit mode. Otherwise the limit is
                // checked before emptiness, and addTag checks again for empty and duplicate names.
                String name = inputEdit.getText().toString();
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                    return;
                }
                if (myLabelGroup.getChildCount() >= maxLabelCount) {
                    ToastUtils.showToast(LableManageActivity.this, "最多能添加" + maxLabelCount + "个标签");
                } else {
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showToast(LableManageActivity.this, "标签名不能为空");
                    } else {
                        addTag(name);
                        inputEdit.setText("");
                    }
                }
            }
        });

        regetButton = (TextView) findViewById(R.id.lable_management_reget);
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for 10 new random recommendations of the current type; the reply is drawn
                // by onEventMainThread.
                LabelDataManager.getRecommendLabels(labelType, 10, null);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Before loading the new side, the names now shown (the side being left) are kept.
                // Choosing do_well stores them as demand names, and choosing needs stores them as
                // supply names.
                switch (checkedId) {
                    case R.id.lable_management_radio_do_well:
                        selectedDemandNames = getCurrentLabelNames();
                        loadSupplyLabels(true);
                        break;
                    case R.id.lable_management_radio_needs:
                        selectedSupplyNames = getCurrentLabelNames();
                        loadNeedLabels(true);
                        break;
                }
            }
        });
    }

    private void hideInputKeyboard() {
        UIHelper.hideSoftInput(this, inputEdit.getWindowToken());
    }

    /**
     * 读取本地缓存的推荐标签
     */
    private void loadRecommendLabels() {
        // Each type reads its own preference key; an empty or missing value leaves recommendNames
        // as it was.
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            String namestr = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "all_tutor_supply_recommend_labels", "");
            if (!TextUtils.isEmpty(namestr)) {
                recommendNames = namestr.split(",");
            }
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            String namestr = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "all_tutor_demand_recommend_labels", "");
            if (!TextUtils.isEmpty(namestr)) {
                recommendNames = namestr.split(",");
            }
        } else if (labelType == LabelsDef.LabelType.GOODAT) {
            String namestr = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "all_interest_recommend_labels", "");
            if (!TextUtils.isEmpty(namestr)) {
                recommendNames = namestr.split(",");
            }
        } else if (labelType == LabelsDef.LabelType.NEED) {
            String namestr = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "all_need_recommend_labels", "");
            if (!TextUtils.isEmpty(namestr)) {
                recommendNames = namestr.split(",");
            }
        }
    }

    /**
     * 加载标签数据
     */
    private void loadData() {
        Timber.i("loadData >>> ");

        // Checks the radio button matching labelType and loads that side with load=true, which
        // also requests recommendations.
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            ((RadioButton)findViewById(R.id.lable_management_radio_do_well)).setChecked(true);
            loadSupplyLabels(true);
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            ((RadioButton)findViewById(R.id.lable_management_radio_needs)).setChecked(true);
            loadNeedLabels(true);
        } else if (labelType == LabelsDef.LabelType.NEED) {
            ((RadioButton)findViewById(R.id.lable_management_radio_needs)).setChecked(true);
            loadNeedLabels(true);
        } else if (labelType == LabelsDef.LabelType.GOODAT) {
            ((RadioButton)findViewById(R.id.lable_management_radio_do_well)).setChecked(true);
            loadSupplyLabels(true);
        }
    }

    /**
     * 保存当前类型的标签及另一类型中记下的标签
     */
    private void saveSelectedLabels() {
        // The current side is always saved, even when empty. The other side's snapshot is saved
        // only if non-empty. For example, with TUTOR_SUPPLY shown and demand names ["数学"] kept
        // earlier, two saves are made; with an empty snapshot, only the supply save is made.
        LabelDataManager.saveLabels(getMyUid(), labelType, getCurrentLabelNames());
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            if (selectedDemandNames != null && selectedDemandNames.size() > 0) {
                LabelDataManager.saveLabels(getMyUid(), LabelsDef.LabelType.TUTOR_DEMAND, selectedDemandNames);
            }
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            if (selectedSupplyNames != null && selectedSupplyNames.size() > 0) {
                LabelDataManager.saveLabels(getMyUid(), LabelsDef.LabelType.TUTOR_SUPPLY, selectedSupplyNames);
            }
        } else if (labelType == LabelsDef.LabelType.NEED) {
            if (selectedSupplyNames != null && selectedSupplyNames.size() > 0) {
                LabelDataManager.saveLabels(getMyUid(), LabelsDef.LabelType.GOODAT, selectedSupplyNames);
            }
        } else if (labelType == LabelsDef.LabelType.GOODAT) {
            if (selectedDemandNames != null && selectedDemandNames.size() > 0) {
                LabelDataManager.saveLabels(getMyUid(), LabelsDef.LabelType.NEED, selectedDemandNames);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard is always hidden. On API 11+, a touch inside myLabelGroup's bounds goes to
        // the default handling, and any touch outside leaves edit mode. The method returns false
        // in every other path.
        hideKeyboard();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int w = myLabelGroup.getMeasuredWidth();
            int h = myLabelGroup.getMeasuredHeight();

            if (event.getX() > x && event.getX() < (x+w) && event.getY() > y && event.getY() < (y+h)) {
                return super.onTouchEvent(event);
            } else {
                this.setEditMode(false);
            }
        }
        return false;
    }

    private void hideKeyboard() {
        UIHelper.hideSoftInput(this);
    }

    /**
     * 创建推荐标签
     * @param name 标签名称
     */
    private View createRecommendView(final String name) {

        // Recommended tags are built without a count. A tap within the limit moves the name into
        // the user's group and drops the tag view, even when addTag rejects it as empty or already
        // present. Any tap also leaves edit mode.
        final PersonDetailTextTagView textTagView = PersonDetailTextTagView
                .createBigTagNoCount(this, labelType, name, getAppTheme());
        textTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myLabelGroup.getChildCount() >= maxLabelCount) {
                    ToastUtils.showToast(LableManageActivity.this, "最多能添加" + maxLabelCount + "个标签");
                } else {
                    addTag(textTagView.getName());
                    recommendLabelGroup.removeViewInLayout(textTagView);
                    recommendLabelGroup.invalidate();
                }

                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }
            }
        });
        return textTagView;
    }

    private View createLabelViewByName(final String name) {
        // Builds a relation carrying only the name and no label id, so tapping such a view shows
        // the "not saved yet" toast instead of opening comments.
        LabelRelationDef labelRelationDef = new LabelRelationDef();
        LabelsDef labelsDef = new LabelsDef();
        labelsDef.setLabelName(name);
        labelRelationDef.setLabelDef(labelsDef);
        return createLabelView(labelRelationDef);
    }

    /**
     * 移除标签
     * @param name 标签名称
     */
    private void removeTag(String name) {
        Timber.i("removeTag >>> name = %s", name);

        // The name is recorded as removed for the current side even if it was never added locally,
        // because it may come from cached relations that fillMyLabels must filter on the next
        // reload.
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            if (leftLabelNames.contains(name)) {
                leftLabelNames.remove(name);
            }
            removedLeftNames.add(name);
        } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            if (rightLabelNames.contains(name)) {
                rightLabelNames.remove(name);
            }
            removedRightNames.add(name);
        }

        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            // Only the first view with a matching name is removed; the loop breaks right after, so
            // the shifting indices of removeViewAt do not matter.
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                PersonDetailTextTagView view = (PersonDetailTextTagView)myLabelGroup.getChildAt(i);
                if (TextUtils.equals(view.getName(), name)) {
                    myLabelGroup.removeViewAt(i);
                    break;
                }
            }
        }
        refreshMyLabelVisibility();
    }

    /**
     * 完成并关闭
     */
    private void finishWithResult() {
        // The casts hold because readIntent creates both name lists as ArrayList.
        hideInputKeyboard();

        Intent intent = new Intent(this, LabelActivity.class);
        intent.putStringArrayListExtra("weibang.intent.action.LEFT_LABLE_NAMES", (ArrayList<String>) leftLabelNames);
        intent.putStringArrayListExtra("weibang.intent.action.RIGHT_LABLE_NAMES", (ArrayList<String>) rightLabelNames);

        this.setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    /**
     * 获取当前列表中所有标签的名称
     */
    private List<String> getCurrentLabelNames() {
        // Reads names from the views, not from the lists, so it covers both cached relations and
        // locally added names in display order.
        List<String> names = new ArrayList<>();
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                names.add(((PersonDetailTextTagView)myLabelGroup.getChildAt(i)).getName());
            }
        }
        return names;
    }

    /**
     * 设置编辑模式
     */
    private void setEditMode(boolean editable) {
        // Sets the group's editable flag and shows or hides each tag's delete button to match.
        editing = editable;
        myLabelGroup.setEditable(editable);
        int total = myLabelGroup.getChildCount();
        for (int i = 0; i < total; i++) {
            PersonDetailTextTagView view = (PersonDetailTextTagView)myLabelGroup.getChildAt(i);
            if (editable) {
                view.showDelButton();
            } else {
                view.hideDelButton();
            }
        }
    }

    /**
     * 读取Intent传递的数据
     */
    private void readIntent(Intent intent) {
        // Runs before initView, so the name lists exist before any click or load, and the cached
        // recommendations are read in time for the adapter.
        int labelTypeInt = intent.getIntExtra(EXTRA_LABEL_TYPE, 0);
        recommendLabels = new ArrayList<LabelsDef>();
        labelType = LabelsDef.LabelType.getType(labelTypeInt);

        leftLabelNames = new ArrayList<>(10);
        rightLabelNames = new ArrayList<>(10);
        removedLeftNames = new ArrayList<>();
        removedRightNames = new ArrayList<>();

        loadRecommendLabels();
    }

    /**
     * 显示推荐标签
     */
    private void showRecommendLabels(List<LabelsDef> labels, final LabelsDef.LabelType labelType) {
        // An empty or null list shows the "no recommendations" text instead of the group;
        // otherwise one clickable tag is built per label name.
        recommendLabelGroup.removeAllViews();
        if (labels == null || labels.size() <= 0) {
            noRecommendView.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
            return;
        } else {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            noRecommendView.setVisibility(View.GONE);
        }

        for (LabelsDef label : labels) {
            View view = createRecommendView(label.getLabelName());
            recommendLabelGroup.addView(view);
        }
    }

    private boolean containsLabelName(String name) {
        // Linear scan over the displayed tags, compared with TextUtils.equals, so null names match
        // each other.
        if (myLabelGroup == null || myLabelGroup.getChildCount() <= 0) {
            return false;
        } else {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                PersonDetailTextTagView view = (PersonDetailTextTagView)myLabelGroup.getChildAt(i);
                if (TextUtils.equals(view.getName(), name)) {
                    return true;
                }
            }
            return false;
        }
    }

    private void showMyLabels(List<LabelRelationDef> relationDefs, LabelsDef.LabelType moreLessType) {
        // Clears the group and adds one view per relation; loadNeedLabels and loadSupplyLabels
        // append the locally added names afterwards.
        myLabelGroup.removeAllViews();
        if (relationDefs != null && relationDefs.size() > 0) {
            for (LabelRelationDef relationDef : relationDefs) {
                View view = createLabelView(relationDef);
                myLabelGroup.addView(view);
            }
        }
    }

    private void loadNeedLabels(boolean load) {

        // Moves to the demand member of the current pair: TUTOR_SUPPLY becomes TUTOR_DEMAND, and
        // GOODAT becomes NEED; any other type is left unchanged.
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            labelType = LabelsDef.LabelType.TUTOR_DEMAND;
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
            labelType = LabelsDef.LabelType.NEED;
        }

        if (firstDemandLoad) {
            firstDemandLoad = false;
            LabelDataManager.requestLabels("", labelType);
        }

        // Reads the cached relations right after the one-time request, then drops names removed
        // locally on this side.
        labelRelations = LabelDataManager.getLabelRelations("", labelType);
        fillMyLabels(labelRelations, removedLeftNames);

        // && binds tighter than ||, so the group is shown when either cached relations or locally
        // added left names exist; otherwise it is hidden and cleared.
        if (labelRelations != null && labelRelations.size() > 0 || (leftLabelNames != null && leftLabelNames.size() > 0)) {
            showMyLabels(labelRelations, labelType);

            for (String s : leftLabelNames) {
                myLabelGroup.addView(createLabelViewByName(s));
            }
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        }

        // Only load=true clears and re-requests recommendations; the event-driven reload after
        // WB_GET_LABELS keeps the current ones.
        if (load) {
            recommendLabelGroup.removeAllViews();
            LabelDataManager.getRecommendLabels(labelType, 10, null);
        }
        // Re-reads the cached suggestions for the new type, clears the input and refreshes the
        // autocomplete adapter.
        loadRecommendLabels();
        inputEdit.setText("");
        labelAdapter.notifyDataSetChanged();
    }

    private void loadSupplyLabels(boolean load) {

        // Moves to the supply member of the current pair: TUTOR_DEMAND becomes TUTOR_SUPPLY, and
        // NEED becomes GOODAT.
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
            labelType = LabelsDef.LabelType.GOODAT;
        }

        if (firstSupplyLoad) {
            firstSupplyLoad = false;
            LabelDataManager.requestLabels("", labelType);
        }

        // Same flow as loadNeedLabels, using the right-side lists: cached relations minus
        // removedRightNames, then rightLabelNames appended.
        labelRelations = LabelDataManager.getLabelRelations("", labelType);
        fillMyLabels(labelRelations, removedRightNames);

        if (labelRelations != null && labelRelations.size() > 0 || (rightLabelNames != null && rightLabelNames.size() > 0)) {
            showMyLabels(labelRelations, labelType);

            for (String s : rightLabelNames) {
                myLabelGroup.addView(createLabelViewByName(s));
            }
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        }

        if (load) {
            recommendLabelGroup.removeAllViews();
            LabelDataManager.getRecommendLabels(labelType, 10, null);
        }
        loadRecommendLabels();
        inputEdit.setText("");
        labelAdapter.notifyDataSetChanged();
    }

    private void addTag(String name) {

        Timber.i("addTag >>> name = %s", name);

        // Empty names and names already shown are rejected with a toast before any list is
        // touched.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "标签不能为空");
            return;
        }

        if (containsLabelName(name)) {
            ToastUtils.showToast(this, "已有该标签");
            return;
        }

        // The name joins the added list of the current side and leaves that side's removed list,
        // so a re-added cached label is no longer filtered out.
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            leftLabelNames.add(name);
            if (removedLeftNames.contains(name)) {
                removedLeftNames.remove(name);
            }
        } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            rightLabelNames.add(name);
            if (removedRightNames.contains(name)) {
                removedRightNames.remove(name);
            }
        }

        // The new view has no label id, and the group is made visible in case it was empty.
        myLabelGroup.addView(createLabelViewByName(name));
        refreshMyLabelVisibility();
    }

    private void refreshMyLabelVisibility() {
        // Shows the group when it has any child, otherwise the "no labels" text; shared by addTag
        // and removeTag.
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
    }

    // Drops the relations whose label name was removed locally
    private void fillMyLabels(List<LabelRelationDef> list, List<String> removed) {
        // Removes through the iterator, changing the list returned by getLabelRelations in place.
        // A relation without a label def is treated as having the empty name.
        if (list != null && list.size() > 0) {
            Iterator<LabelRelationDef> iterator = list.iterator();
            while (iterator.hasNext()) {
                LabelRelationDef def = iterator.next();
                String labelName = def.getLabelDef() == null ? "" : def.getLabelDef().getLabelName();
                if (removed.contains(labelName)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 创建标签View
     */
    private View createLabelView(final LabelRelationDef relationDef) {
        // The name is captured once for the delete handler. A long press enters edit mode for all
        // tags, and a tap outside edit mode opens comments only for labels that have an id.
        final String name = relationDef.getLabelDef() == null ? "" : relationDef.getLabelDef().getLabelName();
        PersonDetailTextTagView textTagView = PersonDetailTextTagView
                .createBigTag(this, labelType, name, relationDef.getPraiseCount(), getAppTheme());
        textTagView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setEditMode(true);
                return true;
            }
        });
        textTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (!editing) {
                   if (!TextUtils.isEmpty(relationDef.getLabelId())) {
                       Intent intent = new Intent(LableManageActivity.this, YouthQuoraCommentsActivity.class);
                       Bundle bundle = new Bundle();
                       bundle.putSerializable("label", relationDef);
                       intent.putExtras(bundle);
                       startActivity(intent);
                   } else {
                       ToastUtils.showToast(LableManageActivity.this, "您还没有保存该标签");
                   }
               }
            }
        });
        textTagView.setBigLabelDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by name, not by view, so removeTag updates the side's lists and removes
                // the first tag with that name.
                removeTag(name);
            }
        });
        return textTagView;
    }

    public boolean containsChinese(String s) {
        // Tests one character at a time against the CJK range U+4E00–U+9FA5. For example, "ab中"
        // returns true at index 2, and "abc" returns false.
        for (int i = 0; i < s.length(); i++) {
            if (s.substring(i, i+1).matches("[\\u4e00-\\u9fa5]+")) {
                return true;
            }
        }
        return false;
    }
}
