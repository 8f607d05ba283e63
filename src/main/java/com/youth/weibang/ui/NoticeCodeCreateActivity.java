/*
 * Lets the user pick an expiry for a notice QR code and then opens the code screen. The period
 * text view is what both the picker and the build button read: the forever label or empty text
 * means no expiry (0), and any other text is parsed with "yyyy-MM-dd HH:mm". codeDef arrives
 * through the intent that start builds. It supplies the default and maximum durations and carries
 * the chosen expiry onward. The activity registers in ActivityStack so the build step can close it
 * together with the screens opened before it.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ExpiredTimeDialog;

public class NoticeCodeCreateActivity extends BaseActivity {
    private static final String TAG = NoticeCodeCreateActivity.class.getSimpleName();
    private RelativeLayout endTimeLayout;
    private Button buildButton;
    private TextView periodTextView;
    private String noticeId = "";
    private String orgId = "";
    private String noticeTitle = "";
    /**
     * Deserialized from the "code_def" extra; initView dereferences it without a check, so start
     * must be given a non-null def.
     */
    private QRCodeDef codeDef;
    private int msgType;
    private boolean isDraft = false;



    private void initView() {

        setHeaderText("创建公告二维码");
        showHeaderBackBtn(true);
        endTimeLayout = (RelativeLayout) findViewById(R.id.notice_code_create_endtime_layout);
        buildButton = (Button) findViewById(R.id.notice_code_create_build_btn);
        periodTextView = (TextView) findViewById(R.id.notice_code_create_priod_tv);

        //设置有效期
        if (codeDef.getDefExpiredTime() > 0) {
            periodTextView.setText(DateUtils.formatTime(codeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm"));
        } else {
            periodTextView.setText("永久有效");
        }


        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long showTime;
                String timeStr = periodTextView.getText().toString();
                // Chooses where the picker opens. Forever or empty text opens one day ahead, at
                // now plus 86,400,000 ms (24*60*60*1000). A stored time is reused unless it is
                // already past, so a label showing yesterday also falls back to now plus one day.
                if (TextUtils.equals(timeStr, "永久有效") || TextUtils.isEmpty(timeStr)) {
                    showTime = DateUtils.getCurrentTime();
                    showTime += (long)(24*60*60*1000);
                } else {
                    showTime = DateUtils.parseTime(timeStr, "yyyy-MM-dd HH:mm");
                    if (showTime <= DateUtils.getCurrentTime()) {
                        showTime = DateUtils.getCurrentTime();
                        showTime += (long)(24*60*60*1000);
                    }
                }


                // The dialog gets the forever label, the def's maximum duration and the start
                // time. Its three callbacks only rewrite the label; nothing is stored in codeDef
                // until build is pressed.
                ExpiredTimeDialog.show(NoticeCodeCreateActivity.this, "永久有效", codeDef.getMaxExpiredDuration(), showTime, new ExpiredTimeDialog.ExpiredTimeListener() {
                    @Override
                    public void onTimeSelected(long checkedMillis) {

                        // A time at or before now is rejected with a toast, and the previous label
                        // stays.
                        if (checkedMillis <= DateUtils.getCurrentTime()) {
                            ToastUtils.show(NoticeCodeCreateActivity.this, "时间已过期，请从新选择");
                            return;
                        }

                        periodTextView.setText(DateUtils.formatTime(checkedMillis, "yyyy-MM-dd HH:mm"));

                    }

                    @Override
                    public void onForeverSelected() {
                        periodTextView.setText("永久有效");
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling resets the label to the def's default expiry, discarding any
                        // earlier pick made in this screen.
                        if (codeDef.getDefExpiredTime() > 0) {
                            periodTextView.setText(DateUtils.formatTime(codeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm"));
                        } else {
                            periodTextView.setText("永久有效");
                        }
                    }
                });

            }
        });

        buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String timeStr = periodTextView.getText().toString();
                if (TextUtils.equals(timeStr, "永久有效") || TextUtils.isEmpty(timeStr)) {
                    codeDef.setExpiredTime(0);
                } else {
                    codeDef.setExpiredTime(DateUtils.parseTime(timeStr, "yyyy-MM-dd HH:mm"));
                }

                // Checked again at build time because a picked time can pass while the screen
                // stays open; an expiry of 0 means forever and skips the check.
                if (codeDef.getExpiredTime() > 0 && codeDef.getExpiredTime() <= DateUtils.getCurrentTime() ) {
                    ToastUtils.show(NoticeCodeCreateActivity.this, "时间已过期，请从新选择");
                    return;
                }

                // The def handed to NoticeCodeActivity carries the new expiry together with an
                // emptied code string.
                codeDef.setQrCode("");

                NoticeCodeActivity.startNoticeCode(NoticeCodeCreateActivity.this, orgId, noticeId, msgType, noticeTitle, codeDef, isDraft);

                // Closes every activity registered in ActivityStack, including this one and the
                // settings screen, so back does not return to these screens.
                ActivityStack.getInstance().finishAll();

            }
        });

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_code_creatr);

        // This registration is what lets finishAll in the build handler close this screen.
        ActivityStack.getInstance().addActivity(this);

        // Must run before initView, which reads codeDef.
        parseIntent(this.getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Packs the arguments under the same extra keys that parseIntent reads; the QRCodeDef travels
     * as a Serializable.
     */
    public static void start(Activity act, String orgId, String noticeId, String noticeTitle,
                             QRCodeDef codeDef, int msgType, boolean isDraft) {
        Intent i = new Intent();
        i.setClass(act, NoticeCodeCreateActivity.class);
        i.putExtra("notice_id", noticeId);
        i.putExtra("msg_type", msgType);
        i.putExtra("code_def", codeDef);
        i.putExtra("org_id", orgId);
        i.putExtra("notice_title", noticeTitle);
        i.putExtra("weibang.intent.action.IS_DRAFT", isDraft);
        act.startActivity(i);

    }


    /**
     * With a null intent every field keeps its default and codeDef stays null.
     */
    private void parseIntent(Intent intent) {

        if (intent != null) {
            codeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            msgType = intent.getIntExtra("msg_type", 0);
            noticeId = intent.getStringExtra("notice_id");
            orgId = intent.getStringExtra("org_id");
            noticeTitle = intent.getStringExtra("notice_title");
            isDraft = intent.getBooleanExtra("weibang.intent.action.IS_DRAFT", false);
        }
    }

}
