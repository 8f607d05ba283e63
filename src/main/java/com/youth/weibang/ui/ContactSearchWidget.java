/*
 * Runs the search panel of a contact-picking screen, using views that already exist in the host
 * Activity. Search results come in through updateResults. The chosen row is tracked by selectedId
 * and selectedClassifyId. onConfirm then either forwards a message or starts a wallet transfer,
 * depending on actionMode. The nested adapter draws each SearchUserDef with an avatar chosen by
 * its classify, a check box rebuilt from the widget's selection, and a section header wherever the
 * classify differs from the previous row. transmitMsg fills the opt*, enter* and msgSourceText
 * fields before opening a confirm dialog whose listener is given this widget.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ConfirmDialogs;
import com.youth.weibang.widget.print.PrintCheckBox;

import java.util.List;

import timber.log.Timber;

/**
 * 联系人搜索控件
 */

public class ContactSearchWidget {

    /**
     * Host screen whose views initViews looks up; also used for toasts, dialogs, themes and
     * starting or finishing activities.
     */
    Activity activity;
    /**
     * Chooses the onConfirm branch and how getView sets up each row's check box.
     */
    ContactActionType actionMode;
    ContactSelectListener listener;
    CommentType dataSource;
    String sourceId = "";
    /**
     * Quid of the chosen row; empty means nothing is chosen. findSelectedUser matches it against
     * getQuid, and hide resets it.
     */
    String selectedId = "";
    /**
     * Compared with getOriginClassifyId in getView, so a quid listed under two classifies is
     * checked only on the row whose classify id also matches.
     */
    String selectedClassifyId = "";
    /**
     * Last list given to updateResults; the adapter holds the same reference, and findSelectedUser
     * scans it.
     */
    private List searchResults;

    private ListView resultListView;
    private SearchListViewAdapter resultAdapter;
    FrameLayout searchLayout;
    EditText searchEditText;
    View cancelButton;
    private TextView emptyTipView;

    /**
     * Picks the wording of msgSourceText in transmitMsg: 0, 1, 2, SOURCE_ACTIVITY and
     * SOURCE_NOTICE each have a branch; other values leave msgSourceText unchanged.
     */
    private int sourceType = 0;
    private String sourceName = "";
    private String sourceSubName = "";

    /**
     * enterId, enterName and enterType describe the context a person chat is opened from.
     * transmitMsg fills them, and enterSession reads them for person chats.
     */
    String enterId = "";
    String enterName = "";
    PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;
    String msgSourceText = "";
    /**
     * opt* fields describe the forward target (id, avatar, name, session and enter type) and are
     * set by transmitMsg from the selected SearchUserDef.
     */
    String optId = "";
    String optAvatarUrl = "";
    String optName = "";
    String extraFlag = "";
    PersonChatHistoryListDef.EnterType optEnterType = PersonChatHistoryListDef.EnterType.NONE;
    SessionListDef1.SessionType optSessionType = SessionListDef1.SessionType.SESSION_NONE;

    /**
     * initViews runs inside the constructor and looks up ids in activity, so the host's layout
     * must already be set; otherwise findViewById yields null and the listener setup fails.
     */
    public ContactSearchWidget(Activity activity, String sourceId, ContactActionType actionMode, int sourceType, String sourceName,
                        String sourceSubName, String extraFlag, CommentType dataSource, ContactSelectListener listener) {
        this.activity = activity;

        this.sourceId = sourceId;
        this.actionMode = actionMode;
        this.listener = listener;

        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.sourceSubName = sourceSubName;

        this.extraFlag = extraFlag;

        this.dataSource = dataSource;

        initState();
        initViews();
    }

    /**
     * Builds a bracketed suffix for msgSourceText. For example, sub "A" and name "B" give "
     * [A-B]", only name "B" gives " [B]", only sub "A" gives " [A]", and both empty give "".
     */
    private String formatSubtitle(String sourceSubName, String sourceName) {
        String subtitle = "";

        if (TextUtils.isEmpty(sourceSubName) && TextUtils.isEmpty(sourceName)) {
            subtitle = "";
        } else if (!TextUtils.isEmpty(sourceSubName) && TextUtils.isEmpty(sourceName)) {
            subtitle = " [" + sourceSubName + "]";
        } else if (TextUtils.isEmpty(sourceSubName) && !TextUtils.isEmpty(sourceName)) {
            subtitle = " [" + sourceName + "]";
        } else {
            subtitle = " [" + sourceSubName + "-" + sourceName + "]";
        }

        return subtitle;
    }

