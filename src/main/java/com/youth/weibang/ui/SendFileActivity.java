/*
 * Shows the details of one chosen file and a description box before an upload. onCreate reads the
 * intent extras into fields, then initViews fills the path, name, size and modified-time labels
 * and prefills the description. The send button runs checkSendConditions, which tests the network,
 * disables the button and compares the file size with a limit read from preferences. The public
 * View-taking handlers show or hide the colour palette and set the description text colour.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;

import java.io.File;

public class SendFileActivity extends BaseActivity{

    private static final String TAG = SendFileActivity.class.getSimpleName();
    private EditText wordEditText;
    private TableLayout colorLayout;
    private TextView sendButton;
    private InputMethodManager inputMethodManager;
    private int sessionType;
    private String remoteId = "";
    private String dialogTitle = "";
    String filePath = ""; //文件路径
    private String fileDesc = "";   //文件描述


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_file_activity);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        loadIntentExtras();
        initViews();
    }

    /**
     * Reads the extras into fields. When there is no intent, the "" defaults and sessionType 0
     * stay. A missing string extra comes back as null, so later code must handle null as well as
     * empty, which TextUtils.isEmpty does.
     */
    private void loadIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            sessionType = i.getIntExtra("session_type", 0);
            dialogTitle = i.getStringExtra("send_notice_dialog_title");
            remoteId = i.getStringExtra("remote_id");
            filePath = i.getStringExtra("selected_file_path");
            fileDesc = i.getStringExtra("file_desc");
        }
    }

    private void initViews() {
        setHeaderText("上传文件");
        showHeaderBackBtn(true);

        //显示文件路径
        TextView pathTv = (TextView) findViewById(R.id.send_file_path_tv);
        //显示文件名
        TextView nameTv = (TextView) findViewById(R.id.send_file_name_tv);
        //显示文件大小
        TextView sizeTv = (TextView) findViewById(R.id.send_file_size_tv);
        //显示文件生成时间
        TextView genTv = (TextView) findViewById(R.id.send_file_create_time_tv);



        colorLayout = (TableLayout)findViewById(R.id.send_file_choice_color_layout);
        wordEditText = (EditText)findViewById(R.id.send_file_wd_et);
        sendButton = (TextView) findViewById(R.id.send_file_sended_btn);

        // 设置发送按钮监听
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSendConditions();
            }
        });


        // The prefilled description goes through EmojiParser rather than being set as raw text.
        if (!TextUtils.isEmpty(fileDesc)) {
            EmojiParser t = new EmojiParser(getAppContext());
            wordEditText.setText(t.format(fileDesc));
        }

        // With a null or empty path, the path, name, size and time labels keep their layout text.
        if (!TextUtils.isEmpty(filePath)) {
            pathTv.setText(filePath);

            // Creating a File does not touch the disk. For a missing file, length() and
            // lastModified() both return 0, so the labels read "0 byte" and the epoch time.
            File file = new File(filePath);

            if (file != null) {
                nameTv.setText(file.getName());

                // Sizes under 1024 are shown as whole bytes, e.g. "512 byte".
                if (file.length() < 1024) {
                    sizeTv.setText(file.length() + " byte");
                } else {
                    // The size is converted to KB first and then to MB when it reaches 1024 KB.
                    // Example: 1,572,864 bytes gives 1536.0 KB, which is at least 1024, so 1536 /
                    // 1024 = 1.5, then round(150) / 100.0 = 1.5, shown as "1.5 MB".
                    double size = (double)file.length() / 1024.0;
                    if (size >= 1024) {
                        // The Math.round(x * 100) / 100.0 step keeps at most two decimals. Joining
                        // a double drops trailing zeros, so exactly 2 MB shows as "2.0 MB" and not
                        // "2.00 MB".
                        String sizeBuilder = (Math.round(size / 1024.0 * 100))/100.0 + " MB";
                        sizeTv.setText(sizeBuilder);
                    } else {
                        // Example: 2560 bytes gives 2.5 KB, then round(250) / 100.0 = 2.5, shown
                        // as "2.5 KB".
                        String sizeBuilder = (Math.round(size * 100))/100.0 + " KB";
                        sizeTv.setText(sizeBuilder);
                    }
                }

                // The last-modified time in milliseconds is formatted to minute precision.
                genTv.setText(DateUtils.formatTime(file.lastModified(), "yyyy-MM-dd HH:mm"));
            }
        }

    }

    /**
     * 检查发送条件（网络和文件大小）
     */
    final void checkSendConditions() {
        // 无网提示并返回.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // The network test comes before disabling the button, so when offline the button stays
            // enabled for another try.
            ToastUtils.showToast(this, "请检查网络连接");
            return;
        }

        // 设置发送按钮为不可用
        if (sendButton != null) {
            sendButton.setEnabled(false);
        }

        // The limit is stored in MB and turned into bytes. With a limit of 10, the bound is
        // 10,485,760 bytes: a file of exactly that size passes, and one byte more brings the
        // toast.
        long fileLength = FileUtils2.getFileSize(filePath);
        int maxFileSize = PrefsHelper.getMaxFileSizeMb(this);
        if (fileLength > maxFileSize * 1024 * 1024) {
            // 提示最大文件上传限制（即：maxFileSize M）
            ToastUtils.showToast(this, "文件不能超过" + maxFileSize + "M");
        }
    }

    /**
     * Toggles the palette. Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
     */
    public void wordColorChange(View v){
        if(colorLayout.getVisibility() == View.VISIBLE){
            colorLayout.setVisibility(View.GONE);
        }else{
            colorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each changewdcN handler applies one fixed colour state list to the description text.
     * Handlers 1–5 use record_wordc_11 to _15, and handlers 6–10 use record_wordc_21 to _25.
     */
    public void changewdc1(View v){
        Resources resource = getResources();

        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_11);
        wordEditText.setTextColor(csl);
    }

    public void changewdc2(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_12);
        wordEditText.setTextColor(csl);
    }

    public void changewdc3(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_13);
        wordEditText.setTextColor(csl);
    }

    public void changewdc4(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_14);
        wordEditText.setTextColor(csl);
    }

    public void changewdc5(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_15);
        wordEditText.setTextColor(csl);
    }

    public void changewdc6(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_21);
        wordEditText.setTextColor(csl);
    }

    public void changewdc7(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_22);
        wordEditText.setTextColor(csl);
    }

    public void changewdc8(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_23);
        wordEditText.setTextColor(csl);
    }

    public void changewdc9(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_24);
        wordEditText.setTextColor(csl);
    }

    public void changewdc10(View v){
        Resources resource = getResources();
        ColorStateList csl = resource.getColorStateList(R.color.record_wordc_25);
        wordEditText.setTextColor(csl);
    }

}
