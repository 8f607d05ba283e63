/*
 * Lets the user change their sex setting with one checkbox and saves each change right away. The
 * sex extra sets the starting state: "1" checks the box, "2" clears it, and any other value leaves
 * the layout default.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSexActivity extends BaseActivity {
    private static final String TAG = SetSexActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_sex_activity);
        setHeaderText("性别");
        final CheckBox checkBox = (CheckBox) findViewById(R.id.set_sex_chb);
        showHeaderBackBtn(true);
        String sex = getIntent().getStringExtra("sex");
        if ("1".equals(sex)){
            checkBox.setChecked(true);
        }else if ("2".equals(sex)){
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is read after the click has toggled it. Checked saves "1" and
                // unchecked saves "2", the same codes read from the intent.
                if (checkBox.isChecked()){
                    saveSex("1");
                }else {
                    saveSex("2");
                }
            }
        });
    }

    /**
     * 保存用户性别修改
     */
    private void saveSex(String sex) {
        // Only the sex field is sent. A JSONException from either call skips the rest and only
        // prints the stack trace.
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("sex", sex);
            ContactDataHelper.updateUserInfo(jbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
