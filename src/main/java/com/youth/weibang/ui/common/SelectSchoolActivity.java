/*
 * Lets the user pick or type a school. The list comes from the server once, via the Pomelo route,
 * on a background callback. The names are parsed there and handed to the UI thread, where
 * schoolNames is replaced and filterSchools rebuilds shownNames, the list the adapter shows. Every
 * text change filters again. A row click or the confirm button ends the screen with the chosen
 * name as the result.
 */
package com.youth.weibang.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 选择学校：输入框（提示 hintStr，初始为 content）下列出服务器学校列表（route "schools.list.getSchoolList"）
 * 中名称含所输文字的学校；点一项或按"确定"把学校名放在 EXTRA_TEXT 里交回（请求码 196，
 * RNStartActivityModule 读它）。isMust 时不接受空的学校名。
 */
public class SelectSchoolActivity extends BaseActivity {

    public static final String TAG = SelectSchoolActivity.class.getSimpleName();

    public static final int REQUEST_CODE = 196;

    static final String ROUTE_GET_SCHOOL_LIST = "schools.list.getSchoolList";

    /**
     * All school names from the server; touched only on the UI thread.
     */
    private final List<String> schoolNames = new ArrayList<>();
    /**
     * The names that match the current input; the adapter is built on this list, so it must be
     * changed in place, never replaced.
     */
    private final List<String> shownNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText inputEdit;
    private boolean isMust;

    public static void start(Activity activity, String title, String hintStr, String content, boolean isMust) {
        Intent intent = new Intent(activity, SelectSchoolActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("hintStr", hintStr);
        intent.putExtra("content", content);
        intent.putExtra("isMust", isMust);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);
        Intent intent = getIntent();
        isMust = intent.getBooleanExtra("isMust", false);

        setHeaderText(intent.getStringExtra("title"));
        showHeaderBackBtn(true);
        // Confirm uses the trimmed input; inputEdit is assigned just below, before any click can
        // come.
        setSmallSecondTextBtn("确定", v -> finishWithSchool(inputEdit.getText().toString().trim()));

        inputEdit = (EditText) findViewById(R.id.select_school_input_et);
        inputEdit.setHint(intent.getStringExtra("hintStr"));
        String content = intent.getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            // Set before the watcher is added, so filterSchools does not run while the adapter is
            // still null.
            inputEdit.setText(content);
            // Puts the cursor after the preset text.
            inputEdit.setSelection(content.length());
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterSchools();
            }
        });

        ListView listView = (ListView) findViewById(R.id.select_school_listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shownNames);
        listView.setAdapter(adapter);
        // Hands back the name shown at that position, which is the filtered list, not the full
        // one.
        listView.setOnItemClickListener((parent, view, position, id) -> finishWithSchool(shownNames.get(position)));

        loadSchools();
    }

    private void loadSchools() {
        PomeloClient.getInstance().request(ROUTE_GET_SCHOOL_LIST, DataRequest.body(), answer -> {
            final List<String> names = new ArrayList<>();
            // Any code other than 200, or a missing data array, gives an empty list.
            JSONArray data = answer.optInt("code") == 200 ? answer.optJSONArray("data") : null;
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject school = data.optJSONObject(i);
                    // Entries that are not objects or have no name are skipped.
                    String name = school != null ? school.optString("name") : "";
                    if (!TextUtils.isEmpty(name)) {
                        names.add(name);
                    }
                }
            }
            Timber.i("loadSchools >>> code = %s, count = %s", answer.optInt("code"), names.size());
            // The result is applied on the UI thread, then filtered against whatever the user has
            // typed by then.
            runOnUiThread(() -> {
                schoolNames.clear();
                schoolNames.addAll(names);
                filterSchools();
            });
        });
    }

    /** 列表只留名称含所输文字的学校；没输入时列出全部 */
    private void filterSchools() {
        // A case-sensitive substring match on the trimmed input: "High" keeps "No. 1 High School"
        // but not "high school".
        String keyword = inputEdit.getText().toString().trim();
        shownNames.clear();
        for (String name : schoolNames) {
            if (TextUtils.isEmpty(keyword) || name.contains(keyword)) {
                shownNames.add(name);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void finishWithSchool(String school) {
        // Without isMust, an empty name is accepted and returned as "".
        if (isMust && TextUtils.isEmpty(school)) {
            ToastUtils.showToast(this, "请选择或输入学校");
            return;
        }
        Intent data = new Intent();
        // The caller reads the chosen school from this extra key.
        data.putExtra("weibang.intent.extra.EXTRA_TEXT", school);
        setResult(RESULT_OK, data);
        finishActivity();
    }
}
