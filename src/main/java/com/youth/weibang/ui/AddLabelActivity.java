/*
 * Lets the user edit a list of up to ten text labels and returns them to the caller joined by
 * full-width commas. onCreate registers for events, splits the incoming labels extra into
 * selectedLabels, asks OrgDataManager for the service org's tags, then builds the views. The tags
 * reply arrives through onEventMainThread and is drawn as tappable recommendations. The add button
 * and a tap on a recommendation both go through addLabel. Long-pressing a selected label turns on
 * edit mode with delete buttons, touching outside the selected group turns it off, and the confirm
 * button joins selectedLabels and sets result code 10006.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加标签页面
 */
public class AddLabelActivity extends BaseActivity {

    private static final String simpleClassName = AddLabelActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return AddLabelActivity.simpleClassName;
    }

    private LableViewGroup myLabelGroup;
    private LableViewGroup recommendLabelGroup;
    private AutoCompleteTextView labelInput;
    private TextView addButton;
    private TextView selectHintView;
    private TextView noSelectLabelView;


    /**
     * Labels currently chosen, in display order; showMyLabels redraws the group from it and
     * joinLabels serialises it, while addLabel keeps later additions to 10 entries or fewer and
     * free of repeats.
     */
    private List<String> selectedLabels;


    /**
     * Holds the incoming labels extra and is overwritten with the joined result on confirm;
     * entries are separated by the full-width comma, e.g. "篮球，音乐".
     */
    private String labelsText = "";//所有文本标签集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_label_activity_layout);
        // Registration comes before initLabels, which sends the tags request, so the reply can
        // reach onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initLabels must run before initView, whose last step draws selectedLabels.
        initLabels(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives bus events on the main thread; only the service-tags reply with code 200 is acted
     * on, and other codes and events are ignored.
     */
    public void onEventMainThread(WBEventBus event) {
        if(WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_TAGS_API == event.getEventOption()) {
            //获取服务标签API的回调
            switch (event.getCode()) {
                case 200:
                    handleTagsResponse(event.getData());
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard tied to the input box when the screen leaves the foreground.
        UIHelper.hideSoftInput(this, labelInput.getWindowToken());
    }

    /**
     * Touches landing inside myLabelGroup's rectangle get the default handling; any other touch
     * leaves edit mode and is reported as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){

        // getX and getY on a view exist from Honeycomb on; below that the bounds test is skipped
        // and every touch leaves edit mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int width = myLabelGroup.getMeasuredWidth();
            int height = myLabelGroup.getMeasuredHeight();
            if(event.getX() > x && event.getX() < x + width && event.getY() > y  && event.getY() < y + height){
                return super.onTouchEvent(event);
            }
            setEditMode(false);
            return false;
        }

        setEditMode(false);
        return false;
    }

    /**
     * 显示我的标签组件
     * @param strings
     */
    private void showMyLabels(List<String> strings) {
        // Every call rebuilds the group from scratch, so the new Label views start without visible
        // delete buttons; a caller that needs edit mode must turn it back on afterwards.
        myLabelGroup.removeAllViews();
        // A null or empty list shows the no-selection hint instead of any labels.
        if(strings != null && strings.size() > 0) {
            noSelectLabelView.setVisibility(View.GONE);
            for(final String label : strings) {
                final Label myLabel = Label.createBigLabelWithType(this, LabelsDef.LabelType.HOBBY, label);
                // Long-pressing any one selected label switches all of them into edit mode.
                myLabel.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setEditMode(true);
                        return true;
                    }
                });
                myLabel.setBigLabelDelListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Removes by the label's text, which addLabel keeps unique among labels
                        // added through it.
                        removeLabel(myLabel.getName());
                    }
                });
                myLabelGroup.addView(myLabel);
            }
        } else {
            noSelectLabelView.setVisibility(View.VISIBLE);
        }
    }

    private void initLabels(Intent intent){
        selectedLabels = new ArrayList<>();
        labelsText = intent.getStringExtra("weibang.intent.action.labels");

        if(!TextUtils.isEmpty(labelsText)){
            // Splits on the full-width comma, the same separator joinLabels writes, so a round
            // trip keeps the order; these entries are kept as given, without the 10-label cap or
            // repeat check of addLabel.
            String[] names = labelsText.split("，");
            for(String name : names){
                selectedLabels.add(name);
            }
        }

        // Tags are requested for the service org id stored in preferences; the result comes back
        // as a WB_GET_ORG_SERVICE_TAGS_API event.
        String serviceOrgId = PrefsHelper.getServiceOrgId(getApplicationContext());
        OrgDataManager.getOrgServiceTags(getMyUid(), serviceOrgId);
    }

    /**
     * Empty text and labels already selected are dropped silently; with 10 labels selected a new
     * distinct label is refused with a toast and nothing is added.
     */
    private void addLabel(String label){
        if(!TextUtils.isEmpty(label)){
            if(!selectedLabels.contains(label)){
                if(selectedLabels.size() < 10){
                    selectedLabels.add(label);
                    showMyLabels(selectedLabels);
                } else {
                    ToastUtils.showToast(this, "标签最多只能有10个");
                }
            }
        }
    }

    private void removeLabel(String label){
        if(!TextUtils.isEmpty(label)) {
            if(selectedLabels.size() > 0){
                // remove drops the first equal entry; the redraw loses the delete buttons, so edit
                // mode is turned back on to keep them showing.
                selectedLabels.remove(label);
                showMyLabels(selectedLabels);
                setEditMode(true);
            }
        }
    }

    /**
     * Sets the group's editable flag and shows or hides the delete button on each child; each
     * child is cast to Label, so the group must hold only Label views.
     */
    private void setEditMode(boolean isEdit) {
        if(myLabelGroup != null){
            myLabelGroup.setEditable(isEdit);
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                Label mySwitchLabel = (Label) myLabelGroup.getChildAt(i);
                if(isEdit) {
                    mySwitchLabel.showDelButton();
                } else {
                    mySwitchLabel.hideDelButton();
                }

            }
        }
    }


    /**
     * Rebuilds the recommendation group; tapping a recommendation goes through addLabel, so the
     * cap and repeat rules still apply, and the title row is hidden when there is nothing to
     * recommend.
     */
    private void showRecommendLabels(List<String> strings){
        recommendLabelGroup.removeAllViews();
        if(strings != null && strings.size() > 0) {
            findViewById(R.id.add_label_recomment_titlelayout).setVisibility(View.VISIBLE);
            for(final String name : strings) {
                final Label label = Label.createBigLabelWithType(this, LabelsDef.LabelType.HOBBY, name);
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addLabel(label.getName());
                    }
                });
                recommendLabelGroup.addView(label);
            }

        } else {
            findViewById(R.id.add_label_recomment_titlelayout).setVisibility(View.GONE);
        }
    }

    /**
     * Expects a JSONObject whose "tags" array holds objects with a "tag" string, e.g.
     * {"tags":[{"tag":"a"},{"tag":"b"}]} gives recommendations a and b in that order.
     */
    private void handleTagsResponse(Object obj){
        JSONObject data = (JSONObject) obj;
        JSONArray tagsList = JsonUtils.optJSONArray(data, "tags");
        List<String> tags = new ArrayList<>();
        for(int i = 0; i < tagsList.length(); i++){
            JSONObject item = JsonUtils.optJSONObject(tagsList, i);
            String tag = JsonUtils.optString(item, "tag");
            tags.add(tag);
        }
        showRecommendLabels(tags);
    }

    /***
     * 初始化view
     */
    private void initView() {
        setHeaderText("添加标签");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Joins the current selection so the caller receives the edited list under the
                // same extra key it sent.
                labelsText = joinLabels();
                intent.putExtra("weibang.intent.action.labels", labelsText);
                setResult(10006, intent);
                finishActivity();
            }
        });
        myLabelGroup = (LableViewGroup)findViewById(R.id.add_label_my_lable_group);
        recommendLabelGroup = (LableViewGroup)findViewById(R.id.add_label_recomment_lable_group);

        labelInput = (AutoCompleteTextView)findViewById(R.id.add_label_input_et);
        addButton = (TextView)findViewById(R.id.add_label_add_btn);
        selectHintView = (TextView)findViewById(R.id.add_label_select_tv);
        noSelectLabelView = (TextView)findViewById(R.id.add_label_no_select_lable);

        labelInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter key events so the keyboard's Enter does nothing here; labels are
                // only added through the add button.
                if (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so whitespace-only text adds nothing and the box keeps its
                // contents.
                String label = labelInput.getText().toString().trim();
                if (!TextUtils.isEmpty(label)) {
                    addLabel(label);
                    labelInput.setText("");
                }
            }
        });

        showMyLabels(selectedLabels);
    }

    /**
     * Builds the full-width-comma separated string with no trailing separator; an empty selection
     * gives an empty string, and ["a","b"] gives "a，b".
     */
    private String joinLabels(){
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0; i < selectedLabels.size(); i++){
            String label = selectedLabels.get(i);
            stringBuffer.append(label);
            if(i != selectedLabels.size() - 1){
                stringBuffer.append("，");
            }
        }
        return stringBuffer.toString();
    }
}
