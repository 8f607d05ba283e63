/*
 * Pages the current user's comments in one industry through KeptPages. request asks the server for
 * the whole list, replaces every stored row of the industry with the answer, and reports the page
 * number as the event data. kept reads the newest rows back from the local table. reload and
 * loadCachedPage both call the inherited fill, while setPage and getList expose the inherited
 * paging fields.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.TagIndustryMyCommentsDef;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The comments the user made on other users' tags of one industry (collection
 * tagindustrycomments, my_uid = the user), kept in tag_industry_my_comment_list, newest first.
 */
public class CommentPager extends KeptPages<TagIndustryMyCommentsDef> {

    /**
     * Filters both the local query and the server request, and is written into every saved row so
     * the delete in request can find them again.
     */
    private final String industryId;

    public CommentPager(String industryId, int pageSize) {
        super(pageSize);
        this.industryId = industryId;
    }

    public void setPage(int page) {
        this.pageIndex = page;
    }

    public List<TagIndustryMyCommentsDef> getList() {
        return list;
    }

    public boolean reload() {
        return fill();
    }

    public boolean loadCachedPage() {
        return fill();
    }

    public void requestPage(int page) {
        request(page);
    }

    @Override
    List<TagIndustryMyCommentsDef> kept(int count) {
        // Returns up to count rows, newest commentTime first, with the limit carried inside the
        // order clause; a database failure yields an empty list, which reads as an empty page
        // rather than an error.
        try {
            return DbHelper.findAllByArgsOrderBy(TagIndustryMyCommentsDef.class, "industryId = ?",
                    "commentTime DESC LIMIT " + count, String.valueOf(industryId));
        } catch (Exception e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    @Override
    void request(int page) {
        // As with the other DataRequest.send calls, the lambda's return value, here the requested
        // page, is what the event carries.
        DataRequest.send("tagindustrycomments.list.getMyIndustryComments", DataRequest.body("my_uid",
                UserSession.getMyUid(), "industry_id", industryId), WBEventOption.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID,
                answer -> {
                    JSONArray array = answer.optJSONArray("data");
                    // Deleting before saving makes the answer replace the industry's rows
                    // wholesale, so comments gone on the server disappear locally; an answer
                    // without a data array still clears them.
                    DbHelper.deleteByArgs(TagIndustryMyCommentsDef.class, "industryId = ?", String.valueOf(industryId));
                    for (int i = 0; array != null && i < array.length(); i++) {
                        DbHelper.save(toDef(array.optJSONObject(i)));
                    }
                    return page;
                });
    }

    private TagIndustryMyCommentsDef toDef(JSONObject item) {
        TagIndustryMyCommentsDef def = new TagIndustryMyCommentsDef();
        String owner = item.optString("opt_uid");
        def.setIndustryId(industryId);
        def.setTagIndustryId(item.optString("tag_industry_id"));
        def.setUserTagIndustryId(item.optString("user_tag_industry_id"));
        def.setTagIndustryName(item.optString("tag_industry_name"));
        def.setTagIndustryselfAssessment(item.optString("self_assessment"));
        // The comment id comes from _id, falling back to id, then to an empty string.
        def.setCommentId(item.optString("_id", item.optString("id")));
        def.setVideoUrl(item.optString("video_url"));
        def.setOriginalImgUrl(item.optString("original_img_url"));
        def.setBreviaryImgUrl(item.optString("breviary_img_url"));
        def.setAudioUrl(item.optString("voice_url"));
        def.setTextContent(item.optString("text_content"));
        def.setFileName(item.optString("file_name"));
        def.setDescText(item.optString("description_content"));
        def.setDescColor(item.optString("description_color"));
        // Any nonzero is_anonymous counts as anonymous.
        def.setIsAnonymous(item.optInt("is_anonymous") != 0);
        def.setCommentType(item.optInt("msg_type"));
        // The time prefers modify_time, then createTime, and is 0 when both are missing; kept
        // sorts on this value, so such rows sink to the end.
        def.setCommentTime(item.optLong("modify_time", item.optLong("createTime")));
        def.setAudioLength(item.optInt("audio_length"));
        def.setFileSize(item.optInt("file_size"));
        def.setOptUid(owner);
        // Name and avatar are resolved from local data at save time, so stored rows keep them
        // until the next request rewrites the industry.
        def.setOptNickname(ChatMessageSender.getDisplayName(owner));
        def.setOptAvatarThumbnailUrl(ChatMessageSender.getAvatarThumbnailUrl(owner));
        return def;
    }
}
