package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score details of a score notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticeScoreDetailActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void aScoreNotKeptHereOpensWithAnEmptyList() throws Exception {
        driver.signIn("13812000931", "score931", "评分员");
        Intent intent = new Intent(AppDriver.app(), NoticeScoreDetailActivity.class)
                .putExtra("weibang.intent.action.SCORE_ID", "score-none");
        NoticeScoreDetailActivity detail = driver.launch(NoticeScoreDetailActivity.class, intent);
        assertEquals(0, ((ListView) detail.findViewById(R.id.notice_vote_detail_lv)).getCount());
    }
}
