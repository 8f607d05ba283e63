/*
 * Handles a tap on a voice message row. It marks the message read, then plays a local audio file
 * if the message has one. Otherwise it downloads the remote audio through the adapter and lets
 * AudioDownloadCallback play it. A message with neither shows a failure toast.
 */
package com.youth.weibang.adapter;

import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.utils.ToastUtils;

class AudioClickListener implements View.OnClickListener {
    final HobbyDiscussGroupAdapter adapter;
    final LabelDiscussionGroupChatsDef chat;
    final HobbyDiscussGroupAdapter.ViewHolder holder;

    AudioClickListener(HobbyDiscussGroupAdapter adapter, LabelDiscussionGroupChatsDef chat, HobbyDiscussGroupAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.chat = chat;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Read state changes before any playback path runs, so the unread dot disappears even when
        // playback then fails.
        chat.setAudioReaded(true);
        holder.unreadDot.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(chat.getLocalAudioUrl())) {
            LabelDataManager.updateAudioMsg(chat.getDiscussionGroupId(), chat.getMsgId(), chat.getLocalAudioUrl(), 1);
            adapter.playAudio(holder, chat.getLocalAudioUrl());

        } else if (!TextUtils.isEmpty(chat.getAudioUrl())) {
            adapter.downloadAudio(chat, holder.audioProgress, new AudioDownloadCallback(this));

        } else {
            ToastUtils.show(adapter.activity, "播放语音失败");

        }
    }
}
