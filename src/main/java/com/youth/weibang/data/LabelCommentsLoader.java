/*
 * Keeps and pages the comments other users left on the user's labels of one label type. request
 * asks the server for them by type, deletes every kept row of that type and saves the answer's
 * items through toDef. kept reads back up to count rows of the current type, newest commentTime
 * first. The public methods only forward to fill or request of KeptPages, which holds list and
 * pageIndex. setLabelType empties list so that rows of the former type stop showing.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MyLabelCommentsDef;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The comments other users made on the user's labels of one type (collection labelcomments,
 * opt_uid = the label's owner), kept in my_label_comment_list, newest first.
 */
public class LabelCommentsLoader extends KeptPages<MyLabelCommentsDef> {

    /**
     * Picks both the rows kept() reads and the type request() asks for; it is read at each call,
     * not fixed per instance.
     */
    private LabelsDef.LabelType labelType;

    public LabelCommentsLoader(int pageSize, LabelsDef.LabelType labelType) {
        super(pageSize);
        this.labelType = labelType;
    }

    public void setLabelType(LabelsDef.LabelType labelType) {
        this.labelType = labelType;
        // Emptied at once because its rows were read for the former type.
        list.clear();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<MyLabelCommentsDef> getComments() {
        return list;
    }

    public boolean hasCachedPage() {
        return fill();
    }

    public boolean loadFromCache() {
        // Unlike hasCachedPage, the result is whether list holds rows after the fill, whatever
        // fill itself returns.
        fill();
        return !list.isEmpty();
    }

    public boolean hasCachedData() {
        return fill();
    }

    /** After an answer: whether it brought rows the list did not have. */
    public boolean hasNewData() {
        return fill();
    }

    public void load(int page) {
        requestPage(page);
    }

    public void requestPage(int page) {
        request(page);
    }

    @Override
    List<MyLabelCommentsDef> kept(int count) {
        try {
            // count goes straight into the ORDER BY text, so 20 gives "commentTime DESC LIMIT 20";
            // a failing query is logged and yields an empty list.
            return DbHelper.findAllByArgsOrderBy(MyLabelCommentsDef.class, "labelType = ?", "commentTime DESC LIMIT " + count,
                    String.valueOf(labelType.ordinal()));
        } catch (Exception e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    @Override
    void request(int page) {
        // Captured so the answer is saved under the type that was asked for, even if setLabelType
        // runs before the answer arrives.
        LabelsDef.LabelType type = labelType;
        DataRequest.send("labelcomments.list.getMyComments", DataRequest.body("opt_uid", UserSession.getMyUid(),
                "labelType", type.ordinal()), WBEventOption.WB_GET_MY_COMMENTS, answer -> {
            JSONArray array = answer.optJSONArray("data");
            // Each answer replaces all kept comments of the type; a missing data array leaves none
            // kept.
            DbHelper.deleteByArgs(MyLabelCommentsDef.class, "labelType = ?", String.valueOf(type.ordinal()));
            for (int i = 0; array != null && i < array.length(); i++) {
                DbHelper.save(toDef(array.optJSONObject(i), type));
            }
            return page;
        });
    }

    private static MyLabelCommentsDef toDef(JSONObject item, LabelsDef.LabelType type) {
        MyLabelCommentsDef def = new MyLabelCommentsDef();
        def.setLabelType(type.ordinal());
        // The id comes from _id, or from id when _id is absent.
        def.setCommentId(item.optString("_id", item.optString("id")));
        def.setLabelId(item.optString("label_id"));
        def.setUserLabelId(item.optString("user_label_id"));
        def.setLabelName(item.optString("label_name"));
        def.setLabelselfAssessment(item.optString("self_assessment"));
        // Any non-zero is_anonymous counts as anonymous; an absent key reads as 0, so not
        // anonymous.
        def.setAnonymous(item.optInt("is_anonymous") != 0);
        def.setCommentType(item.optInt("msg_type"));
        def.setVideoUrl(item.optString("video_url"));
        def.setOriginalImgUrl(item.optString("original_img_url"));
        def.setBreviaryImgUrl(item.optString("breviary_img_url"));
        def.setAudioUrl(item.optString("voice_url"));
        def.setTextContent(item.optString("text_content"));
        // modify_time wins; createTime is used only when modify_time is absent or not a number,
        // and 0 when both are.
        def.setCommentTime(item.optLong("modify_time", item.optLong("createTime")));
        def.setAudioLength(item.optInt("audio_length"));
        def.setFileName(item.optString("file_name"));
        def.setFileSize(item.optInt("file_size"));
        def.setDescText(item.optString("description_content"));
        def.setDescColor(item.optString("description_color"));
        def.setUid(item.optString("my_uid"));
        def.setNickname(item.optString("nickname"));
        def.setAvatarThumbnailUrl(item.optString("thumbnail_avatar_url"));
        return def;
    }
}
