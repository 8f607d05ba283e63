/*
 * Category picker opened through start with request code 27. It preselects "My friends", lets the
 * user create a category in an input dialog limited to 20 characters, and returns the chosen id
 * and name. Creation is sent through ChatMessageSender and confirmed by the WB_ADD_CATEGORY bus
 * event, which selects the new category and reloads the list from the database.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.SelectCategoryAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.def.CategoryListDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectCategory1 extends BaseActivity{
	
	public static final String TAG = SelectCategory1.class.getSimpleName();

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, SelectCategory1.class);

		// Callers match this request code in onActivityResult to read "cid" and "cname".
		activity.startActivityForResult(intent, 27);
	}

	private SelectCategoryAdapter adapter;
	private ListView      listView;
	private PrintButton      addButton;

	private List<CategoryListDef> categories = null;

	private String defaultCategoryId = "";
	
	/**
	 *  创建分组对话框
	 */
	private void showCreateDialog() {
		DialogUtils.showInputDialog(this, "确定", "创建分组", "",
				"请输入分组名称", null, 20, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog passes its edit field to this listener; for any other view no
						// request is sent.
						if (v != null) {
							if (v instanceof EditText) {
								EditText editText = (EditText) v;
								ChatMessageSender.sendCreateCategory(getMyUid(),
										editText.getText().toString());
							}
						}
					}
				}, null);
	}

	
	private void initData() {

		categories = CategoryListDef.getDbCategoryList();
		
		// The default selection is the first category named "我的好友"; if none matches, it stays
		// empty.
		for (CategoryListDef def : categories) {
			if (TextUtils.equals(def.getCategoryName(), "我的好友")) {
				defaultCategoryId = def.getCategoryId();
				break;
			}
		}
	}
	
	/**
	 * 初始化view 
	 */
	private void initView() {
		
		setHeaderText("选择分组");
		showHeaderBackBtn(true);
		setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CategoryListDef categoryDef = adapter.getSelectedCategory();
				
				// A selected category with a non-empty id is required; otherwise a prompt shows
				// and the screen stays open.
				if (categoryDef != null && !TextUtils.isEmpty(categoryDef.getCategoryId())) {
					Intent data = new Intent();
					data.putExtra("cid",   categoryDef.getCategoryId());
					data.putExtra("cname", categoryDef.getCategoryName());
					setResult(RESULT_OK, data);
					finishActivity();
					
				} else { 
					ToastUtils.show(SelectCategory1.this, "请选择分组");
				}
			} 
		});

		listView    = (ListView) findViewById(R.id.select_group_listview); 
		addButton   = (PrintButton) findViewById(R.id.select_category_add_btn);
		adapter     = new SelectCategoryAdapter(this, categories, defaultCategoryId);
		
		listView.setAdapter(adapter);
		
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
		
		EventBus.getDefault().unregister(this);
		
		super.onDestroy();
	}

	public void onEventMainThread(WBEventBus action) {
		WBEventOption option = action.getEventOption();
		
		
		if (WBEventOption.WB_ADD_CATEGORY == option) { //创建分组
			
			// A failed create shows an error toast built from the event's tag.
			if (action.getCode() != 200) {
				//...出错
				ToastUtils.showError(this, action.getTag(), "");
				
			} else {
				//...成功
				String newCid = "";
				if (action.getData() != null) {
					newCid = (String) action.getData();
				}

				// The new id is selected first, then the list is reloaded from the database so the
				// new row appears.
				if (!TextUtils.isEmpty(newCid)) {
					adapter.setSelectedId(newCid);
				}
				
				categories = CategoryListDef.getDbCategoryList();
				adapter.setCategories(categories);
			}
			
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides any soft keyboard still open when the screen pauses.
		UIHelper.hideSoftInput(this);
	}

}