    private void initState() {

    }

    /**
     * Starts with the result list visible and the search layout hidden. Text changes, clicks on
     * the edit text and the cancel button are wired to listener objects that each hold this
     * widget.
     */
    private void initViews() {
        cancelButton = activity.findViewById(R.id.select_contact_search_cancel_btn);
        searchLayout = (FrameLayout) activity.findViewById(R.id.select_contact_search_layout);
        resultListView = (ListView) activity.findViewById(R.id.select_contact_search_listview);

        resultListView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);

        resultAdapter = new SearchListViewAdapter(this);
        emptyTipView = (TextView) activity.findViewById(R.id.select_contact_notv);
        resultListView.setAdapter(resultAdapter);

        searchEditText = (EditText) activity.findViewById(R.id.select_contact_search_et);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        searchEditText.setOnClickListener(new SearchClickListener(this));

        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Returns the first entry in searchResults whose quid equals selectedId, matching on quid
     * only. With no selection or no match it returns a new empty SearchUserDef, so callers never
     * receive null.
     */
    private SearchUserDef findSelectedUser() {

        SearchUserDef def;

        // 如果选择ID为空或未找到，返回 new SearchUserDef()
        if (TextUtils.isEmpty(selectedId)) {
            def = new SearchUserDef();
        } else {
            Timber.i("getSearchDefByQuid >>> mSelectID = %s", selectedId);

            if (searchResults != null && searchResults.size() > 0) {
                for (Object searchObj : searchResults) {
                    def = (SearchUserDef) searchObj;

                    if (TextUtils.equals(def.getQuid(), selectedId)) {
                        return def;
                    }
                }
            }
            def = new SearchUserDef();
        }

        return def;
    }

