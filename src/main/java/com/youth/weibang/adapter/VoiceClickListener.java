/*
 * Handles a tap on a voice message. For a one-to-one chat, everything is left to
 * O2OSessionAdapter1.playVoice. For an action chat, it marks the message read and hides the unread
 * mark. It then plays the local file when there is one, and otherwise downloads the remote file
 * with itself as the callback. onDownloaded stores the file, records it as played and plays it.
 * play toggles the row's animation views through the shared VoicePlayer.
 */
package com.youth.weibang.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;

/**
 * A tap on a voice message (O2OSessionAdapter1, ActionSessionAdapter1): it is marked played and
 * plays in its row, downloaded first when it has no local file yet.
 */
class VoiceClickListener implements View.OnClickListener, DownloadCallback {

    /**
     * Set only by the one-to-one constructor, and only then is the tap handed to that adapter.
     */
    private O2OSessionAdapter1 o2oAdapter;
    private PersonChatHistoryListDef personDef;
    private String sessionId;
    /**
     * Set only by the action constructor; play uses its activity.
     */
    private ActionSessionAdapter1 actionAdapter;
    private ActionChatHistoryListDef actionDef;
    /**
     * The row's holder, written from the play callbacks as playback starts and stops.
     */
    private final ViewHolder holder;

    VoiceClickListener(O2OSessionAdapter1 adapter, ViewHolder holder, PersonChatHistoryListDef def, String sessionId) {
        this.o2oAdapter = adapter;
        this.holder = holder;
        this.personDef = def;
        this.sessionId = sessionId;
    }

    VoiceClickListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def, ViewHolder holder) {
        this.actionAdapter = adapter;
        this.actionDef = def;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A one-to-one tap returns here, so none of the action steps below run.
        if (o2oAdapter != null) {
            o2oAdapter.playVoice(holder, personDef, sessionId);
            return;
        }
        // The message is marked read and its dot hidden even when it has no local or remote URL,
        // in which case nothing plays.
        actionDef.setVmReaded(true);
        holder.unread.setVisibility(View.GONE);
        // Status 1 is written before playing, matching how a tapped one-to-one voice is recorded.
        if (!TextUtils.isEmpty(actionDef.getVMLocalUrl())) {
            UserManager.updateVoiceStatus(SessionListDef1.SessionType.SESSION_ACTION, actionDef.getActionId(),
                    actionDef.getMsgId(), actionDef.getVMLocalUrl(), 1);
            play(actionDef.getVMLocalUrl());
        } else if (!TextUtils.isEmpty(actionDef.getVMUrl())) {
            // The voice progress bar goes to the downloader, and this object's onDownloaded
            // continues after the download.
            actionAdapter.downloadVoice(actionDef, holder.voiceProgress, this);
        }
    }

    /** The action chat's voice, downloaded after the tap: recorded as played, then played. */
    @Override
    public void onDownloaded(String localPath) {
        actionDef.setVMLocalUrl("file://" + localPath);
        UserManager.updateVoiceStatus(SessionListDef1.SessionType.SESSION_ACTION, actionDef.getActionId(),
                actionDef.getMsgId(), actionDef.getVMLocalUrl(), 1);
        play(localPath);
    }

    private void play(String path) {
        // The player is a single shared instance, so starting here takes over whatever it was
        // playing.
        VoicePlayer.getInstance().play(actionAdapter.activity, path, new VoicePlayer.VoicePlayListener() {
            @Override
            public void onPlayStart() {
                // The still icon is swapped for the animated background, which is started only
                // when its drawable is an AnimationDrawable.
                holder.animBg.setVisibility(View.VISIBLE);
                holder.anim.setVisibility(View.GONE);
                if (holder.animBg.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) holder.animBg.getDrawable()).start();
                }
            }

            @Override
            public void onPlayStop() {
                // Stopping restores the still icon and hides the animated one.
                holder.animBg.setVisibility(View.GONE);
                holder.anim.setVisibility(View.VISIBLE);
            }
        });
    }
}
