package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.logic.base.entry.MarriageTitleHelper;

/**
 * 交友的主页: 首次资料填完后打开。进入心动列表、打招呼、发起活动。
 */
public class MarriageDatingActivity extends MarriageBaseActivity {

    public static final String TAG = MarriageDatingActivity.class.getSimpleName();

    private String entryAction = "";
    private String entryMenu;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marriage_dating_activity);

        entryAction = getIntent().getStringExtra("weibang.intent.action.ENTRY_ACTION");
        entryMenu = getIntent().getStringExtra("weibang.intent.action.ENTRY_MENU");

        initView();
    }

    private void initView() {
        setHeaderText(MarriageTitleHelper.getTitle(this));
        showHeaderBackBtn(true);
        setHeaderBackground(R.color.marriage_main_color);

        ((TextView) findViewById(R.id.marriage_dating_list_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarriageListActivity.start(MarriageDatingActivity.this);
            }
        });
        ((TextView) findViewById(R.id.marriage_dating_greet_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarriageGreetListActivity.start(MarriageDatingActivity.this, getMyUid());
            }
        });
        ((TextView) findViewById(R.id.marriage_dating_add_action_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarriageAddActionActivity.start(MarriageDatingActivity.this);
            }
        });
    }

    /**
     * Opens the dating home with the entry action and menu the marriage entry was started with.
     */
    public static void launch(Activity activity, String entryAction, String entryMenu) {
        Intent intent = new Intent(activity, MarriageDatingActivity.class);
        intent.putExtra("weibang.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("weibang.intent.action.ENTRY_MENU", entryMenu);
        activity.startActivity(intent);
    }
}
