/*
 * Lets the user manage their own tags within one industry: it shows their tags, shows recommended
 * tags, and offers an input box for adding new ones. Requests go to LabelDataManager, and results
 * come back as WBEventBus events on the main thread. onEventMainThread then rebuilds the two label
 * groups. The strings carried by successful add events are kept in selectedLabels and stored as a
 * comma-joined preference keyed by the industry id. That list is loaded in initData and saved on
 * back and after each removal. initData must run before initView, because initView and
 * loadMyLabels use industryId.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class TagIndustryManageActivity extends BaseActivity {
	
	private static final String TAG = TagIndustryManageActivity.class.getSimpleName();
	
	/**
	 * Comes from the "industry_id" intent extra and also serves as the preference key for
	 * selectedLabels.
	 */
	private String industryId;
	/**
	 * Mirrors the edit state of myLabelGroup; while it is true, clicks on own labels do not open
	 * the comment page.
	 */
	private boolean editable = false;
	
	private AutoCompleteTextView inputEdit;
	private TextView addButton;
	private TextView regetButton;
	private TextView myNoLabelView;
	private TextView noRecommendLabelView;
	
	private LableViewGroup myLabelGroup;
	private LableViewGroup recommendLabelGroup;
	/**
	 * Strings taken from successful add events, persisted as one comma-joined string.
	 */
	private ArrayList<String> selectedLabels;

	private List<TagIndustryRelationDef> myRelations;
	
	private String [] suggestions;
	/**
	 * Set by the refresh button so that only the next recommendation result shows a toast; it is
	 * cleared whenever a result with data arrives.
	 */
	private boolean recommendRefreshing = false;
	
	@Override
	public String getKey() {
		return TAG;
	}
	
	@Override
	public void onBackPressed() {
		hideKeyboard();
		saveSelectLabelsPreferences();
		// The result is set before the activity finishes so the caller receives code 9.
		setResult(9, new Intent(this, TagIndustryActivity.class)); //手动设置返回码
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_industry_manage_layout);
		
		// Registering before initData sends its requests lets their responses reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		
		initData(getIntent());
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}

	
	/**
	 * Dispatches on the event option and updates the screen only for code 200, except adding,
	 * which toasts on 80901 and on any other failure.
	 */
	public void onEventMainThread(WBEventBus event) {
		
		if ( WBEventBus.WBEventOption.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID == event.getEventOption()) {
			
			if (event.getCode() == 200) { //刷新个人标签
				
				loadMyLabels(false);
				
			} 
			
		} else if (WBEventBus.WBEventOption.WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST == event.getEventOption()) {
			
			if (event.getCode() == 200) { //刷新推荐
				
				if (event.getData() != null) {
					// Assumes the data is a map whose "labels" entry holds the TagIndustryDef
					// list.
					HashMap<String, Object> data = (HashMap<String, Object>) event.getData();
					List<TagIndustryDef> tagIndustryDefs = (List<TagIndustryDef>) data.get("labels");
					
					if (recommendRefreshing) {
						ToastUtils.showToast(this, "推荐标签已刷新");
					}
					
					recommendRefreshing = false;
					showRecommendLabels(tagIndustryDefs);
				}
				
			}
			
		} else if (WBEventBus.WBEventOption.WB_ADD_TAG_INDUSTRY == event.getEventOption()) {
			
			int resultCode = event.getCode();
			if (resultCode == 200) {
				loadMyLabels(false);
				
				inputEdit.setText(""); //清空
				
				/** 添加到缓存 **/
				addSelectLabel((String) event.getData());
				
			} else if (resultCode == 80901) {
				ToastUtils.showToast(this, "已有该标签");
			} else {
				ToastUtils.showToast(this, "标签添加失败");
			}
			
		} else if (WBEventBus.WBEventOption.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID == event.getEventOption()) {
			
			if (event.getCode() == 200) { //删除标签成功
				
				String obj = (String) event.getData();
				if (obj != null) {
					/** 从缓存中删除 **/
					removeSelectLabel((String)event.getData());
					saveSelectLabelsPreferences();
				}
				
				loadMyLabels(false); //刷新我的标签
				// Edit mode is re-applied because loadMyLabels rebuilds the labels without delete
				// buttons, and the user may keep deleting.
				setEditMode(true);
				
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		// Touches inside the bounds of myLabelGroup pass through, so tapping a label does not end
		// edit mode; any other touch leaves edit mode and returns false.
		float x = myLabelGroup.getX();
		float y = myLabelGroup.getY();
		int width = myLabelGroup.getMeasuredWidth();
		int height = myLabelGroup.getMeasuredHeight();
		
		//防止单击标签结束编辑模式
		if((event.getX() > x && event.getX() < x + width) && (event.getY() > y && event.getY() < y + height))
				return super.onTouchEvent(event);
		
		setEditMode(false);
		return false;
	}
	
    private void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
    	imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }
	
    /**读取缓存中自己选择的标签**/
    private void loadSelectLabelsPreferences() {
    	
    	// A non-empty preference is appended to the existing list without clearing it; initData
    	// creates a fresh list first, so a value of "a,b" yields exactly ["a","b"].
    	if(selectedLabels == null) {
        	selectedLabels = new ArrayList<String>();
        }
    	
    	String idStr = PrefsHelper.getString(this, industryId);
    	if(!TextUtils.isEmpty(idStr)) {
    		String [] idArr = idStr.split(",");
    		for(int index = 0; index < idArr.length; index++) {
    			selectedLabels.add(idArr[index]);
    		}
    	} else {
    		selectedLabels.clear();
    	}
	}
    
    /**保存自己选择的标签Id到缓存**/
    private void saveSelectLabelsPreferences() {
    	if (selectedLabels != null && selectedLabels.size() > 0) {
			// For ["a","b"] the loop builds "a,b," and deleteCharAt drops the trailing comma,
			// giving "a,b"; an empty or null list stores "".
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < selectedLabels.size(); i++) {
				stringBuffer.append(selectedLabels.get(i)).append(",");
			}
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			Logger.log(TAG,"saveSelectLabelsPreferences >>>  pre hobby ids = " + stringBuffer.toString());
			PrefsHelper.putString(this, industryId, stringBuffer.toString());
		} else {
			PrefsHelper.putString(this, industryId, "");
		}
	}
	
	private void initView() {
		IndustryDef industryDef = LabelDataManager.getIndustryDef(this.industryId);
		if(industryDef != null) {
			setHeaderText(industryDef.getIndustryName() + "标签管理");
		}
		showHeaderBackBtn(true);
		
		myLabelGroup = (LableViewGroup) findViewById(R.id.tag_industry_manage_my_lable_group);
		recommendLabelGroup = (LableViewGroup) findViewById(R.id.tag_industry_manage_recomment_lable_group);
		myNoLabelView = (TextView) findViewById(R.id.tag_industry_manage_my_no_lable);
		noRecommendLabelView = (TextView) findViewById(R.id.tag_industry_manage_no_recomment_lable);
		noRecommendLabelView.setVisibility(View.GONE);
		myNoLabelView.setVisibility(View.GONE);
		
		inputEdit = (AutoCompleteTextView) findViewById(R.id.tag_industry_manage_input_et);
		addButton = (TextView) findViewById(R.id.tag_industry_manage_add_btn);
		// Caps input at 12 characters; afterTextChanged further cuts text containing Chinese to 6
		// characters.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });

		//设置虚拟软键盘按钮
		inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Returning true consumes the Done action, so the Done key neither adds a tag nor
				// closes the keyboard.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;
				}

				if (event != null) {
					if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
						return false; // 不是回车键则不响应
					}
					return true;
				}
				return false;
			}
		});
		AutoCompleteTextViewAdapter adapter = new AutoCompleteTextViewAdapter<String>(
				TagIndustryManageActivity.this, R.layout.autocomplete_textview_item,
				suggestions);
		inputEdit.setAdapter(adapter);
		// Suggestions drop down after the first typed character.
		inputEdit.setThreshold(1);
		inputEdit.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
		inputEdit.setDropDownVerticalOffset(1);
		
		/** 加入最大行数 **/
		inputEdit.setMaxLines(6);
		
		/** 点击搜索文本框的时候，如果是处于标签编辑模式，则结束编辑模式 **/
		inputEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (myLabelGroup.isEditable()) {
					setEditMode(false);
					return;
				}	
			}
		});
		
		inputEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
				                          int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String inputText = inputEdit.getText().toString();
				
				if (containsChinese(inputText)) {
					// For example, "abc一二三四" (7 characters, containing Chinese) becomes "abc一二三"
					// with the cursor at 6; setText re-enters this watcher, but the length is then
					// 6, so it stops.
					if (inputText.length() >  6) {
						//超出限制，强行进行切割
						inputEdit.setText(inputText.substring(0, 6));
						inputEdit.setSelection(6);
						ToastUtils.showToast(TagIndustryManageActivity.this, "标签名最长6个汉字");
					}			
				} else if (inputText.length() >= 12) {
					ToastUtils.showToast(TagIndustryManageActivity.this, "标签名最长12个英文字符");
				}				
			}
		});
		
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String tagName = inputEdit.getText().toString();
				
				/** 添加标签 **/
				Timber.i("OnClickListener tagName = %s",tagName);
				// A click while editing only leaves edit mode and adds nothing.
				if(myLabelGroup.isEditable()){
					setEditMode(false);
					return;			
				}
				
				// The limit of 10 counts the labels currently shown in myLabelGroup.
				if (myLabelGroup.getChildCount() >= 10) {
					ToastUtils.showToast(TagIndustryManageActivity.this, "最多能添加10个标签");
					return;
				}
				
				if (!TextUtils.isEmpty(tagName)) {
					LabelDataManager.addTagIndustry(industryId, tagName);
				} else {
					ToastUtils.showToast(TagIndustryManageActivity.this, "标签名不能为空");
				}
			}
		});
		
		regetButton = (TextView) findViewById(R.id.tag_industry_manage_reget);
		regetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				/**刷新推荐**/
				recommendRefreshing = true;
				// A refresh asks for 10 recommendations, whereas initData passes -1.
				LabelDataManager.requestRecommendTags(industryId, 10, null);
			}
		});
		
		// Shows the cached own tags at once, clears the recommendation group and requests 10
		// recommendations.
		loadMyLabels(true);
	}
	
	private void removeSelectLabel(String id) {
		if (id == null) {
			return;
		}
		
		// remove(Object) drops only the first matching occurrence.
		if(selectedLabels.contains(id)) {
			selectedLabels.remove(id);
		}
		
	}
	
	private void initData(Intent intent) {
		selectedLabels = new ArrayList<String>();
		
		industryId = intent.getStringExtra("industry_id"); //行业Id
		// The cached relations are read at once and re-read when the
		// WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID event succeeds.
		LabelDataManager.requestUserIndustryTags(UserSession.getMyUid(), this.industryId);

		myRelations = LabelDataManager.getUserTagIndustryRelations(UserSession.getMyUid(), this.industryId);
		LabelDataManager.requestRecommendTags(this.industryId, -1, null);
		LabelDataManager.requestUserIndustryTags(UserSession.getMyUid(), this.industryId);

		loadSelectLabelsPreferences(); //从缓存中获取标签
	}
	
	/**显示推荐标签**/
	private void showRecommendLabels(List<TagIndustryDef> tagIndustryDefs) {
		// The recommendation group is rebuilt from scratch on each result; a null or empty list
		// shows the placeholder instead.
		recommendLabelGroup.removeAllViews();
		if(tagIndustryDefs != null && tagIndustryDefs.size() > 0) {
			recommendLabelGroup.setVisibility(View.VISIBLE);
			noRecommendLabelView.setVisibility(View.GONE);
			for(final TagIndustryDef tagDef : tagIndustryDefs) {
				final Label label = Label.createBigLabel(this, tagDef.getTagIndustryName());
				label.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (myLabelGroup.getChildCount() >= 10) {				
							ToastUtils.showToast(TagIndustryManageActivity.this, "最多能添加10个标签");
						} else {
							// The tapped label leaves the recommendation group immediately; the
							// user's own group refreshes only when the add event returns.
							recommendLabelGroup.removeViewInLayout(label);
							recommendLabelGroup.invalidate();
							
							LabelDataManager.addTagIndustry(industryId, tagDef.getTagIndustryName());
							
							if(myLabelGroup.isEditable()){
								setEditMode(false);
							}
						}
					}
				});
				recommendLabelGroup.addView(label);
			}
		} else { //没有获取到标签
			noRecommendLabelView.setVisibility(View.VISIBLE);
			recommendLabelGroup.setVisibility(View.GONE);
		}
	}
	
	/**展示我的标签**/
	private void loadMyLabels(boolean isRefresh) {
		// Reads relations from LabelDataManager's cache, so it reflects whatever the last response
		// stored.
		myRelations = LabelDataManager.getUserTagIndustryRelations(UserSession.getMyUid(), this.industryId);
		if(myRelations != null && myRelations.size() > 0) {	
			addMyLabelsToGroup(myRelations);
			myLabelGroup.setVisibility(View.VISIBLE);
			myNoLabelView.setVisibility(View.GONE);
		} else {
			myNoLabelView.setVisibility(View.VISIBLE);
			myLabelGroup.setVisibility(View.GONE);
		}
		
		if(isRefresh) { //刷新时获取推荐标签
			recommendLabelGroup.removeAllViews();
			LabelDataManager.requestRecommendTags(this.industryId, 10, null);
		}
	}
	
	public boolean containsChinese(String inputText) {

		// Tests each character against the CJK range U+4E00–U+9FA5: "ab中" returns true and "abc"
		// returns false.
		for (int i = 0; i < inputText.length(); i++) {
			String subStr = inputText.substring(i, i+1);
			if (subStr.matches("[\\u4e00-\\u9fa5]+")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置标签编辑模式
	 */
	private void setEditMode(boolean b) {
		editable = b;
		myLabelGroup.setEditable(b);
		// Every child is cast to Label, so myLabelGroup must hold only Label views.
		int cnt = myLabelGroup.getChildCount();
		for (int i = 0; i < cnt; i++){ 
			Label label = (Label)myLabelGroup.getChildAt(i);
			if (b){			
				label.showDelButton();
			}
			else{
				label.hideDelButton();			
			}
		}
	}

	private void addMyLabelsToGroup(List<TagIndustryRelationDef> myRelations2) {
		Logger.log(TAG,"enter addMyLableToGroup");
		// Clears and rebuilds the group; a relation whose tag definition is not found is skipped,
		// so the group may show fewer labels than there are relations.
		myLabelGroup.removeAllViews();
		
		for(final TagIndustryRelationDef relationDef : myRelations2) {
			final TagIndustryDef labelDef = LabelDataManager.getTagIndustry(relationDef.getTagIndustryId());
			if(labelDef != null) {
				final Label label = Label.createBigLabelWithGoodCount(this, labelDef.getTagIndustryName(), relationDef.getPraiseCount(), relationDef.getBadReviewCount());
				/** 长点击进入标签删除模式 **/
				label.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Returning true consumes the long press so it does not also fire as a
						// click.
						setEditMode(true);
						
						return true;
					}
				});
				
				/** 点击进入标签评论页 **/
				label.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the comment page with the relation id only when not in edit mode.
						if (!editable) {
							Intent intent = new Intent(TagIndustryManageActivity.this, TagIndustryTagCommentActivity.class);
							intent.putExtra("industry_relation_id", relationDef.getUserTagIndustryId());
							startActivity(intent);
						}
					}
				});
								
				label.setBigLabelDelListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag is removed only after confirmation, and the result arrives as a
						// WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID event.
						DialogUtils.showConfirmDialog(TagIndustryManageActivity.this, "温馨提示", "删除该标签将会同时删除该标签下的所有评价和评论，确定删除？", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								/** 点击退出标签按钮所触发的事件 **/
								LabelDataManager.removeUserTagIndustry(relationDef.getUserTagIndustryId()); //删除标签
							}
						});;
					}
				});
				
				myLabelGroup.addView(label);
			}
		} 
	}
	
	/**
	 * Null values are ignored, but duplicates are not checked, so the same string can be added
	 * twice.
	 */
	private void addSelectLabel(String objId) {
		if (objId != null) {
			selectedLabels.add(objId);
		}
	}
}
