/*
 * Lets the user choose which contact category to place someone in, and returns the choice along
 * with the ids the screen was opened with. initData reads uid, notify type, notify id and an
 * initial cid from the intent, loads categories from the database and falls back to the "My
 * friends" category. initView builds the list, the OK button and the add button. The add button
 * opens a dialog that sends a create request and shows a loading dialog, and the WB_ADD_CATEGORY
 * bus event then reloads the list and selects the new category. OK either returns at once or,
 * without a notify id, asks for confirmation first.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ListViewSelectCategoryAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.LoadingDialog;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectCategory extends BaseActivity {

    public static final String TAG = SelectCategory.class.getSimpleName();

    private ListViewSelectCategoryAdapter adapter;
    private ListView                      listView;
    private PrintButton addButton;


    private List<CategoryListDef> categories;

    /**
     * Passed from the intent to the result unchanged; a non-empty notifyId also skips the
     * confirmation on OK.
     */
    private int    notifyType = 0;
    private String notifyId   = "";
    private String uid        = "";
    /**
     * Initially selected category id; when null or empty, initData falls back to "My friends".
     */
    private String cid;



    private void loadCategories() {
        // Reads the category list from the local database; runs at start and again after each
        // successful create.
        categories = CategoryListDef.getDbCategoryList();
    }

    /**
     * Created only when a create request is sent, and dismissed by the WB_ADD_CATEGORY event.
     */
    private LoadingDialog loadingDialog;
    private ConfirmDialog createDialog;
    private EditText      editText;
    private Button        sureButton;
    private Button        cancelButton;

    /**
     * 创建分组对话框
     */
    private void showCreateDialog() {
        createDialog = new ConfirmDialog(this);
        createDialog.show();
        final Window win = createDialog.getWindow();
        win.setContentView(R.layout.dialog_normal_edit_text);
        TextView header = (TextView) win.findViewById(R.id.dialog_normal_edit_text_header);
        header.setText("创建分组");
        final TextView lengthText = (TextView) win.findViewById(R.id.dialog_normal_edit_text_lb_tv);
        editText = (EditText) win.findViewById(R.id.dialog_normal_edit_text_editer);
        // Consumes the IME Done action and the Enter key so neither does anything; the name is
        // only submitted through the sure button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }

                if (keyEvent != null) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }

                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the whole new text; afterTextChanged checks its length for overflow past
                // 20.
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 计算还能输入的字的个数 **/
                int number = 20 - editText.length();
                /** 设置TextView显示还能输入的字的个数 **/
                lengthText.setText(number + "");
                /** 记录当前光标位置 **/
                selectionStart = editText.getSelectionStart();
                // Example: with 20 characters, typing one more at cursor 5 gives 21 and
                // selectionStart 6, so delete(5, 6) removes the new character. The deletion and
                // setText re-enter this watcher, which redraws the counter as 0 and finds no
                // overflow.
                selectionEnd = editText.getSelectionEnd();
                /** 如果字数超出我们设置的最多字数 **/
                if (lastText.length() > 20) {
                    /** 删除多出来的字 **/
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        });

        sureButton = (Button) win.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        cancelButton = (Button) win.findViewById(R.id.dialog_normal_edit_text_cancel_btn);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 创建分组 ***/
                Logger.log(TAG, "sure button clicked");
                String categoryNameText = editText.getText().toString();

                // Trims spaces from both ends but never below one character: "  ab " becomes "ab",
                // while "   " is cut down to a single space.
                while (categoryNameText.startsWith(" ") && categoryNameText.length() >= 2) {
                    categoryNameText = categoryNameText.substring(1);
                }
                while (categoryNameText.endsWith(" ") && categoryNameText.length() >= 2) {
                    categoryNameText = categoryNameText.substring(0, categoryNameText.length() - 1);
                }

                // The create result arrives later as a WB_ADD_CATEGORY event handled in
                // onEventMainThread.
                ContactDataHelper.createCategory(categoryNameText);

                // Stays on screen until that event dismisses it.
                loadingDialog = new LoadingDialog(SelectCategory.this, "创建分组中...");
                loadingDialog.showLoading();
                createDialog.cancel();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "cancel button clicked");
                createDialog.cancel();
            }
        });
    }

    /**
     * Watcher state shared between onTextChanged and afterTextChanged.
     */
    CharSequence lastText;
    int          selectionStart;
    int          selectionEnd;

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            uid        = intent.getStringExtra("uid");
            notifyType = intent.getIntExtra("notifytype", 0);
            notifyId   = intent.getStringExtra("notifyid");
            cid        = intent.getStringExtra("cid");
        }

        loadCategories();

        // Without a cid from the caller, the category named "我的好友" (My friends) is preselected; if
        // none matches, nothing is preselected.
        if (TextUtils.isEmpty(cid)) {
            for (CategoryListDef def : categories) {
                if (TextUtils.equals(def.getCategoryName(), "我的好友")) {
                    cid = def.getCategoryId();
                    break;
                }
            }
        }
    }

    private Button.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With a notify id the choice is returned at once; otherwise the user must confirm
            // moving the contact into the selected category, shown by name.
            if (!TextUtils.isEmpty(notifyId)) {

                returnSelectedCategory();

            } else {

                String msg = "确认将TA移动至【" + adapter.getSelectedName() + "】";

                //确认对话框
                DialogUtils.showConfirmDialog(SelectCategory.this, "温馨提示", msg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                returnSelectedCategory();

                            }
                        });

            }
        }
    };

    /**
     * 初始化view
     */
    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText("选择分组");

        setsecondImageView(R.string.wb_title_ok, okListener);

        // initData must have run first: the adapter takes the loaded list and the initial cid.
        adapter = new ListViewSelectCategoryAdapter(this, categories);
        adapter.setSelectedId(cid);

        listView = (ListView) findViewById(R.id.select_group_listview);
        listView.setAdapter(adapter);

        addButton = (PrintButton) findViewById(R.id.select_category_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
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

        setContentView(R.layout.select_category_listview);

        EventBus.getDefault().register(this);

        initData();

        initView();

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration in onCreate.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus action) {
        WBEventOption option = action.getEventOption();


        if (WBEventOption.WB_ADD_CATEGORY == option) { //创建分组

            // Dismissed for every result code; only code 200 refreshes the list.
            loadingDialog.dismissLoading();

            if (action.getCode() == 200) {
                //...成功
                String newCid = "";
                // The new id is used only when the data is a String; otherwise the previous
                // selection is kept.
                if (action.getData() != null && action.getData() instanceof String) {
                    newCid = (String) action.getData();
                }

                loadCategories();

                // Reloaded from the database so the new category appears, then selected if its id
                // is known.
                adapter.setCategories(categories);
                if (!TextUtils.isEmpty(newCid)) {
                    adapter.setSelectedId(newCid);
                }

                adapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * 返回选择的分组
     */
    private void returnSelectedCategory() {

        String selectedId = adapter.getSelectedId();
        // With nothing selected a prompt shows and the screen stays open; otherwise the cid is
        // returned with uid, notify type and notify id echoed back.
        if (!TextUtils.isEmpty(selectedId)) {
            Intent data = new Intent();
            data.putExtra("cid", selectedId);
            data.putExtra("uid", uid);
            data.putExtra("notifytype", notifyType);
            data.putExtra("notifyid", notifyId);

            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtils.show(this, "请选择分组");
        }

    }

}
