/*
 * Checks three notice item views. VoteItemView shows an option's votes as a share of all votes in
 * its VoteListDef, and reports taps through setBoxCheckLinster without checking the box itself.
 * ScoreItemView shows how many of the expected users have scored, and reports a typed score only
 * after enableScoring and only for an item not yet scored. VoteItem trims its picture description
 * to the text limit and sends reupload and delete taps to its listener.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.R;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.widget.noticeItemsView.VoteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticeItemViewsTest {

    /**
     * Builds an option through setAnoVoteCount and setMyAnoVoteCount; a non-zero myVotes is what
     * later makes a voted view check the box.
     */
    private static VoteItemDef voteItem(String text, int votes, int myVotes) {
        VoteItemDef def = new VoteItemDef();
        def.setTextContent(text);
        def.setAnoVoteCount(votes);
        def.setMyAnoVoteCount(myVotes);
        return def;
    }

    @Test
    public void voteItemShowsShareOfAllVotesAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoteListDef vote = new VoteListDef();
        VoteItemDef a = voteItem("A", 1, 0);
        vote.voteItemList = new ArrayList<>();
        vote.voteItemList.add(a);
        vote.voteItemList.add(voteItem("B", 2, 1));

        // false builds the view as not yet voted, so it answers taps.
        VoteItemView open = new VoteItemView(activity, vote, a, false);
        // A has 1 of the 3 votes across both options: 1 / 3 shown with one decimal is 33.3%.
        assertEquals("1票(33.3%)", ((TextView) open.findViewById(R.id.vote_item_view_result_tv)).getText().toString());
        final List<Boolean> taps = new ArrayList<>();
        open.setBoxCheckLinster((itemDef, box, currentChecked) -> {
            assertEquals(a, itemDef);
            taps.add(currentChecked);
        });
        // The tap passes the item, its box and true, meaning the box would become checked.
        open.performClick();
        assertEquals(Boolean.TRUE, taps.get(0));
        assertFalse(open.isBoxChecked()); // the listener decides

        // a voted view shows my own vote and takes no taps
        assertTrue(new VoteItemView(activity, vote, vote.voteItemList.get(1), true).isBoxChecked());
        assertFalse(new VoteItemView(activity, vote, a, true).isBoxChecked());
    }

    @Test
    public void scoreItemReportsTheScoreOnceScoringIsEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScoreItemDef def = new ScoreItemDef();
        def.setScoreItemId("s1");
        def.setTotalScoreUserCount(3);
        // 10 is the total shown after the slash in the count text; false leaves the item open for
        // a new score.
        ScoreItemView view = new ScoreItemView(activity, def, 10, false);
        final int[] scored = {0};
        view.setScoreInterface(() -> scored[0]++);
        // The count text reads 3 scored users over the 10 passed in.
        view.showScoreResult();
        assertEquals("3/10人已评分", ((TextView) view.findViewById(R.id.score_item_view_count_tv)).getText().toString());

        view.enableScoring();
        ((EditText) view.findViewById(R.id.input_rating_edittext)).setText("80");
        assertEquals(80, view.getCurrentScore());
        assertEquals("s1", view.getScoreItemId());
        // The interface fired exactly once for the one text change.
        assertEquals(1, scored[0]);

        // an item I already scored never takes a new score
        ScoreItemView done = new ScoreItemView(activity, def, 10, true);
        // Same steps as above, but the true flag keeps the typed 50 from reaching getCurrentScore.
        done.enableScoring();
        ((EditText) done.findViewById(R.id.input_rating_edittext)).setText("50");
        assertEquals(0, done.getCurrentScore());
    }
    @Test
    public void pictureVoteItemKeepsItsDescriptionAndAsksForAReupload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is initialized before VoteItem is built, with the native library path first
        // pointed at an existing folder under the activity's files directory.
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        VoteItem item = new VoteItem(activity, null, 2);
        final List<String> events = new ArrayList<>();
        item.setListener(new VoteItem.VoteItemListener() {
            public void onImageClick(String uuid) { events.add("image"); }
            public void onReupload(String uuid, String url) { events.add(uuid + " " + url); }
            public void onItemDelete(VoteItem voteItem) { events.add("delete"); }
        });
        // With a limit of 4, the 18-character description keeps only its first four characters, a
        // lo.
        item.setTextCountLimit(4);
        item.setPicDesc("a long description");
        assertEquals("a lo", item.getPicDesc());
        // The picture description is kept apart from the item's text, which stays empty.
        assertEquals("", item.getText());

        item.setImage("/sd/p.jpg");
        // After the failure, tapping the fail view reports onReupload with the item's UUID and the
        // image path set just before.
        item.setUploadFail();
        item.findViewById(R.id.vote_item_edit_fail_tv).performClick();
        // Delete reports the VoteItem itself; the exact expected list also proves the image
        // callback never fired.
        item.findViewById(R.id.vote_item_edit_del_btn).performClick();
        assertEquals(java.util.Arrays.asList(item.getUUID() + " /sd/p.jpg", "delete"), events);
    }
}
