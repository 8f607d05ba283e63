/*
 * Edits a video's replay settings: whether replay is on, and three addresses (the main replay URL,
 * an HD URL and a voice-only URL). start passes the current values under "weibang.intent.action.*"
 * keys with request code 15. readIntent copies them into fields, and initView writes them into the
 * switch and edit boxes. On confirm, returnResult sends the on-screen values back under the
 * different keys "is_replay", "replay_url", "hd_url" and "only_voice_url".
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import timber.log.Timber;

public class NoticeVideoReplaySettingActivity extends BaseActivity {

    public static final String TAG = NoticeVideoReplaySettingActivity.class.getSimpleName();

    private WBSwitchButton replaySwitch;
    private EditText replayUrlEdit;
    private EditText hdUrlEdit;
    private EditText voiceUrlEdit;

    private boolean isReplay = false;
    private String replayUrl = "";
    private String hdUrl = "";
    private String onlyVoiceUrl = "";

    @Override
    public String getKey() {
        return TAG;
    }

    private void onConfirm() {
        // The keyboard is hidden before finishing, using the replay URL box's window token.
        UIHelper.hideSoftInput(this, replayUrlEdit.getWindowToken());
        returnResult();
    }

    private void returnResult() {
        // Values are read from the widgets, not the fields, so whatever is on screen at confirm
        // time is returned.
        Timber.i("is_replay = %s, replay_url = %s", replaySwitch.isOpen(), replayUrlEdit.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("is_replay", replaySwitch.isOpen());
        intent.putExtra("replay_url", replayUrlEdit.getText().toString());
        intent.putExtra("hd_url", hdUrlEdit.getText().toString());
        intent.putExtra("only_voice_url", voiceUrlEdit.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    private void initView() {
        setHeaderText("重播设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        replaySwitch = (WBSwitchButton) findViewById(R.id.public_video_setting_replay_cb);
        replayUrlEdit = (EditText) findViewById(R.id.video_low_adress_edt);
        hdUrlEdit = (EditText) findViewById(R.id.video_high_adress_edt);
        voiceUrlEdit = (EditText) findViewById(R.id.video_voice_adress_edt);

        replaySwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        replaySwitch.setState(isReplay);
        replayUrlEdit.setText(replayUrl);
        hdUrlEdit.setText(hdUrl);
        voiceUrlEdit.setText(onlyVoiceUrl);
        // Puts each cursor after the prefilled text so typing appends to it.
        replayUrlEdit.setSelection(replayUrl.length());
        hdUrlEdit.setSelection(hdUrl.length());
        voiceUrlEdit.setSelection(onlyVoiceUrl.length());
    }

    @Override
    public void onBackPressed() {
        // Back only hides the keyboard and closes the screen; no result is set, so the caller gets
        // the default cancelled result.
        UIHelper.hideSoftInput(this, replayUrlEdit.getWindowToken());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_video_replay_set_activity);

        readIntent(getIntent());
        initView();
    }

    public static void start(Activity activity, boolean isReplay, String replayUrl, String hdUrl, String onlyVoiceUrl) {
        Intent intent = new Intent(activity, NoticeVideoReplaySettingActivity.class);
        intent.putExtra("weibang.intent.action.IS_REPLAY", isReplay);
        intent.putExtra("weibang.intent.action.REPLAY_URL", replayUrl);
        intent.putExtra("weibang.intent.action.HD_URL", hdUrl);
        intent.putExtra("weibang.intent.action.ONLY_VOICE_URL", onlyVoiceUrl);

        activity.startActivityForResult(intent, 15);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            isReplay = intent.getBooleanExtra("weibang.intent.action.IS_REPLAY", false);
            replayUrl = intent.getStringExtra("weibang.intent.action.REPLAY_URL");
            hdUrl = intent.getStringExtra("weibang.intent.action.HD_URL");
            onlyVoiceUrl = intent.getStringExtra("weibang.intent.action.ONLY_VOICE_URL");
        }
        Timber.i("initData  >>> mIsReplay = %s, mReplayUrl= %s", isReplay, replayUrl);
    }
}
