/*
 * Pages through the comments on one industry tag. kept reads up to count stored rows for
 * userTagIndustryId, newest commentTime first; request asks the server and then swaps the stored
 * rows for the reply. The public methods expose the inherited list, pageIndex, fill and request
 * under the names callers use, so a screen can show stored rows with fill and then call
 * requestPage to refresh them.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.TagIndustryCommentsDef;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The comments on one user's industry tag (collection tagindustrycomments), kept in
 * tag_industry_comment_list, newest first.
 */
public class TagIndustryCommentsLoader extends KeptPages<TagIndustryCommentsDef> {

    private final String ownerUid;
    private final String userTagIndustryId;

    public TagIndustryCommentsLoader(String ownerUid, String userTagIndustryId) {
        super(20);
        this.ownerUid = ownerUid;
        this.userTagIndustryId = userTagIndustryId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<TagIndustryCommentsDef> getComments() {
        return list;
    }

    public boolean hasLocalPage() {
        return fill();
    }

    public void reloadComments() {
        fill();
    }

    public void requestPage(int page) {
        request(page);
    }

    @Override
    List<TagIndustryCommentsDef> kept(int count) {
        try {
            // count goes straight into the LIMIT clause, so it caps how many stored comments fill
            // can use. Any database error yields an empty list instead of an exception.
            return DbHelper.findAllByArgsOrderBy(TagIndustryCommentsDef.class, "userTagIndustryId = ?",
                    "commentTime DESC LIMIT " + count, String.valueOf(userTagIndustryId));
        } catch (Exception e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    @Override
    void request(int page) {
        DataRequest.send("tagindustrycomments.list.getTagIndustryComments", DataRequest.body("user_tag_industry_id",
                userTagIndustryId, "opt_uid", ownerUid), WBEventOption.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, answer -> {
            JSONArray array = answer.optJSONArray("data");
            // All stored comments for this tag are deleted before the reply is saved. Afterwards
            // the table holds exactly what the server sent, and an empty or missing data array
            // leaves none.
            DbHelper.deleteByArgs(TagIndustryCommentsDef.class, "userTagIndustryId = ?", String.valueOf(userTagIndustryId));
            for (int i = 0; array != null && i < array.length(); i++) {
                TagIndustryCommentsDef.save(parse(array.optJSONObject(i)));
            }
            // The page number is handed back as the callback's result.
            return page;
        });
    }

    /** A comment of the item with the name and avatar its sender sent (parseObject leaves them). */
    static TagIndustryCommentsDef parse(JSONObject item) {
        TagIndustryCommentsDef def = TagIndustryCommentsDef.parseObject(item);
        // optString gives "" for a missing field, so a comment without sender details gets an
        // empty name and avatar rather than null.
        def.setNickname(item.optString("nickname"));
        def.setAvatarThumbnailUrl(item.optString("thumbnail_avatar_url"));
        return def;
    }
}
