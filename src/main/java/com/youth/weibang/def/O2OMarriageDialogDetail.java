package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.data.UserSession;
import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

import timber.log.Timber;

/**
 *
 * 相亲房间的对象
 *
 */
public class O2OMarriageDialogDetail {

    public String activityId = "";
    public CurrentSection currentSection = null;
    public NextSection nextSection = null;
    public Next2Section next2Section = null;


    public static O2OMarriageDialogDetail parseDataObj(JSONObject myActivity) {
        Timber.d("parseDataObj >>> myActivity = %s", myActivity);
        O2OMarriageDialogDetail def = new O2OMarriageDialogDetail();

        def.activityId = JsonUtils.getString(myActivity, "activityId");
        def.currentSection = CurrentSection.parse(JsonUtils.getJSONObject(myActivity, "currentSection"));
        def.nextSection = NextSection.parse(JsonUtils.getJSONObject(myActivity, "nextSection"));
        def.next2Section = Next2Section.parse(JsonUtils.getJSONObject(myActivity, "next2Section"));

        return def;
    }



    /**
     * 当前场次对象
     */
    public static class CurrentSection {
        public String workerUid = "";
        public String matchId = "";
        public String meetUids = "";
        public String sectionId = "";
        public String matchUid = ""; //当前场次配对的对方uid
        public long beginTime = 0;
        public long endTime = 0;

        public static CurrentSection parse(JSONObject obj) {
            CurrentSection def = new CurrentSection();

            def.sectionId = JsonUtils.getString(obj, "sectionId");
            def.beginTime = JsonUtils.getLong(obj, "beginTime");
            def.endTime = JsonUtils.getLong(obj, "endTime");

            JSONObject matchUser = JsonUtils.getJSONObject(obj, "matchUser");
            def.matchId = JsonUtils.getString(matchUser, "matchId");
            def.meetUids = JsonUtils.getString(matchUser, "meetUids");
            def.workerUid = JsonUtils.getString(matchUser, "workerUid");
            String uid1 = JsonUtils.getString(matchUser, "matchUid1");
            String uid2 = JsonUtils.getString(matchUser, "matchUid2");
            /**
             * 判断当前场次中配对的对方，更新到CurrentSection对象中
             */
            def.matchUid = uid1;
            if (TextUtils.equals(uid1, UserSession.getMyUid())) {
                def.matchUid = uid2;
            }

            return def;
        }
    }

    public static class NextSection {
        public String sectionId = "";
        public long beginTime = 0;
        public long endTime = 0;

        public static NextSection parse(JSONObject obj) {
            NextSection def = new NextSection();

            def.sectionId = JsonUtils.getString(obj, "sectionId");
            def.beginTime = JsonUtils.getLong(obj, "beginTime");
            def.endTime = JsonUtils.getLong(obj, "endTime");

            return def;
        }
    }


    public static class Next2Section {
        public String sectionId = "";
        public long beginTime = 0;
        public long endTime = 0;

        public static Next2Section parse(JSONObject obj) {
            Next2Section def = new Next2Section();

            def.sectionId = JsonUtils.getString(obj, "sectionId");
            def.beginTime = JsonUtils.getLong(obj, "beginTime");
            def.endTime = JsonUtils.getLong(obj, "endTime");

            return def;
        }
    }
}
