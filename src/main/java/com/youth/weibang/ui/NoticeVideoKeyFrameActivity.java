/*
 * Lets the user edit a list of video key frames, each a time point plus a short description, and
 * hands the list back to the caller. The caller opens it through start with request code 34 and
 * the current list in the "weibang.intent.action.DATA_DEFS" extra. initData reads that list, and
 * updateItemsView turns it into rows of a NoticeItemsRootView. Tapping a row's time opens a time
 * picker, and tapping its description opens a text input activity whose answer comes back through
 * onActivityResult and inputCallback. The confirm button rebuilds the list from the rows, checks
 * every entry, and returns it under the same extra key.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.TimePickerDialog;
import com.youth.weibang.widget.noticeItemsView.NoticeAdView;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilder;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeVideoKeyFrameActivity extends BaseActivity {

    public static final String TAG = NoticeVideoKeyFrameActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private NoticeItemsRootView itemsRootView;
    private TimePickerDialog timePicker;
    /**
     * Set each time a row's description is tapped, so a later input result is written into that
     * row only.
     */
    private InputCallback inputCallback = null;

    private List<VideoNodeDef> nodeDefs = null;

    @Override
    public String getKey() {
        return TAG;
    }

    private List<VideoNodeDef> buildNodeDefs() {
        List<VideoNodeDef> newDefs = new ArrayList<>();
        // Each row's "title" holds the time text and its "url" holds the description; a blank
        // title parses to 0 seconds.
        List<ContentValues> contentValues = itemsRootView.getADItemValues();
        if (contentValues != null && contentValues.size() > 0) {
            for (ContentValues cv : contentValues) {
                int nodeTime = parseTimeToSeconds(cv.getAsString("title"));
                String nodeDesc = cv.getAsString("url");
                VideoNodeDef videoNodeDef = VideoNodeDef.newInsDef(nodeTime, nodeDesc);
                newDefs.add(videoNodeDef);
            }
        }
        return newDefs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 258 that carry data are used, and only after some row has
        // set inputCallback.
        if (requestCode == 258 && data != null && inputCallback != null) {
            String content = data.getStringExtra("input_content");
            inputCallback.onInput(content);
        }
    }

    private void initAddButton() {
        itemsRootView.setBtnText("添加关键帧");
        itemsRootView.hideTitleView();
        // Every view this builder adds is cast to NoticeAdView in onViewAdded below.
        itemsRootView.setBuilder(new NoticeItemsBuilder(this, 1000));
        //设置添加按钮的点击事件
        itemsRootView.setOnAddListener(new NoticeItemsRootView.OnAddListener() {
            @Override
            public void onViewAdded(View vv) {
                final NoticeAdView adView = (NoticeAdView) vv;
                adView.setitemTitle("设置时间点", 0);
                adView.setitemUrl("关键帧描述", 0);
                adView.setCallback(new NoticeAdView.NoticeAdListener() {
                    @Override
                    public void onUrlClick(String url) {
                        inputCallback = new InputCallback() {
                            @Override
                            public void onInput(String content) {
                                adView.setUrl(content);
                            }
                        };
                        UIHelper.startInputActivity(NoticeVideoKeyFrameActivity.this, "关键帧描述", url, "请输入关键帧描述（20字以内）", 20, 0);
                    }

                    @Override
                    public void onTitleClick(String title) {
                        timePicker = new TimePickerDialog(NoticeVideoKeyFrameActivity.this);
                        timePicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(int hour, int min, int sec) {
                                // Writes the "H时M分S秒" form that parseTimeToSeconds reads back.
                                String text = hour + "时" + min + "分" + sec + "秒";
                                adView.setTitle(text);
                            }
                        });
                        // The current title is converted back into hours, minutes and seconds to
                        // preset the picker, e.g. 3723 s gives 3723/3600 = 1 h, (3723%3600)/60 = 2
                        // min, 123%60 = 3 s.
                        int nodeTime = parseTimeToSeconds(adView.getTitle());
                        int hour = nodeTime / (60 * 60);
                        int min = (nodeTime % (60 * 60)) / 60;
                        int sec = (nodeTime % (60 * 60)) % 60;
                        timePicker.show(hour, min, sec);
                    }

                    @Override
                    public void onDelete(NoticeAdView v) {
                        itemsRootView.removeItemView(v);
                    }
                });

            }
        });

    }

    private void updateItemsView() {
        Timber.i("loadingView >>> ");
        // An empty list still shows one default row, so the user always has a row to fill in.
        if (nodeDefs != null && nodeDefs.size() > 0) {
            itemsRootView.addVideoItems(nodeDefs);
        } else {
            itemsRootView.clearItems();
            itemsRootView.addDefaultItem();
        }
    }

    private void initView() {
        setHeaderText("关键帧");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateNodes();
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        itemsRootView = new NoticeItemsRootView(this);
        rootLayout.addView(itemsRootView);

        initAddButton();

        updateItemsView();
    }

    private void validateNodes() {
        // Rebuilt from the rows at confirm time, so edits made on screen replace the list passed
        // in by the caller.
        nodeDefs = buildNodeDefs();
        if (nodeDefs != null && nodeDefs.size() > 0) {
            for (VideoNodeDef def : nodeDefs) {
                // The first bad row stops the check with a toast and nothing is returned. A time
                // of 0 is rejected, which also catches rows whose time was never set. An empty
                // list skips the loop and is returned as is.
                if (def.getNodeTime() == 0) {
                    ToastUtils.showToast(this, "关键帧时间点不能为0");
                    return;
                }
                if (TextUtils.isEmpty(def.getNodeDesc())) {
                    ToastUtils.showToast(this, "关键帧描述不能为空");
                    return;
                }
            }
        }
        returnResult();
    }

    private void returnResult() {
        logNodes("onResult", nodeDefs);
        Intent intent = new Intent();
        intent.putExtra("weibang.intent.action.DATA_DEFS", (Serializable) nodeDefs);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_linearlayout);

        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            // The extra is cast without a check, so the caller must put a Serializable List of
            // VideoNodeDef under this key.
            nodeDefs = (List<VideoNodeDef>) getIntent().getSerializableExtra("weibang.intent.action.DATA_DEFS");
        }
        if (nodeDefs == null) {
            nodeDefs = new ArrayList<>();
        }
        logNodes("initData", nodeDefs);
    }

    public static void start(Activity activity, List<VideoNodeDef> nodeDefs) {
        logNodes("startKeyFrame", nodeDefs);
        Intent intent = new Intent(activity, NoticeVideoKeyFrameActivity.class);
        intent.putExtra("weibang.intent.action.DATA_DEFS", (Serializable) nodeDefs);
        activity.startActivityForResult(intent, 34);
    }

    private static void logNodes(String tag, List<VideoNodeDef> nodeDefs) {
        if (nodeDefs != null && nodeDefs.size() > 0) {
            for (VideoNodeDef def : nodeDefs) {
                Timber.i(tag + " >>> nodeTime = %s, desc = %s", def.getNodeTime(), def.getNodeDesc());
            }
        }
    }

    // Parses text of the form "H时M分S秒" into a number of seconds
    private int parseTimeToSeconds(String time) {
        // Null or empty text gives 0. Otherwise, for example, "1时2分3秒" splits into 1, 2 and 3,
        // giving 1*3600 + 2*60 + 3 = 3723. Text missing one of the three markers, or with
        // non-digits between them, makes the split index or Integer.valueOf throw.
        int timeNum = 0;
        if (!TextUtils.isEmpty(time)) {
            int hour = Integer.valueOf(time.split("时")[0]);
            int min = Integer.valueOf(time.split("时")[1].split("分")[0]);
            int sec = Integer.valueOf(time.split("时")[1].split("分")[1].split("秒")[0]);
            timeNum = hour * 3600 + min * 60 + sec;
        }
        return timeNum;
    }

    public interface InputCallback {
        void onInput(String content);
    }
}
