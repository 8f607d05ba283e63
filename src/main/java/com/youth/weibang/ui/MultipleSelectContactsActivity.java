/*
 * Lists the members of one organization and lets the user tick any number of them, then sends one
 * text, voice, video-link or image message to each ticked member. Members are first shown from the
 * session cache, then reloaded on a worker thread, which keeps only members who have agreed and
 * have not turned on org do-not-disturb; the result is handed to the adapter on the UI thread. A
 * row's ticked state lives in its own checked flag, while selectedUsers and selectedViews (keyed
 * by uid) hold the recipients and their chips in the bottom strip. addBottomItem and
 * removeBottomItem keep these two in step. Picked images, voice and video return through
 * onActivityResult and go to the matching sender, which loops over selectedUsers.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MultipleSelectContactsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves both as the activity key returned by getKey and as the log tag for Logger calls.
     */
    private static String TAG = MultipleSelectContactsActivity.class.getSimpleName();

    private PrintCheck allSelectCheckBox;
    private ListView listView;
    private String orgId;
    /**
     * Falls back to an empty OrgListDef when the lookup fails, so the send methods can call
     * getOrgId and getOrgName without a null check.
     */
    private OrgListDef org = null;
    private ContactAdapter adapter;
    /**
     * Replaced as a whole rather than edited: first by the cached list, then by the filtered list
     * from the worker thread; the adapter holds its own reference, updated through setUsers.
     */
    private List<OrgUserListDefRelational> userList;

    private View bottomLayout;
    private ViewGroup bottomParentLayout;

    /**
     * Maps uid to the chip view shown in the bottom strip; the uid key is what stops addBottomItem
     * from adding the same member twice.
     */
    private HashMap<String ,View> selectedViews;
    /**
     * The recipients, in the order they were ticked; every sender loops over it, and for images
     * the position sets each member's send delay.
     */
    private List<OrgUserListDefRelational> selectedUsers;

    private InputMethodManager inputMethodManager;


    private View pictureBtn;
    private View voiceBtn;
    private View callView;
    private EditText editText;
    private TextView sendBtn;
    private View emojiPanel;
    private ArrayList<View> indicatorViews;

    private ViewPager emojiViewPager;
    private DialogUtils.LinkInputListener linkListener;



    /**
     * Passed to OrgDataManager.getOrgUserList when members are loaded in filterOrgNoDisturbUsers.
     */
    private boolean isOrgAdmin = false;

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1004:
                if (data != null) {
                    String videoUrl = data.getStringExtra("weibang.intent.action.VIDEO_URL");
                    String videoDesc = data.getStringExtra("weibang.intent.action.VIDEO_DESC");
                    String videoDescColor = data.getStringExtra("weibang.intent.action.VIDEO_DESC_COLOR");
                    // Sends only when a URL came back; the description and its colour may be null
                    // and are passed on as they are.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        sendRichMessage(videoUrl, videoDesc, videoDescColor);
                    }
                }
                break;
            case 27:
                List<ContentValues> imageData = MatisseResultParser.parseResult(data);
                sendImages(imageData);
                break;

            case 1008:
                sendVoiceMessage(data);
                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emoji_video_btn:
                UIHelper.startVideoActivity(this, MultipleSelectContactsActivity.class.getCanonicalName(), getInputText());
                break;

            case R.id.session_send_picture_btn:
                // The image picker opens only while a connection exists; otherwise a toast asks
                // the user to check the network.
                if (NetworkUtils.isConnected(this)) {
                    UIHelper.startImagePicker(MultipleSelectContactsActivity.this, true);
                } else {
                    ToastUtils.show(MultipleSelectContactsActivity.this, "请检查网络连接");
                }
                break;

            case R.id.session_voice_msg_view:
                UIHelper.startRecordingActivity(this, MultipleSelectContactsActivity.class.getCanonicalName(), getInputText());
                break;

            case R.id.session_detail_call_iv:
                break;

            case R.id.emoji_url_btn:
                DialogUtils.showLinkInputDialog(this, linkListener);
                break;

            case R.id.session_send_file_btn:
                sendFile();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_select_contacts_layout);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
        initView();

        bindSendViews();
        initEmojiPanel();

    }

    /**
     * Reads org_id from the intent, creates the empty collections, and reads the admin flag used
     * for loading. It then looks up the org, falling back to an empty one, and reads cached
     * members, which may show the waiting dialog.
     */
    private void initData() {
        getMyUid();
        orgId = getIntent().getStringExtra("org_id");
        userList = new ArrayList<>();
        selectedViews = new HashMap<>();
        selectedUsers = new ArrayList<>();
        isOrgAdmin = UserStatusHelper.isOrgManager(getApplicationContext());
        org = ContactDataHelper.getOrgListDef(orgId);
        if (org == null) {
            org = new OrgListDef();
        }
        loadCacheUserList();
    }

    private void initView() {
        setHeaderText("群发微邦消息");
        showHeaderBackBtn(true);
        // Tapping any empty part of the screen closes the emoji panel and the keyboard.
        findViewById(R.id.multiple_select_contact_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                hideKeyboard();
            }
        });
        listView = (ListView) findViewById(R.id.multiple_select_list_view);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        hideEmojiPanel();
                        hideKeyboard();
                        break;

                    default:
                        break;
                }
                // Returns false so the list still scrolls and its rows still get clicks;
                // ACTION_DOWN is used only to dismiss the panel and keyboard.
                return false;
            }
        });

        allSelectCheckBox = (PrintCheck) findViewById(R.id.multiple_all_select_check_box);
        allSelectCheckBox.setChecked(false);
        allSelectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all box sets the checked flag on every loaded row, adds or removes the
                // matching chips and refreshes the list.
                if (allSelectCheckBox.isChecked()) {
                    for (OrgUserListDefRelational relational : userList) {
                        relational.setChecked(true);
                        // addBottomItem returns early for a uid that already has a chip, so
                        // ticking select-all again adds no duplicate chips.
                        addBottomItem(relational);
                    }
                } else {
                    for (OrgUserListDefRelational relational : userList) {
                        relational.setChecked(false);
                    }
                    // Loops over a copy because removeBottomItem removes from selectedUsers;
                    // removing from the list while iterating it directly would throw
                    // ConcurrentModificationException.
                    for (OrgUserListDefRelational relational : new ArrayList<>(selectedUsers)) {
                        removeBottomItem(relational);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // At this point the adapter shares the cached userList reference; the worker thread's
        // result later replaces it through setUsers.
        adapter = new ContactAdapter(userList, this);
        listView.setAdapter(adapter);
        initBottomLayout();
        // Rejects a blank URL with a toast and uses the URL as the title when no title is given.
        // It then appends a "[#title::url#]" token to the current text and moves the cursor to the
        // end. For example, title T and url U append "[#T::U#]".
        linkListener = new DialogUtils.LinkInputListener() {
            @Override
            public void onLinkInput(String title, String url) {
                if (StringUtils2.isBlank(url)) {
                    ToastUtils.show(getApplicationContext(), "链接不能为空");
                    return;
                }

                if (TextUtils.isEmpty(title)) {
                    title = url;
                }

                String text = editText.getText().toString();
                text += "[#" + title + "::" + url + "#]";
                editText.setText(text);
                Editable ct = editText.getText();
                Selection.setSelection(ct, ct.length());
            }
        };
        // Started only after the adapter exists, because onUsersLoaded pushes the list to the
        // adapter only when it is non-null.
        loadUsersAsync();
    }

    private void initBottomLayout() {
        bottomLayout = findViewById(R.id.multiple_edit_mem_bottom_layout);
        bottomParentLayout = (ViewGroup) findViewById(R.id.multiple_edit_mem_bottom_parent_layout);
    }

    // 从缓存中读取用户列表
    private void loadCacheUserList() {
        Timber.i("loadCacheOrgUserList begin");

        // When the application has no session manager, a fresh OrgUserCache is used; its map is
        // then queried by orgId.
        OrgUserCache sessionManager = AppContext.getInstance().getSessionManager();
        if (sessionManager == null) {
            sessionManager = new OrgUserCache();
        }

        if (!TextUtils.isEmpty(orgId) && sessionManager.getOrgUserMap().containsKey(orgId)) {
            // The cached entry is cast to the member list type without checking; the map's value
            // type is not shown here.
            userList = (List) sessionManager.getOrgUserMap().get(orgId);
        }

        if (userList == null) {
            userList = new ArrayList<>();
        }

        // The waiting dialog appears only when the cache gave no rows; onUsersLoaded hides it
        // after the background load.
        if (userList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mUserList size = %s", userList.size());
    }

    private void loadUsersAsync() {
        // The filtered list is built off the UI thread and assigned to userList. onUsersLoaded
        // then moves the adapter update back onto the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                userList = filterOrgNoDisturbUsers();
                onUsersLoaded();
            }
        }).start();
    }

    private void onUsersLoaded() {
        // Views may only be touched on the UI thread, so hiding the dialog and swapping the
        // adapter's list happen inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();
                if (adapter != null) {
                    adapter.setUsers(userList);
                }
            }
        });
    }

    /**
     * Each row shows the member's avatar with online status, a display name and a checkbox. A tap
     * on the row or on the checkbox flips the member's checked flag and adds or removes the
     * matching chip.
     */
    private class ContactAdapter extends BaseAdapter{

        private List<OrgUserListDefRelational> users;
        private Context context;

        public ContactAdapter(List<OrgUserListDefRelational> users, Context context) {
            this.users = users;
            this.context = context;
        }

        public void setUsers(List<OrgUserListDefRelational> users) {
            this.users = users;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // A null list is treated as empty, so the ListView shows no rows instead of failing.
            if (users != null) {
                return users.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (users != null) {
                return users.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            if (users != null) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Standard view-holder reuse: a new row is inflated only when no recycled view is
            // offered; otherwise the stored holder is taken from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.multiple_select_contact_item, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.multiple_select_item_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.multiple_select_item_name_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.multiple_select_item_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OrgUserListDefRelational user = users.get(position);
            // The avatar style comes from the member's status mapped through getOnlineStatus, with
            // the thumbnail URL as the image.
            ImageLoader2.loadAvatar(UserStatusHelper.getOnlineStatus(MultipleSelectContactsActivity.this,user.getStatus()), user.getAvatarThumbnailUrl(), holder.avatar);
            String nickName = ContactDataHelper.getDisplayName(users.get(position).getUid(), users.get(position).getOrgId());
            holder.nameText.setText(nickName);
            // Opens the member's detail page with the org entry type, this org's id and its name.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.startNewPersonDetail(MultipleSelectContactsActivity.this, user.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG, orgId,
                            org.getOrgName(), "");
                }
            });
            // Both the row and its checkbox use the same toggle. Flip the flag, redraw so the
            // checkbox follows it, then add a chip when now ticked or remove it when not.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEmojiPanel();
                    hideKeyboard();
                    user.setChecked(!user.isChecked());
                    adapter.notifyDataSetChanged();
                    if (user.isChecked()) {
                        addBottomItem(user);
                    } else {
                        removeBottomItem(user);
                    }
                }
            });

            // Set on every bind because rows are recycled; without it a reused view would keep the
            // previous member's tick.
            if (users.get(position).isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEmojiPanel();
                    hideKeyboard();
                    user.setChecked(!user.isChecked());
                    adapter.notifyDataSetChanged();
                    if (user.isChecked()) {
                        addBottomItem(user);
                    } else {
                        removeBottomItem(user);
                    }
                }
            });
            return convertView;
        }


        class ViewHolder{
            ImageView avatar;
            TextView nameText;
            PrintCheck checkBox;
        }
    }

    /**
     * Does nothing when the uid already has a chip. Otherwise it shows the strip, inflates a chip
     * with the member's name and avatar, and records the member in both selection collections.
     * Tapping the chip removes it, hides the strip when it was the last chip, and unticks the
     * member's row.
     */
    public void addBottomItem(OrgUserListDefRelational user) {
        Logger.debug(TAG, "scrollViewAddChild");
        if(selectedViews.containsKey(user.getUid())) {
            return;
        }
        Logger.debug(TAG, "=== add view ====");
        bottomLayout.setVisibility(View.VISIBLE);
        final View bottomItem = getLayoutInflater().inflate(R.layout.group_edit_mem_bottom_item, null);
        bottomItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUsers.remove(user);
                selectedViews.remove(user.getUid());
                bottomParentLayout.removeView(bottomItem);

                if (bottomParentLayout.getChildCount() <= 0) {
                    bottomLayout.setVisibility(View.GONE);
                }

                // The list row is found by uid rather than by reference through uncheckUser, then
                // unticked and redrawn.
                uncheckUser(user);
            }
        });
        TextView nameText = (TextView) bottomItem.findViewById(R.id.group_edit_mem_bottom_item_tv);
        nameText.setText(ContactDataHelper.getDisplayName(user.getUid(), user.getOrgId()));
        ImageView headImage = (ImageView) bottomItem.findViewById(R.id.group_edit_mem_bottom_item_iv);
        ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, user.getAvatarThumbnailUrl(), headImage);
        selectedUsers.add(user);
        selectedViews.put(user.getUid(), bottomItem);
        bottomParentLayout.addView(bottomItem);
        // Scrolls the strip right by the parent width plus the chip width, to bring the newly
        // appended chip at the end into view.
        bottomLayout.scrollTo(bottomParentLayout.getWidth() + bottomItem.getWidth(), 0);
    }



    /**
     * Does nothing when the member has no chip. Otherwise it drops the member from both
     * collections and the strip, and hides the strip once it has no chips left.
     */
    public void removeBottomItem(OrgUserListDefRelational user) {
        Logger.debug(TAG, "=== remove view ====");
        View view = selectedViews.get(user.getUid());
        if (view != null) {
            selectedUsers.remove(user);
            selectedViews.remove(user.getUid());
            bottomParentLayout.removeView(view);

            if (bottomParentLayout.getChildCount() <= 0) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the flag only on the first row whose uid matches, and redraws the list only when a
     * match is found.
     */
    private void uncheckUser(OrgUserListDefRelational user) {
        for (OrgUserListDefRelational u : userList) {
            if (TextUtils.equals(u.getUid(), user.getUid())) {
                u.setChecked(false);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Uses editText's window token, so it relies on bindSendViews having run; every caller is a
     * user-driven listener set up after onCreate.
     */
    public void hideKeyboard() {

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Wires the bottom input bar. The call view and the file button are hidden but still given the
     * shared click listener. The send button stays disabled until the text is non-empty.
     */
    private void bindSendViews() {

        pictureBtn = findViewById(R.id.session_send_picture_btn);
        pictureBtn.setOnClickListener(this);

        voiceBtn = findViewById(R.id.session_voice_msg_view);
        voiceBtn.setOnClickListener(this);

        callView = findViewById(R.id.session_detail_call_iv);
        callView.setVisibility(View.GONE);
        callView.setOnClickListener(this);

        findViewById(R.id.session_send_file_btn).setVisibility(View.GONE);
        findViewById(R.id.emoji_url_btn).setOnClickListener(this);
        findViewById(R.id.emoji_video_btn).setOnClickListener(this);
        findViewById(R.id.session_send_file_btn).setOnClickListener(this);

        editText = (EditText) findViewById(R.id.session_detail_edit_text);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });

        sendBtn = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Empty input is refused first, then a missing connection. Otherwise the text goes
                // to every selected member and the box is cleared.
                if (editText.getText().toString().equals("") || editText.getText().toString() == null) {
                    ToastUtils.show(getApplicationContext(), "发送的消息不能为空");
                    return;
                } else if (!isNetworkConnected()) {
                    ToastUtils.show(getApplicationContext(), "请检查您的网络连接");
                    return;
                } else {
                    sendTextMessage(editText.getText().toString());
                    editText.setText("");
                    return;
                }
            }
        });
        // 初始不允许，当文字有输入时才允许发送消息
        sendBtn.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so deleting the last character disables sending
                // again.
                sendBtn.setEnabled(!TextUtils.isEmpty(editText.getText().toString()));
            }
        });
    }

    private void sendFile() {

    }

    /**
     * Simulates a delete key press on the given editor; the emoji panel's delete button uses this
     * to remove input.
     */
    public void pressBackspace(EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Wires the emoji toggle button, builds the emoji pager, and creates one indicator dot per
     * pager page. The first dot is selected at the end.
     */
    private void initEmojiPanel() {
        emojiPanel = findViewById(R.id.chat_emoji_panel);

        findViewById(R.id.emoji_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle opens the panel and hides the keyboard, or simply closes the panel
                // when it is already open.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // 翻页时更新指示器
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ViewPagerAdapter adapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emojiCode, int emojiDrawableResId) {
                // The emoji is inserted as its code text with an ImageSpan over all of its
                // characters. The editor shows the picture, while the text that is sent still
                // holds the code.
                SpannableString spannableString = new SpannableString(emojiCode);
                Drawable drawable = getResources().getDrawable(emojiDrawableResId);
                // 设置表情图片的显示大小
                int emojiH = DensityUtils.dipToPx(20.0f, MultipleSelectContactsActivity.this);
                // Draws the emoji image as a 20dp square, aligned to the text baseline's bottom
                // edge.
                drawable.setBounds(0, 0, emojiH, emojiH);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(span, 0, emojiCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                Editable editable = editText.getText();
                // Inserted at the cursor's start position rather than appended, so emojis can go
                // in the middle of existing text.
                editable.insert(editText.getSelectionStart(), spannableString);
            }

            @Override
            public void onDeleteClick() {
                pressBackspace(editText);
            }
        });

        emojiViewPager.setAdapter(adapter);

        ViewGroup indicatorLayout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clears any existing dots and the old list before rebuilding, so there is exactly one dot
        // per page reported by the adapter.
        if (indicatorLayout.getChildCount() != 0) {
            indicatorLayout.removeAllViews();
        }

        if (indicatorViews != null) {
            indicatorViews.clear();
        }
        final int size = adapter.getCount();
        indicatorViews = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            // The cast applies to the density before the multiply, so a density of 2.75 gives 2 *
            // 4 = 8 pixels of side padding.
            int leftRight = (int) getScreenDensity() * 4;
            iv.setPadding(leftRight, 0, leftRight, 0);
            iv.setImageDrawable(ThemeUtils.getAttrDrawable(this, R.attr.emoji_dot));
            indicatorViews.add(iv);
            indicatorLayout.addView(iv);
        }

        selectIndicator(0);
    }

    private void selectIndicator(int selectPosition) {
        // Positions outside the dot list are ignored. Otherwise every dot is cleared and only the
        // chosen one is marked selected.
        if (indicatorViews == null || selectPosition >= indicatorViews.size()) {
            return;
        }

        for (View v : indicatorViews) {
            v.setSelected(false);
        }

        indicatorViews.get(selectPosition).setSelected(true);
    }

    /**
     * Only changes the visibility when the panel exists and is not already visible; hideEmojiPanel
     * below follows the same rule in reverse.
     */
    private void showEmojiPanel() {
        if (emojiPanel == null) {
            return;
        }

        if (emojiPanel.getVisibility() != View.VISIBLE) {
            emojiPanel.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmojiPanel() {
        if (emojiPanel == null) {
            return;
        }

        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the typed text passed through getStringFilter, or an empty string when the input box
     * has not been bound yet.
     */
    private String getInputText() {
        if (editText != null) {
            return UIHelper.getStringFilter(editText.getText().toString());
        }

        return "";
    }

    /**
     * Loads the org's members, using the admin flag, and keeps only those who have agreed and have
     * not turned on org do-not-disturb. A null or empty result gives an empty list, never null.
     * The local userList shadows the field.
     */
    private List<OrgUserListDefRelational> filterOrgNoDisturbUsers() {
        Timber.i("filterOrgNoDisturbUser >>> begin");

        List<OrgUserListDefRelational> nDisturbUserList = new ArrayList<>();
        List<OrgUserListDefRelational> userList = OrgDataManager.getOrgUserList(orgId, 0, isOrgAdmin);

        if (userList != null && userList.size() > 0) {

            for (OrgUserListDefRelational userRelational : userList) {
                // 只保留未开启免打扰且已同意的成员
                if (!userRelational.isOrgNoDisturb() && userRelational.isAgree()) {
                    nDisturbUserList.add(userRelational);
                }
            }
        }
        Timber.i("filterOrgNoDisturbUser >>> end");

        return nDisturbUserList;
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String content) {

        // With no recipients a toast is shown and nothing is sent.
        if (selectedUsers == null || selectedUsers.size() <= 0) {
            ToastUtils.show(MultipleSelectContactsActivity.this, "你还没有选择联系人");
            return;
        }

        // Sends one separate message per recipient with this org's id, its name and the org entry
        // type. The toast then reports the count, so three recipients show "消息已发送给3人".
        for (OrgUserListDefRelational relational : selectedUsers) {
            ChatMessageSender.sendText(getMyUid(), relational.getUid(),
                    content, org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
        }
        ToastUtils.show(MultipleSelectContactsActivity.this, "消息已发送给" + selectedUsers.size() + "人");

    }

    private void sendImages(List<ContentValues> imageData) {
        // Does nothing for a null or empty picker result. The connection is checked before the
        // input is cleared, and the input is cleared before the recipient check.
        Timber.i("loadUri >>> images = %s", imageData);
        if (imageData != null && imageData.size() > 0) {
            if (!NetworkUtils.isConnected(this)) {
                ToastUtils.show(MultipleSelectContactsActivity.this, "请检查您的网络连接");
                return;
            }

            if (editText != null) {
                editText.setText("");
            }

            if (selectedUsers == null || selectedUsers.size() <= 0) {
                ToastUtils.show(MultipleSelectContactsActivity.this, "你还没有选择联系人");
                return;
            }

            // 只取第一张图片，逐个联系人延时发送
            ContentValues imgVal = imageData.get(0);
            String imgPath = imgVal.getAsString("path");
            String imgDesc = imgVal.getAsString("desc");
            String imgDescColor = imgVal.getAsString("descColor");

            // Recipient i is sent after i seconds, so the first member goes at once and the third
            // after 2000 ms. The toast below appears before the delayed sends have run.
            for (int i = 0; i < selectedUsers.size(); i++) {
                sendImageDelayed(i, selectedUsers.get(i).getUid(), imgPath, imgDesc, imgDescColor);
            }

            ToastUtils.show(MultipleSelectContactsActivity.this, "消息已发送给" + selectedUsers.size() + "人");
        }
    }

    private void sendImageDelayed(int pos, final String uid, final String imagePath, final String imageDesc, final String imageDescColor) {
        // The Handler is created on the calling thread; here that is the UI thread via
        // onActivityResult, so each delayed send starts there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFileMessage(uid, imagePath, imageDesc, imageDescColor);
            }
        }, pos * 1000);
    }

    /**
     * 处理图片后发送
     */
    private void sendFileMessage(final String uid,final String imagePath,final String imageDesc,final String imageDescColor){
        ImageCompressor.compress(this, imagePath, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    ChatMessageSender.sendPicture(getMyUid(), uid, imagePath,
                            imageDesc, imageDescColor, file.length(), file.getName(), FileUtils2.getFileDigest(file), org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 发送语音
     */
    private void sendVoiceMessage(Intent data) {
        // Clears the input first, then stops on a lost connection. It reads the voice file path,
        // its description and colour, and the length, which defaults to 0 when missing.
        Timber.i("sendVoice >>> data = %s", data);


        if (editText != null) {
            editText.setText("");
        }

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(MultipleSelectContactsActivity.this, "请检查您的网络连接");
            return;
        }

        if (data != null) {
            final String filePath = data.getStringExtra("weibang.intent.action.VOICE_PATH");
            final String voiceDesc = data.getStringExtra("weibang.intent.action.VOICE_DESC");
            final String voiceDescColor = data.getStringExtra("weibang.intent.action.VOICE_DESC_COLOR");
            int voicelength = data.getIntExtra("weibang.intent.action.VOICE_LENGTH", 0);

            // The recipient check runs only after the extras are read; a null intent skips both
            // sending and the toast.
            if (selectedUsers == null || selectedUsers.size() <= 0) {
                ToastUtils.show(MultipleSelectContactsActivity.this, "你还没有选择联系人");
                return;
            }

            for (OrgUserListDefRelational relational : selectedUsers) {
                ChatMessageSender.sendVoice(getMyUid(), relational.getUid(), filePath,
                        voiceDesc, voiceDescColor, voicelength, org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
            }
            ToastUtils.show(MultipleSelectContactsActivity.this, "消息已发送给" + selectedUsers.size() + "人");
        }

    }


    /**
     * 发送视频链接消息
     */
    private void sendRichMessage(String url, String desc, String descColor) {
        // Clears the input, refuses to send without recipients, then sends the same video URL,
        // description and colour to each selected member. The toast reports the count.
        if (editText != null) {
            editText.setText("");
        }

        if (selectedUsers == null || selectedUsers.size() <= 0) {
            ToastUtils.show(MultipleSelectContactsActivity.this, "你还没有选择联系人");
            return;
        }

        for (OrgUserListDefRelational relational : selectedUsers) {
            ChatMessageSender.sendVideo(getMyUid(), relational.getUid(), url,
                    desc, descColor, org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
        }
        ToastUtils.show(MultipleSelectContactsActivity.this, "消息已发送给" + selectedUsers.size() + "人");
    }

}
