/*
 * Lists users found by a search and, when a row's add icon is tapped, opens a confirm dialog in
 * which the user edits a request message of at most 30 characters. Each row's add icon carries its
 * UserInfoDef as a tag, and one shared click listener reads that tag to learn whom the request
 * targets. On confirm, requestType picks the path: 100 hands the uid and message to the
 * FriendRequestListener set through setRequestListener, and 101 asks ContactDataHelper to join the
 * group given by sourceId. The dialog and its buttons are kept in fields and replaced on every
 * tap.
 */
package com.youth.weibang.adapter;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.ToastUtils;

import java.util.List;

/**
 * 用户适配器
 */
public class ListViewSearchAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<UserInfoDef> users;
    private LayoutInflater inflater;
    private int layoutResId;
    private BaseActivity activity;
    /**
     * Only 100 and 101 send anything from the sure button; any other value just closes the dialog.
     */
    private int requestType;//用于控制请求添加好友还是加入班级
    private String sourceId;//申请加入班级时班级id不为空
    private FriendRequestListener requestListener = null;

    /**
     * Replaced on each add tap; the sure and cancel handlers dismiss whatever dialog this field
     * holds when they run.
     */
    private Dialog addFriendDialog;
    private Button sureButton;
    private Button cancelButton;
    CharSequence lastInput;

    public ListViewSearchAdapter(BaseActivity activity, List<UserInfoDef> users, int layoutResId
    ,int requestType,String sourceId) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.layoutResId = layoutResId;
        this.users = users;
        this.requestType = requestType;
        this.sourceId = sourceId;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row looks up its child views once and stores them in a holder
        // tag, and a reused row takes the holder back from the tag.
        UserViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new UserViewHolder();
            holder.usernameView = (TextView) convertView.findViewById(R.id.search_listitem_username);
            holder.professionView = (TextView) convertView.findViewById(R.id.search_listitem_profession);
            holder.addView = (ImageView) convertView.findViewById(R.id.search_listitem_add);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        // The tags are set again on every bind because a recycled row may still carry the previous
        // user, and the click listener relies on the add icon's tag.
        final UserInfoDef user = users.get(position);
        holder.usernameView.setText(user.getNickname());
        holder.usernameView.setTag(user);
        holder.addView.setTag(user);

        holder.addView.setOnClickListener(addButtonClickListener);
        return convertView;
    }

    /**
     * One listener instance serves every row, and the target user comes only from the tapped
     * view's tag.
     */
    private View.OnClickListener addButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final UserInfoDef user = (UserInfoDef) v.getTag();
            addFriendDialog = new ConfirmDialog(activity);
            addFriendDialog.show();
            Window window = addFriendDialog.getWindow();
            window.setContentView(R.layout.dialog_add_friend);
            final TextView editorWarnTv = (TextView) window.findViewById(R.id.dialog_add_friend_editer_lb_tv);
            final EditText editorEt = (EditText) window.findViewById(R.id.dialog_add_friend_editer);
            editorEt.setText("你好，我是" + activity.getMyNickname() + "，想加你为好友。");
            // Puts the cursor after the prefilled greeting so typing continues at its end.
            editorEt.setSelection(editorEt.getText().toString().length());
            // The label shows how many of the 30 allowed characters remain; for example, a
            // 20-character text shows 10.
            editorWarnTv.setText("" + (30 - editorEt.length()));
            editorEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            editorEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    lastInput = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clamped at 0 so the label never shows a negative count; once the text
                    // reaches 30 characters a toast also warns about the limit.
                    int inputLen = 30 - s.length();
                    if (inputLen < 0) {
                        inputLen = 0;
                    }
                    editorWarnTv.setText("" + inputLen);
                    if (s.toString().length() >= 30) {
                        ToastUtils.showToast(activity, "申请理由最多为30个字");
                    }
                }
            });

            sureButton = (Button) window.findViewById(R.id.dialog_add_friend_sure_btn);
            cancelButton = (Button) window.findViewById(R.id.dialog_add_friend_cancel_btn);
            final EditText editer = (EditText) window.findViewById(R.id.dialog_add_friend_editer);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("ListViewSearchAdapter", "sure button clicked");
                    // Hides the keyboard before the request is sent and the dialog closes.
                    InputMethodUtils.hideSoftInput(activity);
                    // 100: 添加好友, 101: 加入班级
                    if(requestType==100){
                        // If no listener has been set, the friend request goes nowhere, but the
                        // dialog still closes.
                        if (null != requestListener) {
                            requestListener.submit(user.getUid(), editer.getText().toString());
                        }
                    }else if(101==requestType){
                        // Joining needs the group id passed to the constructor, and a null
                        // sourceId skips the request. The typed message is not sent on this path;
                        // an empty string is passed in its place.
                        if(null!=sourceId){
                            ContactDataHelper.applyJoinGroup(user.getUid(),sourceId,"");
                        }
                    }
                    // Reached after either branch, so the dialog closes whether or not a request
                    // was made.
                    addFriendDialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("ListViewSearchAdapter", "cancel button clicked");
                    addFriendDialog.dismiss();
                    InputMethodUtils.hideSoftInput(activity);
                }
            });
        }
    };

    /**
     * Receives the target user's uid and the edited message when a friend request (requestType
     * 100) is confirmed.
     */
    public interface FriendRequestListener {
        void submit(String uid, String requestContent);
    }

    public void setRequestListener(FriendRequestListener friendRequestListener) {
        this.requestListener = friendRequestListener;
    }

    static class UserViewHolder {
        public TextView usernameView;
        public TextView professionView;
        public ImageView addView;
    }
}
