/*
 * Lets the user edit a list of marquee ads, each with a title and a link, and returns the list to
 * the caller. start passes the current list under DATA_DEFS and launches for result with request
 * code 31. initData reads that list back, and refreshAdList fills NoticeItemsRootView from it, or
 * with one default item if it is empty. Tapping an ad's title or link opens an input page and
 * stores a pendingCallback, which onActivityResult feeds with the entered text. The OK button
 * rebuilds the list from the item views, checks the titles and returns the list with RESULT_OK.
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
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.noticeItemsView.NoticeAdView;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯广告
 *
 */

public class NoticeVideoAdActivity extends BaseActivity {

    public static final String TAG = NoticeVideoAdActivity.class.getSimpleName();

    private LinearLayout rootLayout;

    private NoticeItemsRootView itemsRootView;

    /**
     * Holds only the most recent input request. Each title or link tap replaces it, so the next
     * result goes to whichever field was tapped last; it is not cleared after use.
     */
    private InputCallback pendingCallback = null;

    private List<NoticeMarqueeDef> adDefs = null;


    private interface InputCallback {
        void onResult(ContentValues result);
    }

    /**
     * Rebuilds the ads from the item views' current values rather than from adDefs, so edits,
     * deletions and added rows are all reflected. Each ContentValues supplies "title" and "url".
     */
    private List<NoticeMarqueeDef> buildAdList() {

        List<NoticeMarqueeDef> list = new ArrayList<>();

        List<ContentValues> cvs = itemsRootView.getADItemValues();

        if (cvs != null && cvs.size() > 0) {
            for (ContentValues cv : cvs) {
                NoticeMarqueeDef mDef = NoticeMarqueeDef.newInsDef(cv.getAsString("title"),
                        cv.getAsString("url"));
                list.add(mDef);
            }
        }

        return list;
    }

    /**
     * With two saved ads, both are added. With none, the view is cleared and one default item is
     * added, so there is always a row to edit.
     */
    private void refreshAdList() {

        if (adDefs != null && adDefs.size() > 0) {
            itemsRootView.addMarqueeItems(adDefs);
        } else {
            itemsRootView.clearItems();
            itemsRootView.addDefaultItem();
        }
    }

    private void submitAdList() {
        Intent data = new Intent();
        data.putExtra("weibang.intent.action.DATA_DEFS", (Serializable) adDefs);
        setResult(RESULT_OK, data);
        finishActivity();
    }

    private void initData() {
        if (getIntent() != null) {
            // If the extra is missing, adDefs stays null and the check below replaces it with an
            // empty list.
            adDefs = (List<NoticeMarqueeDef>) getIntent().getSerializableExtra("weibang.intent.action.DATA_DEFS");
        }

        if (adDefs == null) {
            adDefs = new ArrayList<>();
        }

    }

    private void initView() {

        setHeaderText("跑马灯广告设置");
        showHeaderBackBtn(true);
        setupOkButton();

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        itemsRootView = new NoticeItemsRootView(this);
        itemsRootView.setBtnText("添加更多跑马灯广告");
        itemsRootView.hideTitleView();
        itemsRootView.setBuilder(new NoticeItemsBuilder(this, 5));

        // Attaches listeners to each newly added item view; the cast requires the builder to
        // produce NoticeAdView items.
        itemsRootView.setOnAddListener(new NoticeItemsRootView.OnAddListener() {
            @Override
            public void onViewAdded(View view) {

                final NoticeAdView adView = (NoticeAdView) view;

                adView.setCallback(new NoticeAdView.NoticeAdListener() {
                    @Override
                    public void onUrlClick(String url) {

                        // Captures this adView, so the entered link is written back to the row
                        // that was tapped.
                        pendingCallback = new InputCallback() {
                            @Override
                            public void onResult(ContentValues result) {
                                String url = result.getAsString("string");
                                adView.setUrl(url);
                            }
                        };

                        UIHelper.startInputActivity(NoticeVideoAdActivity.this, "添加广告链接", url, "请输入广告链接", 1000, 0);

                    }

                    @Override
                    public void onTitleClick(String title) {
                        pendingCallback = new InputCallback() {
                            @Override
                            public void onResult(ContentValues result) {
                                String title = result.getAsString("string");
                                adView.setTitle(title);
                            }
                        };

                        UIHelper.startInputActivity(NoticeVideoAdActivity.this, "添加广告标题", title, "请输入广告标题", 1000, 0);

                    }

                    @Override
                    public void onDelete(NoticeAdView self) {
                        itemsRootView.removeItemView(self);
                    }
                });


            }
        });

        rootLayout.addView(itemsRootView);

        refreshAdList();

    }

    private void setupOkButton() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Titles are mandatory but links are not. Any ad with an empty title shows a toast
                // and stops the submission, leaving the screen open; an empty list passes the
                // check and is submitted as empty.
                adDefs = buildAdList();

                if (adDefs != null && adDefs.size() > 0) {
                    for (NoticeMarqueeDef d : adDefs) {
                        if (TextUtils.isEmpty(d.getTitle())) {
                            ToastUtils.show(NoticeVideoAdActivity.this, "广告标题不能为空");
                            return;
                        }
                    }
                }
                submitAdList();
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * The input is wrapped in ContentValues under "string" to match InputCallback. Results with
     * other request codes, no data or no pending callback are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 258: 输入页面返回的内容
        if (requestCode == 258 && data != null && pendingCallback != null) {
            String r = data.getStringExtra("input_content");
            ContentValues cv = new ContentValues();
            cv.put("string", r);
            pendingCallback.onResult(cv);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.root_linearlayout);

        initData();

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The caller receives the edited list in onActivityResult with request code 31, under the same
     * DATA_DEFS key.
     */
    public static void start(Activity context, List<NoticeMarqueeDef> defs) {
        Intent intent = new Intent(context, NoticeVideoAdActivity.class);
        intent.putExtra("weibang.intent.action.DATA_DEFS", (Serializable) defs);
        context.startActivityForResult(intent, 31);
    }
}
