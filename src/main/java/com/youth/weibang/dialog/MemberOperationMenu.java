/*
 * Builds and shows a list dialog for one member, titled with the member's nickname. Its entries
 * depend on the phone number chosen and on whether the member is the signed-in user. Tapping the
 * message entry goes to the listener, while call and text start the phone's dial and SMS screens
 * with that number. setListener must be called before the tap for the message entry to be heard,
 * and each show call builds a new dialog.
 */
package com.youth.weibang.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.def.OrgUserListDefRelational;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu a long press on an organisation member opens: send a message (the screen's listener
 * opens the chat), and with a phone number, call or text it. The number is the one showMenu gets
 * (a lower organisation's member's number, fetched first) or else the member's own; the
 * signed-in user gets no menu entries about himself but the message.
 */
public class MemberOperationMenu {

    /** The screen's part: opening the chat (onChat and onChatSelected are one event: implement one). */
    public interface MemberOperationListener {
        /**
         * A listener that overrides only onChatSelected is still reached, because the menu always
         * calls onChat.
         */
        default void onChat() {
            onChatSelected();
        }

        default void onChatSelected() {
        }
    }

    private final Activity activity;
    private final String myUid;
    private final OrgUserListDefRelational member;
    private MemberOperationListener listener;

    public MemberOperationMenu(Activity activity, String myUid, OrgUserListDefRelational member) {
        this.activity = activity;
        this.myUid = myUid;
        this.member = member;
    }

    public void setListener(MemberOperationListener listener) {
        this.listener = listener;
    }

    public AlertDialog showMenuWithPhone(String phone) {
        return showMenu(phone);
    }

    public AlertDialog showMenu(String phone) {
        // Example: phone "" and a member phone "123" give "123"; a null member and no phone give
        // "", which hides call and text.
        final String number = !TextUtils.isEmpty(phone) ? phone : member == null ? "" : member.getPhone();
        boolean self = member != null && TextUtils.equals(myUid, member.getUid());
        final List<String> items = new ArrayList<>();
        items.add("发消息");
        // Call and text are offered only for another member with a number, so the list holds
        // either one entry or three.
        if (!self && !TextUtils.isEmpty(number)) {
            items.add("打电话");
            items.add("发短信");
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(member == null ? "" : member.getNickname())
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // The tapped entry is found by its label in items, not by position, so
                        // missing entries shift nothing; anything that is neither message nor call
                        // is the text entry.
                        String item = items.get(which);
                        if ("发消息".equals(item)) {
                            if (listener != null) {
                                listener.onChat();
                            }
                        } else if ("打电话".equals(item)) {
                            // ACTION_DIAL opens the dialer with the number filled in; it places no
                            // call.
                            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
                        } else {
                            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
