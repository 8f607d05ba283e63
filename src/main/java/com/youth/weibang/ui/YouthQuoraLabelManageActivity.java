/*
 * Screen for managing the current user's labels of two types, YOUTH_ANS (expert specialties) and
 * YOUTH_QUIZ (needs), with a radio group to switch between them that only experts see. Data
 * arrives asynchronously: LabelDataManager requests are fired, and their replies come back as
 * WBEventBus events in onEventMainThread, which rereads the cached label relations and rebuilds
 * the "my labels" and recommended groups. Adding a label, by typing or by tapping a
 * recommendation, and deleting one through DeleteLabelListener both go through LabelDataManager
 * and return as events. Label ids from those events are kept in per-type lists that are read from
 * preferences at start and written back when back is pressed. Edit mode, entered by long-pressing
 * a label, shows delete buttons and ends on a touch outside the group or a tap on the input or the
 * add button.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class YouthQuoraLabelManageActivity extends BaseActivity {

    private static final String TAG = YouthQuoraLabelManageActivity.class
            .getSimpleName();

    private RadioGroup          typeRadioGroup;
    private LableViewGroup      myLabelGroup;
    private LableViewGroup      recommendLabelGroup;
    private TextView            myNoLabelView;
    private TextView            noRecommendLabelView;
    private TextView            regetButton;
    private TextView            addButton;
    private TextView            myLabelTitle;
    private AutoCompleteTextView inputEditText;
    private AutoCompleteTextViewAdapter<String> labelAdapter;

    /**
     * Mirrors the editable flag of myLabelGroup; while it is true, tapping an expert-specialty
     * label does not open its comments.
     */
    private boolean             editMode      = false;

    private LabelsDef.LabelType labelType;
    /**
     * Each flag lets the first load of its tab fire the server requests once per activity
     * instance; later loads of that tab only redraw from the cache.
     */
    private boolean             ansFirstLoad  = true;
    private boolean             quizFirstLoad = true;

    private List<LabelRelationDef> relationList;
    /**
     * Holds the last recommendation list received for either type; the per-type copies below keep
     * each tab's list, so switching tabs redraws without a new request.
     */
    private List<LabelsDef> recommendLabels;
    private List<LabelsDef> ansRecommendLabels;
    private List<LabelsDef> quizRecommendLabels;
    /**
     * Autocomplete source, split on commas from the string saved in preferences for the current
     * type; stays null if nothing was saved.
     */
    private String[] recommendLabelNames;
    /**
     * Persisted comma-joined under "label_quiz_ids"; filled in initSelectLabelsPreferences,
     * changed by the add and remove events.
     */
    private ArrayList<String> quizLabelIds; // 保存多个已经选中的ID
    /**
     * Persisted comma-joined under "label_ans_ids".
     */
    private ArrayList<String> ansLabelIds; // 保存多个已经选中的ID

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed(){
        // The selected ids are written only on this path, before finishing with result code 6.
        this.saveSelectLabelsPreferences();
        setResult(6, new Intent(this, YouthQuoraMapActivity.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.youth_quora_label_manage_layout);

        // Registered before initView fires the first requests, so their reply events are not
        // missed; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Must run before initView: it sets labelType and recommendLabelNames, which initView uses
        // to choose the tab and to build the autocomplete adapter.
        parseIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event事件回调
     *
     * @param busEvent
     *            WBEventBus
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(WBEventBus busEvent) {
        // The payload is a map with "type", the LabelType ordinal, and "labels", the list of
        // LabelsDef.
        if (WBEventBus.WBEventOption.WB_GET_RECOMMEND_LABELS_RANDOM == busEvent.getEventOption()) {
            Logger.debug(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM");
            if (busEvent.getCode() == 200) {
                HashMap<String, Object> labelsMap = null;
                if(busEvent.getData() != null){
                    labelsMap = (HashMap<String, Object>) busEvent.getData();
                }

                if (labelsMap != null) {
                    // The per-type lists are separate copies, so clearing the previous shared list
                    // here does not empty them.
                    if (this.recommendLabels != null) {
                        this.recommendLabels.clear();
                    }

                    // The map must carry "type"; unboxing a missing value throws.
                    int type = (Integer) labelsMap.get("type");
                    List<LabelsDef> recommentLabelList = (List<LabelsDef>) labelsMap
                            .get("labels");
                    this.recommendLabels = recommentLabelList;
                    // A null or empty reply leaves that type's cached copy unchanged, so the old
                    // recommendations come back on the next tab switch, even though the current
                    // redraw below shows the empty placeholder.
                    if (recommentLabelList != null && recommentLabelList.size() > 0
                            && type == LabelType.YOUTH_ANS.ordinal()) {
                        if (ansRecommendLabels == null) {
                            ansRecommendLabels = new ArrayList<LabelsDef>();
                        } else {
                            ansRecommendLabels.clear();
                        }
                        ansRecommendLabels.addAll(recommendLabels);

                    } else if (recommentLabelList != null
                            && recommentLabelList.size() > 0
                            && type == LabelType.YOUTH_QUIZ.ordinal()) {
                        if (quizRecommendLabels == null) {
                            quizRecommendLabels = new ArrayList<LabelsDef>();
                        } else {
                            quizRecommendLabels.clear();
                        }
                        quizRecommendLabels.addAll(recommendLabels);
                    }

                    Logger.debug(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM mRecommentLabelList size = "
                                    + (this.recommendLabels == null ? 0 : this.recommendLabels.size()));
                    // Only a reply for the visible tab is drawn; for example, a YOUTH_QUIZ reply
                    // that arrives while the expert tab is shown only fills quizRecommendLabels.
                    if (labelType.ordinal() == type) {
                        showRecommendLabels(recommendLabels, labelType);
                    }
                } else {
                    Timber.i("labelsMap == null");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_LABELS == busEvent
                .getEventOption()) {
            // The first-load flag of the visible tab is already cleared, so this only redraws from
            // the refreshed cache and sends no new requests.
            if (busEvent.getCode() == 200) {
                if (labelType == LabelType.YOUTH_ANS) {
                    loadAnsLabels(false);
                } else if (labelType == LabelType.YOUTH_QUIZ) {
                    loadQuizLabels(false);
                }
            }
        } else if (WBEventBus.WBEventOption.WB_ADD_LABEL == busEvent.getEventOption()) {
            // On success the input is cleared, the tab is redrawn, and the new id is recorded.
            // Code 80901 means the label exists and 66702 means the user may not add custom
            // labels; any other failure shows the server's message if one came, else a generic
            // one.
            if (busEvent.getCode() == 200) {
                inputEditText.setText("");
                
                if (labelType == LabelType.YOUTH_ANS) {
                    loadAnsLabels(false);
                } else if (labelType == LabelType.YOUTH_QUIZ) {
                    loadQuizLabels(false);
                }

                // The data is expected to be a ContentValues with "label_id" and "label_type"; a
                // null value is ignored by addSelectedLabel.
                ContentValues cv = (ContentValues) busEvent.getData();
                this.addSelectedLabel(cv);
            }else if (busEvent.getCode() == 80901) {
                ToastUtils.showToast(this, "该标签已存在");
            } else if (busEvent.getCode() == 66702) {
                ToastUtils.showToast(this, "您不是青年之声管理员，不能添加自定义标签");
            } else {
                String errTip = "";
                if (busEvent.getData() != null) {
                    errTip = (String) busEvent.getData();
                }
                if (!TextUtils.isEmpty(errTip)) {
                    ToastUtils.showToast(this, errTip);
                } else {
                    ToastUtils.showToast(this, "添加标签失败");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_REMOVE_LABEL == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200) {
                if (labelType == LabelType.YOUTH_ANS) {
                    loadAnsLabels(false);
                } else if (labelType == LabelType.YOUTH_QUIZ) {
                    loadQuizLabels(false);
                }

                // Called after the redraw because loading rebuilds the label views; this shows
                // delete buttons on the new views, so the user stays in delete mode after a
                // removal.
                setEditMode(true);

                if (busEvent.getData() != null) {
                    ContentValues cv = (ContentValues) busEvent.getData();
                    removeSelectedLabel(cv);
                }
            } else {
                ToastUtils.showToast(YouthQuoraLabelManageActivity.this, "删除标签失败");
            }
        } else if(WBEventBus.WBEventOption.WB_DO_GOOD_OR_BAD_REVIEW == busEvent.getEventOption()){
            if(200 == busEvent.getCode()){
                if (labelType == LabelType.YOUTH_ANS) {
                    loadAnsLabels(false);
                } else if (labelType == LabelType.YOUTH_QUIZ) {
                    loadQuizLabels(false);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY need API 11; below that every touch is reported unhandled and edit mode
        // stays as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float disX = myLabelGroup.getX();
            float disY = myLabelGroup.getY();
            int width = myLabelGroup
                    .getMeasuredWidth();
            int height = myLabelGroup
                    .getMeasuredHeight();

            // A touch inside the group's bounds keeps the default handling; any other touch that
            // reaches the activity ends edit mode. For example, with the group at x=20 and width
            // 300, a touch at x=400 ends it.
            if (event.getX() > disX && event.getX() < disX + width && event.getY() > disY && event.getY() < disY + height){
                return super.onTouchEvent(event);
            } else {
                setEditMode(false);
                return false;
            }
        }

        return false;
    }

    private void loadQuizLabels(boolean isget) {
        // The first load sends the label-list request and the recommendation request (count -1);
        // their replies arrive later as WB_GET_LABELS and WB_GET_RECOMMEND_LABELS_RANDOM events,
        // which call back into this method.
        if (quizFirstLoad) {
            quizFirstLoad = false;
            LabelDataManager.requestLabels("", labelType);
            LabelDataManager.getRecommendLabels(labelType, -1, null);
        }
        myLabelTitle.setText("我的标签");

        // Reads the cached relations; on the first call this can be empty, which shows the
        // placeholder until the reply event redraws.
        relationList = LabelDataManager.getLabelRelations("", labelType);
        if (relationList != null && relationList.size() > 0) {
            showMyLabels(relationList, labelType);
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            // Views from the other tab or from an earlier load are dropped, so a later child count
            // of zero matches an empty list.
            myLabelGroup.removeAllViews();
        }

        // Draws from the quiz cache, which is null before the first reply, so the "no recommended
        // labels" text shows meanwhile.
        showRecommendLabels(quizRecommendLabels, LabelType.YOUTH_QUIZ);

        this.loadRecommendLabelNames();

        // Clearing the input also drops text typed for the other tab.
        inputEditText.setText("");
        labelAdapter.notifyDataSetChanged();
    }

    /**
     *
     * Description: whether to edit mode.
     *
     */
    private void setEditMode(boolean isEdit) {
        // Setting the group's flag lets the add button, input and recommendations detect edit mode
        // through isEditable.
        editMode = isEdit;
        myLabelGroup.setEditable(isEdit); // 设置我的标签
        int childCount = myLabelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast holds because showMyLabels only ever adds Label views to this group.
            Label label = (Label) myLabelGroup.getChildAt(i);
            if (isEdit) {
                label.showDelButton();
            } else {
                label.hideDelButton();
            }
        }
    }

    private void parseIntent(Intent intent) {
        // Without the extra the screen opens on the needs (YOUTH_QUIZ) type; the key constant
        // comes from LableManageActivity.
        int type = intent.getIntExtra(LableManageActivity.EXTRA_LABEL_TYPE,
                LabelsDef.LabelType.YOUTH_QUIZ.ordinal());
        this.labelType = LabelType.getType(type);

        this.loadRecommendLabelNames();

        this.initSelectLabelsPreferences();
    }

    private void loadRecommendLabelNames(){
        if (this.labelType == LabelType.YOUTH_ANS) {
            // For example, a saved "a,b,c" gives three names; an empty or missing string leaves
            // the previous array in place.
            String saveString = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "youth_ans_recommend_labels", "");
            if(!TextUtils.isEmpty(saveString)){
                Logger.debug(TAG, "mAllRecommentLabels = " + saveString);
                this.recommendLabelNames = saveString.split(",");
                Logger.debug(TAG, "mAllRecommentLabels size = " + this.recommendLabelNames.length);
            }
        } else if(this.labelType == LabelType.YOUTH_QUIZ){
            String saveString = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "youth_quiz_recommend_labels", "");
            if(!TextUtils.isEmpty(saveString)){
                Logger.debug(TAG, "mAllRecommentLabels = " + saveString);
                this.recommendLabelNames = saveString.split(",");
                Logger.debug(TAG, "mAllRecommentLabels size = " + this.recommendLabelNames.length);
            }
        }
    }

    /**
     * 初始 已选内容
     */
    private void initSelectLabelsPreferences() {
        // Both lists are created fresh here, so addSelectedLabel and the save method can use them
        // without null checks.
        this.ansLabelIds = new ArrayList<String>();
        this.quizLabelIds = new ArrayList<String>();
        {
            // 获取专家特长
            String goodAtLabelIds = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_ans_ids", "");
            Logger.debug(TAG, "initSelectLabelsPreferences >>> pre goodat ids = " + goodAtLabelIds);
            if(!TextUtils.isEmpty(goodAtLabelIds)){
                // For example, "12,34" becomes ["12", "34"].
                String[] goodAtLableIdsArray = goodAtLabelIds.split(",");
                for (int i = 0; i < goodAtLableIdsArray.length; i++) {
                    this.ansLabelIds.add(goodAtLableIdsArray[i]);
                }
            } else {
                this.ansLabelIds.clear();
            }
        }
        {

            // 获取我的需求标签
            String needLabelIds = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_quiz_ids", "");
            Logger.debug(TAG, "initSelectLabelsPreferences >>> pre need ids = " + needLabelIds);
            if(!TextUtils.isEmpty(needLabelIds)){
                String[] needLabelIdsArray = needLabelIds.split(",");
                for (int i = 0; i < needLabelIdsArray.length; i++) {
                    this.quizLabelIds.add(needLabelIdsArray[i]);
                }
            } else {
                this.quizLabelIds.clear();
            }
        }
    }

    /**
     * 保存已选中的 标签编号
     */
    private void saveSelectLabelsPreferences(){
        // 保存我的需求标签
        if(this.quizLabelIds != null && this.quizLabelIds.size() > 0){
            // Each id is followed by a comma and the last comma is then removed; ["12", "34"]
            // becomes "12,34,", then "12,34". Order is kept and any duplicates are written as they
            // are.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < this.quizLabelIds.size(); i++) {
                sb.append(this.quizLabelIds.get(i));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() -1);

            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_quiz_ids", sb.toString());

        } else {
            // An empty list writes "", so on the next start the list is read back as empty.
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_quiz_ids", "");
        }
        // 保存专家特长
        if(this.ansLabelIds != null && this.ansLabelIds.size() > 0){
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < this.ansLabelIds.size(); i++) {
                sb.append(this.ansLabelIds.get(i));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() -1);

            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_ans_ids", sb.toString());

        } else {
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_ans_ids", "");
        }
    }

    private void loadAnsLabels(boolean isget) {
        if (ansFirstLoad) {
            ansFirstLoad = false;
            LabelDataManager.requestLabels("", labelType);
            LabelDataManager.getRecommendLabels(labelType, -1, null);
        }
        // The title's "tap to view details" matches showMyLabels, which opens comments only for
        // this type.
        myLabelTitle.setText("我的专家特长标签(点击标签查看详情)");

        relationList = LabelDataManager.getLabelRelations("", labelType);
        if (relationList != null && relationList.size() > 0) {
            showMyLabels(relationList, labelType);
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        }
        // Draws from the answer cache, null until its first recommendation reply arrives.
        showRecommendLabels(ansRecommendLabels, LabelType.YOUTH_ANS);

        this.loadRecommendLabelNames();

        inputEditText.setText("");
        labelAdapter.notifyDataSetChanged();
    }

    private void initView() {
        setHeaderText("我的标签");
        showHeaderBackBtn(true);
        typeRadioGroup = (RadioGroup) findViewById(R.id.yq_lable_management_radiogroup);
        myLabelGroup = (LableViewGroup) findViewById(R.id.yq_lable_management_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.yq_lable_management_recomment_lable_group);

        myNoLabelView = (TextView) findViewById(R.id.yq_lable_management_my_no_lable);
        noRecommendLabelView = (TextView) findViewById(R.id.yq_lable_management_no_recomment_lable);

        noRecommendLabelView.setVisibility(View.GONE);
        myNoLabelView.setVisibility(View.GONE);

        inputEditText = (AutoCompleteTextView) findViewById(R.id.yq_lable_management_input_et);
        addButton = (TextView) findViewById(R.id.yq_lable_management_add_btn);
        myLabelTitle = (TextView) findViewById(R.id.yq_lable_management_mylabel_title);

        // The filter caps every input at 12 characters, and the watcher below tightens this to 6
        // when there is any Chinese character.
        inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12)});
        inputEditText.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done and Enter are consumed with no action, so labels are submitted only
                    // through the add button or a recommendation.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        return true;
                    }
                    if(event != null){
                        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                            return true;
                        } else {
                            return false;
                        }
                        
                    } else {
                        return false;
                    }
                }
            });
        
        inputEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String inputString = inputEditText.getText().toString();
                // For example, "ab中文cdef" is cut to "ab中文cd" with the cursor at the end. setText
                // re-enters this watcher with 6 characters, which matches neither branch, so no
                // second toast appears.
                if(containsChinese(inputString) && inputString.length() > 6){
                    inputEditText.setText(inputString.substring(0, 6));
                    inputEditText.setSelection(6);
                    ToastUtils.showToast(YouthQuoraLabelManageActivity.this, "标签名最长6个汉字");
                } else if(inputString.length() >= 12){
                    ToastUtils.showToast(YouthQuoraLabelManageActivity.this, "标签名最长12个英文字符");
                }
            }
        });
        
        // Built from the names loaded in parseIntent, which may be null if none were saved.
        labelAdapter = new AutoCompleteTextViewAdapter<String>(
                this, R.layout.autocomplete_textview_item, this.recommendLabelNames);
        
        inputEditText.setAdapter(labelAdapter);
        // Suggestions start after the first typed character.
        inputEditText.setThreshold(1);
        inputEditText.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        inputEditText.setDropDownVerticalOffset(1);
        inputEditText.setMaxLines(6);
        inputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String labelName = inputEditText.getText().toString();

                // While editing, the first tap only leaves edit mode and adds nothing.
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                    return;
                }

                // The cap of 10 counts the labels currently shown, which is zero when the group
                // was cleared for an empty list.
                if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.showToast(YouthQuoraLabelManageActivity.this, "最多能添加10个标签");
                    return;
                }

                if (!TextUtils.isEmpty(labelName)) {
                    // The result returns as a WB_ADD_LABEL event; nothing is drawn here.
                    LabelDataManager.addLabel(labelType, labelName);
                } else {
                    ToastUtils.showToast(YouthQuoraLabelManageActivity.this,
                            "标签名不能为空");
                }
            }
        });
        regetButton = (TextView) findViewById(R.id.yq_lable_management_reget);

        // Hidden; its click asks for 10 recommendations of the current type.
        regetButton.setVisibility(View.GONE);
        regetButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LabelDataManager.getRecommendLabels(labelType, 10, null);
            }
        });

        typeRadioGroup
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup arg0,
                            int checkedId) {
                        switch (checkedId) {
                        case R.id.yq_lable_management_radio_do_well:
                            // labelType is set before loading because the load methods, the event
                            // handler and the add paths all read this field.
                            labelType = LabelType.YOUTH_ANS;
                            loadAnsLabels(true);
                            break;
                        case R.id.yq_lable_management_radio_needs:
                            labelType = LabelType.YOUTH_QUIZ;
                            loadQuizLabels(true);
                            break;
                        default:

                            break;
                        }
                    }
                });
        RadioButton doWellRadioButton = (RadioButton) findViewById(R.id.yq_lable_management_radio_do_well);
        doWellRadioButton.setText("专家特长");
        RadioButton needRadioButton = (RadioButton) findViewById(R.id.yq_lable_management_radio_needs);

        // Experts get both tabs; other users get only the needs tab, with the radio group and
        // baseline hidden.
        if(ContactDataHelper.isExpert(UserSession.getMyUid())){
            if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                // If this changes the checked state, the group listener loads the tab first, and
                // the explicit call then only redraws because the first-load flag is already
                // cleared; it still loads if the button was already checked.
                doWellRadioButton.setChecked(true);
                loadAnsLabels(true);
            } else {
                needRadioButton.setChecked(true);
                loadQuizLabels(true);
            }            

            doWellRadioButton.setVisibility(View.VISIBLE);
            typeRadioGroup
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.yq_lable_management_baseline).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.yq_lable_management_baseline).setVisibility(View.GONE);
            typeRadioGroup
                    .setVisibility(View.GONE);
            doWellRadioButton.setVisibility(View.GONE);

            needRadioButton.setChecked(true);
            loadQuizLabels(true);
            
        }
    }

    private void showRecommendLabels(List<LabelsDef> labels, LabelType type) {
        // Old tags are dropped first, so a null or empty list leaves the group empty behind the
        // placeholder.
        recommendLabelGroup.removeAllViews();
        if (labels != null && labels.size() > 0) {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            noRecommendLabelView.setVisibility(View.GONE);
        } else {
            noRecommendLabelView.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
            return ;
        }
        

        for (LabelsDef labelsDef : labels) {
            final PersonDetailTextTagView tagView = PersonDetailTextTagView
                    .createBigTagNoCount(this, type, labelsDef.getLabelName(),
                            this.getAppTheme());
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myLabelGroup.getChildCount() >= 10) {
                        ToastUtils.showToast(YouthQuoraLabelManageActivity.this,
                                "最多能添加10个标签");
                    } else {

                        // Uses the activity's labelType at click time, not the type the tag was
                        // drawn with; the result returns as a WB_ADD_LABEL event.
                        LabelDataManager.addLabel(labelType, tagView.getName());
                    }

                    // Edit mode ends after every tap, including one refused by the cap.
                    if (myLabelGroup.isEditable()) {
                        setEditMode(false);
                    }
                }
            });
            recommendLabelGroup.addView(tagView);
        }
    }

    private void showMyLabels(List<LabelRelationDef> labels, final LabelType type) {
        // Fully rebuilds the group, so delete buttons shown before are gone until setEditMode runs
        // again.
        myLabelGroup.removeAllViews();
        for (final LabelRelationDef labelRelationDef : labels) {

            final Label label = Label.createBigLabelWithCount(
                    this,
                    type,
                    labelRelationDef.getLabelDef() == null ? ""
                            : labelRelationDef.getLabelDef().getLabelName(),
                    labelRelationDef.getPraiseCount(),
                    labelRelationDef.getBadReviewCount());
            label.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    setEditMode(true);
                    return true;
                }
            });
            label.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only expert-specialty labels open the comments screen, and not while
                    // deleting; the relation travels as the serializable "label" extra.
                    if (type == LabelType.YOUTH_ANS && !editMode) {
                        Intent intentToLabelComments = new Intent(
                                YouthQuoraLabelManageActivity.this,
                                YouthQuoraCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("label", labelRelationDef);
                        intentToLabelComments.putExtras(bundle);
                        startActivity(intentToLabelComments);
                    }
                }
            });

            String userLabelIdString = labelRelationDef.getUserLabelId();

            // Deletion goes through DeleteLabelListener's confirmation dialog and returns as a
            // WB_REMOVE_LABEL event.
            label.setBigLabelDelListener(new DeleteLabelListener(this, type,
                    userLabelIdString));
            myLabelGroup.addView(label);
        }
    }
    
    private void removeSelectedLabel(ContentValues contentValues){
        // The values must hold "label_type"; unboxing a missing value throws. remove(Object) drops
        // only the first matching id.
        if(null == contentValues) return;
        String labelId = contentValues.getAsString("label_id");
        int labelType = contentValues.getAsInteger("label_type");
        
        if(LabelType.YOUTH_QUIZ.ordinal() == labelType){
            if(this.quizLabelIds != null && this.quizLabelIds.contains(labelId)){
                this.quizLabelIds.remove(labelId);
            }
        } else if(LabelType.YOUTH_ANS.ordinal() == labelType){
            if(this.ansLabelIds != null && this.ansLabelIds.contains(labelId)){
                this.ansLabelIds.remove(labelId);
            }
        }
    }
    
    private void addSelectedLabel(ContentValues contentValues){
        // There is no duplicate check, so an id added twice is stored and saved twice.
        if(null == contentValues) return;
        String labelId = contentValues.getAsString("label_id");
        int labelType = contentValues.getAsInteger("label_type");
        
        if(LabelType.YOUTH_QUIZ.ordinal() == labelType){
            this.quizLabelIds.add(labelId);
        } else if(LabelType.YOUTH_ANS.ordinal() == labelType){
            this.ansLabelIds.add(labelId);
        }
    }

    public boolean containsChinese(String s) {
        // Tests each UTF-16 unit against the CJK range U+4E00 to U+9FA5 and returns on the first
        // hit; "ab中" gives true, while "abc" and an empty string give false. Full-width
        // punctuation lies outside the range and does not count.
        for (int i = 0; i < s.length(); i++) {
            String a = s.substring(i, i + 1);
            if (a.matches("[\\u4e00-\\u9fa5]+")) {
                return true;
            }
        }

        return false;
    }

}
