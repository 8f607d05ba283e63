/*
 * Lets the user enter a name and a value for one custom item and hands them back to the caller as
 * an activity result. A caller opens it with start or startWithId. These put the prefill name,
 * value, type, optional id and visibility flag into the intent. In onCreate, parseIntent copies
 * them into fields before initView fills the two inputs and the checkbox from them. The confirm
 * button trims both inputs and refuses empty ones. It returns the name, the value, the unchanged
 * type and id, and the checkbox state under the same extra keys it was started with.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;

/**
 * 添加自定义信息页面
 */
public class AddExtendActivity extends BaseActivity {

    public static String TAG = AddExtendActivity.class.getSimpleName();

    private PrintCheck showForAllCheck;
    private EditText nameEdit;
    private EditText valueEdit;

    private String itemName;
    private String itemValue;
    /**
     * Never edited on this screen; it is passed back unchanged in the result, and is 0 when the
     * intent carries no type.
     */
    private int itemType = 0;
    /**
     * Stays null when the screen is opened through start, because only startWithId puts an id
     * extra.
     */
    private String targetId;
    /* 为 0 或 1 时显示可见性选项（1 为未勾选），其他值时隐藏该选项 */
    private int showForAllFlag = 1;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_org_custominfo);

        parseIntent(getIntent());

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // nameEdit is assigned in initView during onCreate, so it is set by the time onPause runs.
        UIHelper.hideSoftInput(this, nameEdit.getWindowToken());
    }

    private void initView() {
        setHeaderText("添加自定义信息");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inputs are trimmed first, so a whitespace-only name or value counts as empty and
                // is refused with a toast.
                String itemName = nameEdit.getText().toString().trim();
                String itemValue = valueEdit.getText().toString().trim();

                if (TextUtils.isEmpty(itemName)) {
                    ToastUtils.showToast(AddExtendActivity.this, "请输入项目名称");
                    return;
                }

                if (TextUtils.isEmpty(itemValue)) {
                    ToastUtils.showToast(AddExtendActivity.this, "请输入项目信息");
                    return;
                }

                Intent it = new Intent();
                it.putExtra("name", itemName);
                it.putExtra("value", itemValue);
                it.putExtra("type", itemType);
                it.putExtra("id", targetId);
                // Checked maps to 0 and unchecked to 1, the same encoding showForAllFlag uses on
                // input. A flag of 0 that the user leaves alone therefore comes back as 0.
                it.putExtra("showforall", showForAllCheck.isChecked() ? 0 : 1);
                setResult(RESULT_OK, it);

                finishActivity();
            }
        });

        nameEdit = (EditText) findViewById(R.id.add_org_info_name);
        valueEdit = (EditText) findViewById(R.id.add_org_info_value);
        showForAllCheck = (PrintCheck) findViewById(R.id.add_org_info_pck);

        valueEdit.setText(this.itemValue);
        nameEdit.setText(this.itemName);
        // For example, a flag of 2 hides the whole row and leaves the checkbox in its layout
        // state, which is still read when the result is built.
        if (showForAllFlag != 1 && showForAllFlag != 0) {
            findViewById(R.id.add_org_info_layout).setVisibility(View.GONE);
        } else {
            // A flag of 0 checks the box and a flag of 1 leaves it unchecked.
            showForAllCheck.setChecked(showForAllFlag == 1 ? false : true);
        }
    }


    public interface ExtendInfoListener {
        void onResult(String id, String name, String value, int shwoforall);
    }

    public static void start(Activity activity, String name, String value, int type, int showForAllFlag) {
        Intent it = new Intent(activity, AddExtendActivity.class);
        it.putExtra("name", name);
        it.putExtra("value", value);
        it.putExtra("type", type);
        it.putExtra("showforall", showForAllFlag);
        // Both starters use request code 0x2f and the same extra keys. The only difference is that
        // the id extra is absent here, so the result's id is null.
        activity.startActivityForResult(it, 0x2f);
    }

    public static void startWithId(Activity activity, String name, String value, int type, String id, int showForAllFlag) {
        Intent it = new Intent(activity, AddExtendActivity.class);
        it.putExtra("name", name);
        it.putExtra("value", value);
        it.putExtra("type", type);
        it.putExtra("id", id);
        it.putExtra("showforall", showForAllFlag);
        activity.startActivityForResult(it, 0x2f);
    }

    private void parseIntent(Intent it) {
        if (it != null) {
            this.itemName = it.getStringExtra("name");
            this.itemValue = it.getStringExtra("value");
            this.itemType = it.getIntExtra("type", 0);
            this.targetId = it.getStringExtra("id");
            // A missing showforall extra defaults to 1, so the option is shown unchecked.
            this.showForAllFlag = it.getIntExtra("showforall", 1);
        }
    }
}
