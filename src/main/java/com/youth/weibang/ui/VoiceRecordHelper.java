/*
 * Builds the voice recorder widget for the notice edit screen and adds it into that screen's
 * container. It then gives the widget's recording length and file path to the caller and can stop
 * all of its media.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.widget.noticeItemsView.NoticeEditRecordPart;

/** The recorder of a voice notice: NoticeEditRecordPart placed in the screen's notice_edit_record_view. */
class VoiceRecordHelper {
    private final NoticeEditRecordPart recordPart;

    VoiceRecordHelper(Activity activity) {
        // The activity's layout must contain notice_edit_record_view before this is built; the
        // widget is appended to it once, at construction.
        recordPart = new NoticeEditRecordPart(activity);
        ((ViewGroup) activity.findViewById(R.id.notice_edit_record_view)).addView(recordPart);
    }

    /** Length of the recording in seconds (0: nothing recorded). */
    int getDuration() {
        return recordPart.getVoiceLength();
    }

    /**
     * The file of the current recording, as the record part reports it.
     */
    String getVoicePath() {
        return recordPart.getVoicePath();
    }

    /** Stops recording or playing. */
    void stop() {
        recordPart.stopAllMediaAndUi();
    }
}
