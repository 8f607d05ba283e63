/*
 * Lets the user search activities by keyword, tick results and add the ticked ones in one request.
 * The search box and button call MarriageApi.searchActions. Results come back through
 * onEventMainThread into showActions, which fills ActionSearchAdapter or shows the empty view. The
 * adapter's select callback maintains selectedIds, and each change updates the title count and the
 * header OK button, which is dimmed and inert while nothing is selected. Confirming sends
 * selectedIds through MarriageApi.addActions, and the screen closes when an add event returns code
 * 200.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList1;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.marriage.ui.adapter.ActionSearchAdapter;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MarriageAddActionActivity extends MarriageBaseActivity {

    public static final String TAG = MarriageAddActionActivity.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private View searchButton;
    private EditText searchInput;
    private ActionSearchAdapter adapter;
    /**
     * Created on the first selection, so null and empty both mean nothing is selected; only the
     * select callback changes it.
     */
    private List<String> selectedIds = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view is built and removed in onDestroy, so onEventMainThread
        // receives events only while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.marriage_add_action_activity);
        prepare();
        initView();
    }

    private void prepare() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_MARRAGE_SERACH_ACTION_LIST == event.getEventOption()) {
            if (event.getCode() == 200) {
                // Only a ResBodyGetMarriageActionList1 payload with code 200 is shown; any other
                // reply leaves the list as it was.
                if (event.getData() != null && event.getData() instanceof ResBodyGetMarriageActionList1) {
                    ResBodyGetMarriageActionList1 res = (ResBodyGetMarriageActionList1) event.getData();
                    showActions(res);
                }
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_ADD_ACTION_MANY == event.getEventOption()) {
            if (event.getCode() == 200) {
                // Success closes the screen; other codes keep it open with the selection intact.
                finishActivity();
            }
        }
    }


    private void initView() {
        setHeaderText("添加活动");
        setHeaderBackground(R.color.marriage_main_color);
        showHeaderBackBtn(true);
        // At this point selectedIds is still null, so the OK button starts dimmed with no click
        // listener.
        updateHeaderButton();
        emptyView = (TextView) findViewById(R.id.action_search_empty_tv);
        searchButton = findViewById(R.id.search_header_btn);
        searchInput = (EditText) findViewById(R.id.search_header_editer);
        recyclerView = (RecyclerView) findViewById(R.id.action_search_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; showActions fills it.
        adapter = new ActionSearchAdapter(this, null);
        recyclerView.setAdapter(adapter);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        bindListeners();
        // Focus is requested at once and the keyboard shown 300 ms later.
        focusSearchInput(300);
    }


    /**
     * Requests focus immediately but opens the soft keyboard only after delayMillis, by posting to
     * the input view. It returns quietly if called before initView has found the input.
     */
    public void focusSearchInput(int delayMillis) {
        if (searchInput == null)
            return;
        searchInput.requestFocus();
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelper.showSoftInput((View) searchInput);
            }
        }, delayMillis);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //回车键自带了两个事件，一个是按下down,一个是释放up。
                    // 如果没有判断，会执行两次。所以要判断一下释放的事件
                    if (imm.isActive() && event.getAction() == KeyEvent.ACTION_UP) {
                        if (TextUtils.isEmpty(searchInput.getText().toString()+"")) {
                            ToastUtils.showToast(MarriageAddActionActivity.this, "请输入关键字");
                        } else {
                            searchActions();
                            UIHelper.hideSoftInput(MarriageAddActionActivity.this, searchInput.getWindowToken());
                        }
                    }
                    // Every Enter event, down or up, is consumed here so it goes no further. Only
                    // the up event with an active input method searches, and an empty box shows a
                    // toast instead.
                    return true;
                }
                return false;
            }
        })
        ;
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clearing the box only hides the empty-results hint; the list keeps its last
                // results.
                if (TextUtils.isEmpty(searchInput.getText().toString()+"")){
                    emptyView.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        adapter.setSelectListener(new ActionSearchAdapter.SelectListener() {
            @Override
            public void onSelectClick(String shareMediaId, Boolean isSelect) {
                Timber.i("onSelectClick >>> shareMediaId = %s, isSelect = %s", shareMediaId, isSelect);
                // For example, ticking two items gives [a, b] and the title 添加活动(2); unticking a
                // leaves [b] and 添加活动(1).
                if (selectedIds == null) {
                    selectedIds = new ArrayList<>();
                }
                if (isSelect) {
                    selectedIds.add(shareMediaId);
                } else {
                    // remove(Object) takes out the first matching id; an id that is absent leaves
                    // the list unchanged.
                    selectedIds.remove(shareMediaId);
                }
                // Both the title and the button are refreshed on each tick, so the OK button turns
                // active at the first selection and inert again when the count drops to zero.
                updateTitle(selectedIds.size());
                updateHeaderButton();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(searchInput.getText().toString() + "")) {
                    ToastUtils.showToast(MarriageAddActionActivity.this, "请输入关键字");
                } else {
                    UIHelper.hideSoftInput(MarriageAddActionActivity.this, searchButton.getWindowToken());
                    searchActions();
                    UIHelper.hideSoftInput(MarriageAddActionActivity.this, searchInput.getWindowToken());
                }
            }
        });
    }

    private void updateHeaderButton() {
        PrintButton printButton = (PrintButton) findViewById(R.id.header_right_iv);
        printButton.setVisibility(View.VISIBLE);
        printButton.setIconTextRes(R.string.wb_title_ok);
        // This runs on every selection change. With a non-empty list the button is opaque and
        // opens the confirm dialog; otherwise it is half transparent with its listener removed, so
        // the dialog cannot open with nothing selected.
        if (selectedIds != null && selectedIds.size() > 0) {
            printButton.setAlpha(1f);
            printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog();
                }
            });
        } else {
            printButton.setAlpha(0.5f);
            printButton.setOnClickListener(null);
        }
    }

    private void showConfirmDialog() {
        DialogUtils.showConfirmDialog(this, getString(R.string.dialog_wb_title), getString(R.string.dialog_marriage_action_add_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the list as it stands at confirmation. The screen stays open until
                // onEventMainThread sees SWG_MARRAGE_ADD_ACTION_MANY with code 200.
                MarriageApi.addActions(getMyUid(), selectedIds);
            }
        });
    }

    private void updateTitle(int count) {
        if (count > 0) {
            // For example, count 3 gives 添加活动(3), and count 0 restores the plain title.
            String title = String.format("添加活动(%d)", count);
            setHeaderText(title);
        } else {
            setHeaderText("添加活动");
        }
    }


    private void searchActions() {
        // Sends the text as typed, without trimming; both callers have already rejected an empty
        // box.
        MarriageApi.searchActions(getMyUid(), searchInput.getText().toString());
    }


    /**
     * Adds no extras, so the screen begins with an empty list and no selection.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MarriageAddActionActivity.class);
        context.startActivity(intent);
    }

    private void showActions(ResBodyGetMarriageActionList1 res) {
        // Starts as an empty list so the branch for a missing body can clear the adapter.
        List<ShareMediaInfo> actions = new ArrayList<>();
        if (res != null && res.getData() != null) {
            actions = res.getData().getActionList();
            // For example, a reply with two actions hides the empty view and shows both. A reply
            // with data but a null or empty list shows the empty view while the adapter keeps the
            // previous results.
            if (actions != null && actions.size() > 0) {
                emptyView.setVisibility(View.GONE);
                adapter.setActions(actions, true);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // When res or its data is null, the adapter gets the empty list, so old results are
            // cleared as well.
            emptyView.setVisibility(View.VISIBLE);
            adapter.setActions(actions, true);
        }
    }
}