    /**
     * Refuses with a toast when nothing is selected. It then resolves the target from the selected
     * entry, builds the source text, checks person targets against AppConfig, and finally asks for
     * confirmation.
     */
    private void transmitMsg() {
        if (TextUtils.isEmpty(selectedId)) {
            ToastUtils.show(activity, "请选择转发对象");
            return;
        }

        // Cleared first so that an org or group selection leaves no enter context from an earlier
        // call; the CATEGORY branch below sets it again.
        enterId = "";
        enterName = "";
        SearchUserDef userDef = findSelectedUser();
        optAvatarUrl = userDef.getAvatarThumbnailUrl();

        // The three user kinds all target a person session keyed by uid. CATEGORY uses sourceId
        // with the contact label as the enter context, while org and group members use their org
        // or group id and name.
        if (SearchUserDef.UserOriginClassify.CATEGORY.ordinal() == userDef.getUserClassify()
                || SearchUserDef.UserOriginClassify.ORG_USER.ordinal() == userDef.getUserClassify()
                || SearchUserDef.UserOriginClassify.GROUP_USER.ordinal() == userDef.getUserClassify()) {
            optSessionType = SessionListDef1.SessionType.SESSION_PERSON;
            optEnterType = PersonChatHistoryListDef.EnterType.ENTER_PERSON;
            optId = userDef.getUid();
            optName = userDef.getDisplayName();
            if (SearchUserDef.UserOriginClassify.CATEGORY.ordinal() == userDef.getUserClassify()) {
                enterType = PersonChatHistoryListDef.EnterType.ENTER_PERSON;
                enterId = sourceId;
                enterName = "联系人";

            } else if (SearchUserDef.UserOriginClassify.ORG_USER.ordinal() == userDef.getUserClassify()) {
                enterType = PersonChatHistoryListDef.EnterType.ENTER_ORG;
                enterId = userDef.getOriginClassifyId();
                enterName = userDef.getClassifyName();
            } else if (SearchUserDef.UserOriginClassify.GROUP_USER.ordinal() == userDef.getUserClassify()) {
                enterType = PersonChatHistoryListDef.EnterType.ENTER_GROUP;
                enterId = userDef.getOriginClassifyId();
                enterName = userDef.getClassifyName();
            }
        } else if (SearchUserDef.UserOriginClassify.ORG.ordinal() == userDef.getUserClassify()) {
            optSessionType = SessionListDef1.SessionType.SESSION_ORG;
            optEnterType = PersonChatHistoryListDef.EnterType.ENTER_ORG;
            optId = userDef.getOriginClassifyId();
            optName = userDef.getClassifyName();
        } else if (SearchUserDef.UserOriginClassify.GROUP.ordinal() == userDef.getUserClassify()) {
            optSessionType = SessionListDef1.SessionType.SESSION_GROUP;
            optEnterType = PersonChatHistoryListDef.EnterType.ENTER_GROUP;
            optId = userDef.getOriginClassifyId();
            optName = userDef.getClassifyName();
        }


        // For example, sourceType 1 with sub "X" and an empty name gives the org prefix followed
        // by " [X]". Type 0 uses the plain name without brackets, or a generic text when the name
        // is empty.
        if (sourceType == 0) {
            if (TextUtils.isEmpty(sourceName)) {
                msgSourceText = "消息来自于转发";
            } else {
                msgSourceText = "消息转自于 " + sourceName;
            }
        } else if (sourceType == 1) {
            msgSourceText = "消息转自于组织" + formatSubtitle(sourceSubName, sourceName);
        } else if (sourceType == 2) {
            msgSourceText = "消息转自于群组" + formatSubtitle(sourceSubName, sourceName);
        } else if (sourceType == SelectContactActivity.SOURCE_ACTIVITY) {
            msgSourceText = "消息转自于活动" + formatSubtitle(sourceSubName, sourceName);
        } else if (sourceType == SelectContactActivity.SOURCE_NOTICE) {
            msgSourceText = "消息转自于公告" + formatSubtitle(sourceSubName, sourceName);
        }

        // Only person targets pass through AppConfig.isPersonChatBlocked; when it returns true, no
        // dialog is shown and nothing is sent.
        if (optEnterType == PersonChatHistoryListDef.EnterType.ENTER_PERSON) {
            Timber.i("transmitMsg >>> mOptID = %s, mEnterId = %s, mEnterName = %s, mEnterType = %s", optId, enterId, enterName, enterType);
            if (AppConfig.isPersonChatBlocked(activity, optId, enterId, enterName, enterType)) {
                return;
            }
        }

        // Fields set above stay on this widget, which is handed to TransmitConfirmListener to act
        // on after the user confirms.
        ConfirmDialogs.showConfirmDialog(activity, "温馨提示", "确认转发消息", new TransmitConfirmListener(this));
    }

    /**
     * Saves the selected uid as transfer target through UserManager, then opens
     * WalletTransferActivity. Both source and target are typed as USER accounts, so the extras
     * carry the USER ordinal for both.
     */
    private void transferAccounts() {
        if (!TextUtils.isEmpty(selectedId)) {

            SearchUserDef def = findSelectedUser();

            UserManager.saveTransferTarget(sourceId, AccountInfoDef.AccountType.USER,
                    def.getUid(), AccountInfoDef.AccountType.USER,
                    def.getAvatarThumbnailUrl(), def.getDisplayName(), "");
            Intent intent = new Intent(activity, WalletTransferActivity.class);
            intent.putExtra("source_id", sourceId);
            intent.putExtra("account_type", AccountInfoDef.AccountType.USER.ordinal());

            intent.putExtra("target_type", AccountInfoDef.AccountType.USER.ordinal());
            intent.putExtra("target_id", def.getUid());
            intent.putExtra("target_name", def.getDisplayName());

            activity.startActivity(intent);
        } else {
            ToastUtils.show(activity, "请选择联系人");
        }
    }

