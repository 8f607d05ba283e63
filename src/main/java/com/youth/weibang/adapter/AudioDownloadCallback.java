/*
 * Finishes the download path started by AudioClickListener. An empty path counts as a failed
 * download and shows a toast. Otherwise the path is saved on the message and recorded with the
 * same final argument 1 the local-play path uses. The audio then plays in the row captured at
 * click time.
 */
package com.youth.weibang.adapter;

import android.text.TextUtils;

import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.utils.ToastUtils;

class AudioDownloadCallback implements HobbyDiscussGroupAdapter.AudioUrlCallback {
    final AudioClickListener clickListener;

    AudioDownloadCallback(AudioClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onUrlReady(String uri) {
        if (TextUtils.isEmpty(uri)) {
            ToastUtils.show(clickListener.adapter.activity, "播放语音失败");
            return;
        }

        clickListener.chat.setLocalAudioUrl(uri);
        LabelDataManager.updateAudioMsg(clickListener.chat.getDiscussionGroupId(), clickListener.chat.getMsgId(), clickListener.chat.getLocalAudioUrl(), 1);
        clickListener.adapter.playAudio(clickListener.holder, uri);
    }
}
