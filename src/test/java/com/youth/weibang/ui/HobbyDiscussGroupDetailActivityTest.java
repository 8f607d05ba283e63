/*
 * Tests the hobby discussion group's detail screen with two users who join with the same labels
 * and city, so the server places both in one group. Membership is counted from the server's data.
 * The detail and member-list screens are opened with the group id extra, and leaving the group
 * must drop the server's count from two to one. A second test removes the group from the local
 * database first, so the detail must load it without a kept row.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.LabelDiscussionGroupDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A same-city hobby discussion group: its detail page (HobbyDiscussGroupDetailActivity) with the members
 * online, their list (HobbyDiscussPersonListActivity), and leaving the group.
 */
@RunWith(RobolectricTestRunner.class)
public class HobbyDiscussGroupDetailActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** The group's members the server keeps. */
    private static int members(String groupId) throws Exception {
        // Fetches the server's member data and counts only entries of this group, so members of
        // any other group are left out.
        JSONArray all = (JSONArray) AppDriver.serverData("members.list.requestDiscussionGroupUserList",
                DataRequest.body("discussionGroupId", groupId));
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            count += groupId.equals(all.getJSONObject(i).optString("discussionGroupId")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theDetailShowsTheMembersOnlineListsThemAndLeaves() throws Exception {
        String groupId = null;
        String[] names = {"阿强", "阿珍"};
        for (int i = 0; i < names.length; i++) {
            // The phone number and password are built from the loop index, giving each of the two
            // users a distinct account.
            driver.signIn("151200003" + i + "1", "hobby3" + i, names[i]);
            // Both users enter with the same labels and the same city code, which is what puts
            // them in one group.
            LabelDataManager.enterDiscussionGroup(Arrays.asList("tag-ball-3", "tag-photo-3"), "0755", "深圳");
            String uid = UserSession.getMyUid();
            // A one-element array lets the lambda hand back the last fetched list, because a
            // lambda can only capture effectively final locals.
            JSONArray[] mine = new JSONArray[1];
            AppDriver.await("the member on the server", () -> {
                try {
                    mine[0] = (JSONArray) AppDriver.serverData("members.list.mine", DataRequest.body("uid", uid));
                } catch (Exception e) {
                    // The checked exception from serverData is rethrown unchecked, since the wait
                    // condition cannot throw it.
                    throw new AssertionError(e);
                }
                // The wait ends only when this user has exactly one membership with a non-empty
                // group id.
                return mine[0].length() == 1 && !mine[0].optJSONObject(0).optString("discussionGroupId").isEmpty();
            });
            // The id is overwritten on each pass; the count of two below shows both passes landed
            // in the same group.
            groupId = mine[0].optJSONObject(0).optString("discussionGroupId");
        }
        assertEquals(2, members(groupId));

        // as a screen of the group opens it: the group's id and the labels picked for it
        Intent intent = new Intent(AppDriver.app(), HobbyDiscussGroupDetailActivity.class)
                .putExtra("tag_discuss_id", groupId)
                .putStringArrayListExtra("select_label_names", new ArrayList<>(Arrays.asList("篮球", "摄影")));
        HobbyDiscussGroupDetailActivity detail = driver.launch(HobbyDiscussGroupDetailActivity.class, intent);
        // The online count is polled because the detail fills in its members after launch.
        AppDriver.await(detail, "two members online", () -> AppDriver.shown(detail, "2人"));
        assertEquals(true, AppDriver.shown(detail, "深圳"));
        assertEquals(true, AppDriver.shown(detail, "篮球 | 摄影"));

        AppDriver.click(detail, R.id.hobby_discuss_group_detail_online_layout);
        HobbyDiscussPersonListActivity people = driver.follow(HobbyDiscussPersonListActivity.class);
        AppDriver.await(people, "both members", () -> AppDriver.shown(people, "阿强") && AppDriver.shown(people, "阿珍"));
        // Destroying the driver's screens gives the leave step a fresh detail screen; the same
        // driver launches it and is destroyed again in tearDown.
        driver.destroy();

        HobbyDiscussGroupDetailActivity again = driver.launch(HobbyDiscussGroupDetailActivity.class, intent);
        AppDriver.click(again, R.id.hobby_discuss_group_detail_exit_btn);
        AppDriver.clickText(again, "确定");
        AppDriver.awaitToast("已从同城热聊退出");
        // Leaving goes through a confirm dialog and must remove exactly one member, the account
        // signed in last.
        assertEquals(1, members(groupId));
    }

    @Test
    public void theDetailOfAGroupNotKeptYetIsLoaded() throws Exception {
        driver.signIn("15120000341", "hobby341", "阿华");
        LabelDataManager.enterDiscussionGroup(Arrays.asList("tag-run-34"), "0755", "深圳");
        String uid = UserSession.getMyUid();
        JSONArray[] mine = new JSONArray[1];
        AppDriver.await("the member on the server", () -> {
            try {
                mine[0] = (JSONArray) AppDriver.serverData("members.list.mine", DataRequest.body("uid", uid));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return mine[0].length() == 1 && !mine[0].optJSONObject(0).optString("discussionGroupId").isEmpty();
        });
        // The launch below carries only the group id and no labels, so the screen has nothing to
        // show but what it loads.
        String groupId = mine[0].optJSONObject(0).optString("discussionGroupId");
        // the phone has not kept the group yet
        DbHelper.deleteByArgs(LabelDiscussionGroupDef.class, "discussionGroupId = ?", groupId);

        HobbyDiscussGroupDetailActivity detail = driver.launch(HobbyDiscussGroupDetailActivity.class,
                new Intent(AppDriver.app(), HobbyDiscussGroupDetailActivity.class).putExtra("tag_discuss_id", groupId));
        // The city appearing shows the detail was filled without the deleted local row.
        AppDriver.await(detail, "the group's city", () -> AppDriver.shown(detail, "深圳"));
    }
}