    /**
     * 进入聊天界面
     */
    public void enterSession(String quid, PersonChatHistoryListDef.EnterType enterType) {
        // The enterType parameter picks the branch, while the person branch passes the field
        // this.enterType with enterId and enterName as chat context. Every branch finishes this
        // activity and opens the target with clear-top semantics.
        if (enterType == PersonChatHistoryListDef.EnterType.ENTER_PERSON) {
            AppConfig.openPersonChat(activity, quid, this.enterType, enterId, enterName, "flag_activity_clear_top");
            activity.finish();
        } else if (enterType == PersonChatHistoryListDef.EnterType.ENTER_GROUP) {
            Intent groupIntent = new Intent(activity, GroupSessionActivity.class);
            groupIntent.putExtra("weibang.intent.action.GROUP_ID", quid);
            groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(groupIntent);
            activity.finish();
        } else if (enterType == PersonChatHistoryListDef.EnterType.ENTER_ORG) {
            Intent orgIntent = new Intent(activity, OrgSessionTabActivity.class);
            orgIntent.putExtra("weibang.intent.action.ORG_ID", quid);
            orgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(orgIntent);
            activity.finish();
        }
    }

    /**
     * Shows the empty tip for an empty list and hides it otherwise. It stores the same list
     * reference in the widget and the adapter, then redraws so rows match the new data.
     */
    public void updateResults(List list) {
        Timber.i("notifyDataSetChanged >>> size = %s", list.size());
        if (list != null && list.size() > 0) {
            emptyTipView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
        }
        searchResults = list;
        resultAdapter.setItems(searchResults);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Visibility of searchLayout is the only signal of whether search mode is active.
     */
    public boolean isShowing() {
        return searchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Clearing the text fires the watcher added in initViews. Resetting selectedId means a later
     * confirm reports that nothing is selected.
     */
    public void hide() {
        searchLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        searchEditText.setText("");
        selectedId = "";
    }

    /**
     * A redraw makes getView recompute every check box from selectedId and selectedClassifyId.
     */
    public void onCheckBoxChanged() {
        Timber.i("afterCheckBoxChanged >>> mSelectID = %s", selectedId);

        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Action modes other than TRANSMIT_MSG and TRANSFER_ACCOUNTS do nothing here.
     */
    public void onConfirm() {
        if (actionMode == ContactActionType.TRANSMIT_MSG) {
            transmitMsg();
        } else if (actionMode == ContactActionType.TRANSFER_ACCOUNTS) {
            transferAccounts();
        }
    }

    public void hideKeyboard() {
        AppConfig.hideSoftInput(activity, searchEditText.getWindowToken());
    }

    /**
     * 搜索结果数据适配器
     */
    static class SearchListViewAdapter extends BaseAdapter {
        private List items;
        final ContactSearchWidget widget;

        public SearchListViewAdapter(ContactSearchWidget widget) {
            this.widget = widget;
        }

        public void setItems(List items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is not called before setItems provides data.
            return (items != null) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With no list it returns an empty SearchUserDef instead of null, so casts and getters
            // in getView still work.
            return (items != null) ? items.get(position) : new SearchUserDef();
        }

        @Override
        public long getItemId(int position) {
            return (items != null) ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            // New rows inflate the layout and cache their child views in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (convertView == null) {

                viewHolder = new ViewHolder(this);

                convertView = LayoutInflater.from(widget.activity).inflate(R.layout.select_org_member_foraction, null);

                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.org_listview_avatar);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
                viewHolder.classifyLine = (TextView) convertView.findViewById(R.id.org_listview_classify_line);
                viewHolder.checkBox = (PrintCheckBox) convertView.findViewById(R.id.org_listview_item_cb);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final SearchUserDef def = (SearchUserDef) getItem(position);

            // 显示头像
            if (SearchUserDef.UserOriginClassify.CATEGORY.ordinal() == def.getUserClassify()
                    || SearchUserDef.UserOriginClassify.ORG_USER.ordinal() == def.getUserClassify()
                    || SearchUserDef.UserOriginClassify.GROUP_USER.ordinal() == def.getUserClassify()) {

                ImageLoader2.displayAvatar(ImageLoader2.KIND_USER, def.getAvatarThumbnailUrl(),
                        viewHolder.avatar);

            } else if (SearchUserDef.UserOriginClassify.ORG.ordinal() == def.getUserClassify()) {
                loadAvatar(viewHolder.avatar, def.getAvatarThumbnailUrl(), def.getDisplayName());
            } else if (SearchUserDef.UserOriginClassify.GROUP.ordinal() == def.getUserClassify()) {

                viewHolder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.avatar.setImageResource(ThemeUtils.getThemeDrawableId(widget.activity, "group_pic", PrefsHelper.getSkinTheme(widget.activity)));
            }

            // -----添加转账相关------
            if (widget.actionMode == ContactActionType.TRANSFER_ACCOUNTS) {
                // 组织成员才可转账
                if (def.isOrgUser()) {
                    viewHolder.checkBox.setupIcons(widget.activity, R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n, Color.parseColor(ThemeUtils.getThemeColor(PrefsHelper.getSkinTheme(widget.activity))));
                    viewHolder.checkBox.setEnabled(true);
                    viewHolder.checkBox.setChecked(false);

                    if (!TextUtils.isEmpty(widget.selectedId)) {
                        if (TextUtils.equals(widget.selectedId, def.getQuid())
                                && TextUtils.equals(widget.selectedClassifyId, def.getOriginClassifyId())) {
                            viewHolder.checkBox.setChecked(true);
                        }
                    }
                } else {
                    viewHolder.checkBox.setupIcons(widget.activity, R.string.wb_icon_circle_cancel, R.string.wb_icon_circle_cancel, Color.parseColor(ThemeUtils.getThemeColor(PrefsHelper.getSkinTheme(widget.activity))));
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.checkBox.setEnabled(false);
                }
            } else if (widget.actionMode == ContactActionType.TRANSMIT_MSG) {

                viewHolder.checkBox.setupIcons(widget.activity, R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n, Color.parseColor(ThemeUtils.getThemeColor(PrefsHelper.getSkinTheme(widget.activity))));
                viewHolder.checkBox.setChecked(false);
                if (!TextUtils.isEmpty(widget.selectedId)) {
                    if (TextUtils.equals(widget.selectedId, def.getQuid())
                            && TextUtils.equals(widget.selectedClassifyId, def.getOriginClassifyId())) {
                        viewHolder.checkBox.setChecked(true);
                    }
                }
            }

            // A fresh listener per bind ties the box to the def now shown, not to the item the
            // recycled view held before.
            viewHolder.checkBox.setOnClickListener(new CheckClickListener(this, def));
            // 显示分类提示
            if (position == 0) {
                viewHolder.classifyLine.setVisibility(View.VISIBLE);

                switch (((SearchUserDef) this.items.get(0)).getUserClassify()) {
                    case 0:
                        viewHolder.classifyLine.setText("好友");
                        break;
                    case 1:
                        viewHolder.classifyLine.setText("组织");
                        break;
                    case 2:
                        viewHolder.classifyLine.setText("群组");
                        break;
                    case 3:
                        viewHolder.classifyLine.setText("组织成员");
                        break;
                    case 4:
                        viewHolder.classifyLine.setText("群成员");
                        break;
                }

            } else {
                int lastSortIndex = ((SearchUserDef) items.get(position - 1)).getUserClassify();
                int currSortIndex = def.getUserClassify();

                if (lastSortIndex != currSortIndex) {
                    viewHolder.classifyLine.setVisibility(View.VISIBLE);

                    switch (((SearchUserDef) items.get(position)).getUserClassify()) {
                        case 0:
                            viewHolder.classifyLine.setText("好友");
                            break;
                        case 1:
                            viewHolder.classifyLine.setText("组织");
                            break;
                        case 2:
                            viewHolder.classifyLine.setText("群组");
                            break;
                        case 3:
                            viewHolder.classifyLine.setText("组织成员");
                            break;
                        case 4:
                            viewHolder.classifyLine.setText("群成员");
                            break;
                    }
                } else {
                    viewHolder.classifyLine.setVisibility(View.GONE);
                }
            }

            // 显示名称及所属分类名
            ContentValues cv = buildContentValues(def);
            // Only the three user kinds put "diaplay_name" into the values; for orgs and groups it
            // is null and the bare name is shown. For example, name "N" with classify name "C"
            // shows "N (C)".
            String displayName = cv.getAsString("diaplay_name");
            if (!TextUtils.isEmpty(displayName)) {
                viewHolder.nameText.setText(def.getDisplayName() + " (" + displayName + ")");
            } else {
                viewHolder.nameText.setText(def.getDisplayName());
            }

            return convertView;
        }

        /**
         * Renders a text avatar off-screen: it inflates a TextView, measures it with no size
         * limit, lays it out at that size, captures its drawing cache and wraps the bitmap with
         * 46dp square bounds.
         */
        private Drawable createTextAvatar(String text) {
            TextView textView = (TextView) LayoutInflater.from(widget.activity).inflate(R.layout.org_text_avatar_tv, null);
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            } else {
                textView.setText("");
            }

            int viewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int viewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(viewWidth, viewHeight);
            int w = textView.getMeasuredWidth();
            int h = textView.getMeasuredHeight();
            textView.layout(0, 0, w, h);

            textView.buildDrawingCache();
            Bitmap bitmap = textView.getDrawingCache();

            BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
            int size = DensityUtils.dip2px(46.0F, widget.activity);
            bitmapDrawable.setBounds(0, 0, size, size);
            return bitmapDrawable;
        }

        /**
         * A URL containing "industry_" has that prefix removed and is loaded as an industry image;
         * if nothing remains, the default industry icon is used. Other non-empty URLs load
         * directly.
         */
        private void loadAvatar(ImageView imageView, String avatarUrl, String displayName) {

            if (!TextUtils.isEmpty(avatarUrl)) {

                if (avatarUrl.contains("industry_")) {

                    String industryId = avatarUrl.replace("industry_", "");

                    if (!TextUtils.isEmpty(industryId)) {
                        ImageLoader2.displayIndustryImage(imageView, industryId);
                    } else {
                        imageView.setImageResource(R.drawable.industry_icon);
                    }

                } else {

                    ImageLoader2.displayImage(imageView, avatarUrl);
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            } else {
                // With no URL, the Weibang5 skin always uses the themed "gqt_pic". Other skins
                // show the first character of the display name as a centred text avatar and fall
                // back to "gqt_pic" when the name is empty.
                if (PrefsHelper.getSkinTheme(widget.activity) == R.style.youth_weibang_Skin_Weibang5) {

                    imageView.setImageResource(ThemeUtils.getThemeDrawableId(widget.activity, "gqt_pic", PrefsHelper.getSkinTheme(widget.activity)));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {

                    String abb = TextUtils.isEmpty(displayName) ? "" : displayName.substring(0, 1);
                    if (!TextUtils.isEmpty(abb)) {
                        imageView.setImageDrawable(createTextAvatar(abb));
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        imageView.setImageResource(ThemeUtils.getThemeDrawableId(widget.activity, "gqt_pic", PrefsHelper.getSkinTheme(widget.activity)));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }


                }
            }
        }

        /**
         * Collects the user id plus enter type, enter id, enter name and a label for the three
         * user kinds. CATEGORY uses sourceId and the contact label as context, while org and group
         * members use their origin classify id and name. A null def gives empty values.
         */
        private ContentValues buildContentValues(SearchUserDef def) {

            ContentValues cv;
            if (def == null) {
                cv = new ContentValues();
            } else {
                cv = new ContentValues();
                cv.put("user_id", def.getUid());
                if (def.getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal()) {
                    cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
                    cv.put("enter_id", widget.sourceId);
                    cv.put("enter_name", "联系人");
                    cv.put("diaplay_name", def.getClassifyName());

                } else if (def.getUserClassify() == SearchUserDef.UserOriginClassify.ORG_USER.ordinal()) {
                    cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());
                    cv.put("enter_id", def.getOriginClassifyId());
                    cv.put("enter_name", def.getClassifyName());
                    cv.put("diaplay_name", def.getClassifyName());

                } else if (def.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP_USER.ordinal()) {
                    cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());
                    cv.put("enter_id", def.getOriginClassifyId());
                    cv.put("enter_name", def.getClassifyName());
                    cv.put("diaplay_name", def.getClassifyName());
                }
            }
            return cv;
        }
    }
}
