/*
 * Collects a refund reason or an order question for one order, submits it, and waits for the
 * server result on the event bus. start packs the order id and a usage code into the intent.
 * initData reads them back along with the current user's nickname. initView then picks the header,
 * button and hint texts for usage 0 (refund) or 1 (question). The commit button stays disabled
 * while a request is in flight; a matching result event re-enables it, and code 200 closes the
 * screen while any other code shows the server message or a generic failure toast.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

public class PurchaseFeedbackActivity extends BaseActivity {

    public static final String classTag = PurchaseFeedbackActivity.class.getSimpleName();

    /**
     * Usage code: 0 selects the refund flow and 1 the question flow; 1 is also the default when
     * the intent carries no "usage" extra.
     */
    private int usageType = 1;
    private String orderId = "";
    private String nickname = "";
    private Button commitButton;
    private EditText inputEditText;
    private TextView wordCountView;

    @Override
    public String getKey() {
        return classTag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIHelper.hideSoftInput(this, inputEditText.getWindowToken());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets submission
        // results only while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.purchase_feedback_layout);
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        // Falls back to 1 (question) when the extra is missing, matching the field's initial
        // value.
        this.usageType = getIntent().getIntExtra("usage", 1);
        this.orderId = getIntent().getStringExtra("order_id");
        // Read once from the locally stored record of the current user and sent along with every
        // submission.
        this.nickname = UserInfoDef.getDbUserDef(getMyUid()).getNickname();
    }

    private void initView() {
        if (this.usageType == 0) {
            setHeaderText("退款");
        } else if (this.usageType == 1) {
            setHeaderText("提问");
        }
        showHeaderBackBtn(true);

        inputEditText = findViewById(R.id.purchase_feedback_input_et);
        wordCountView = findViewById(R.id.purchase_feedback_left_tv);
        commitButton = findViewById(R.id.purchase_feedback_commit_btn);

        if (this.usageType == 0) {
            commitButton.setText("申请退款");
            inputEditText.setHint("请输入您的退款理由");
        } else if (this.usageType == 1) {
            commitButton.setText("提交问题");
            inputEditText.setHint("请输入您的疑问");
        }

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so "   " becomes "" and
                // gets the empty-content toast instead of a request.
                String inputStr = inputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(inputStr)) {
                    // Blocks repeat submissions until onEventMainThread re-enables the button when
                    // the matching result event arrives.
                    commitButton.setClickable(false);
                    if (usageType == 0) {
                        AccountDataLoader.applyRefund(getMyUid(), orderId, inputStr, nickname);
                    } else if (usageType == 1) {
                        AccountDataLoader.askOrderQuestion(getMyUid(), orderId, inputStr, 2, nickname);
                    }
                    UIHelper.hideSoftInput(PurchaseFeedbackActivity.this, inputEditText.getWindowToken());
                } else {
                    ToastUtils.showToast(PurchaseFeedbackActivity.this, "内容不能为空");
                }
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the raw, untrimmed length, so typing "ab " shows "3/300".
                String textStr = editable.toString();
                if (TextUtils.isEmpty(textStr)) {
                    wordCountView.setText("0/300");
                } else {
                    wordCountView.setText(textStr.length() + "/300");
                }
            }
        });

    }

    /** 接收 WBEventBus 消息 */
    public void onEventMainThread(WBEventBus msg) {
        // Refund and question results are handled the same way; events with any other option are
        // ignored.
        if (WBEventBus.WBEventOption.WB_ORDER_ANSWER_QUESTION_API == msg.getEventOption() ||
                WBEventBus.WBEventOption.WB_APPLY_REFUND_API == msg.getEventOption()) {
            commitButton.setClickable(true);

            // On a non-200 code the event data is cast to String as the error text, and null data
            // falls back to the generic failure toast.
            if (msg.getCode() != 200) {
                Object o = msg.getData();
                if (o != null) {
                    showMessage((String) o);
                } else {
                    showMessage("");
                }
            } else {
                ToastUtils.showToast(this, "提交成功");
                finish();
            }
        }
    }

    /**
     * An empty or null message is replaced by the generic failure text, so the user always sees
     * some feedback.
     */
    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(this, message);
        } else {
            ToastUtils.showToast(this, "提交失败");
        }
    }

    /**
     * Both extras are read back in initData under the same keys.
     */
    public static void start(Context context, int usage, String orderId) {
        Intent intent = new Intent(context, PurchaseFeedbackActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("usage", usage);
        context.startActivity(intent);
    }

}
