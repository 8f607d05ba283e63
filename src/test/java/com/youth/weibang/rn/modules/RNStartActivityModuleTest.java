/*
 * Opens MarriageTagsActivity through RNStartActivityModule.startMarriageTagsActivity, passing the
 * options as a JavaOnlyMap just as the JS side sends them, then drives the screen and checks its
 * result. open() builds and resumes a ReactApplicationContext on the host, starts the screen and
 * returns the started instance through AppDriver.follow. The screen shows tagStr split at its
 * commas and navigationTitle as the header, and it falls back to a default header when no title is
 * given. Confirming sets RESULT_OK with every tag followed by a comma. The last test hands a
 * cancelled result back to the module itself, under request code 51, to see the JS promise
 * rejected.
 */
package com.youth.weibang.rn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calnovan.react.TestPromise;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.marriage.ui.MarriageTagsActivity;
import com.youth.weibang.widget.LableViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JS side opens the marriage tags screen through RNStartActivityModule (as the README's example does). */
@RunWith(RobolectricTestRunner.class)
public class RNStartActivityModuleTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private MarriageTagsActivity open(Activity host, JavaOnlyMap map) throws Exception {
        ReactApplicationContext ctx = new ReactApplicationContext(host);
        ctx.onHostResume(host);
        RNStartActivityModule module = new RNStartActivityModule(ctx);
        // A PromiseImpl with null callbacks is enough here, because these tests check the screen
        // and not the promise.
        module.startMarriageTagsActivity(map, new PromiseImpl(null, null));
        return driver.follow(MarriageTagsActivity.class);
    }

    @Test
    public void theTagsTheJsSideSendsAreShownAndComeBackConfirmed() throws Exception {
        Activity host = driver.host();
        JavaOnlyMap map = new JavaOnlyMap();
        // Split at the comma, this gives two tag views in the "mine" group.
        map.putString("tagStr", "读书,旅行");
        map.putString("navigationTitle", "我的标签");
        map.putString("tagTitle", "兴趣");
        MarriageTagsActivity tags = open(host, map);

        assertEquals("我的标签", ((TextView) tags.findViewById(R.id.header_title)).getText().toString());
        LableViewGroup mine = tags.findViewById(R.id.tags_me_group);
        assertEquals(2, mine.getChildCount());
        assertTrue(AppDriver.shown(tags, "读书"));
        assertTrue(AppDriver.shown(tags, "旅行"));

        // a third tag typed by the user, then confirmed
        AppDriver.type(tags, R.id.tags_text_input_edit, "跑步");
        // Adding the typed tag appends a third child to the same group.
        AppDriver.click(tags, R.id.tags_new_add_btn);
        assertEquals(3, mine.getChildCount());
        AppDriver.click(tags, R.id.header_right_iv);
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        Intent result = shadowOf(tags).getResultIntent();
        // Every tag is followed by a comma, the last one too, so three tags give three commas.
        assertEquals("读书,旅行,跑步,", result.getStringExtra("weibang.intent.action.ContentValues"));
    }

    @Test
    public void anEmptyTagIsRefusedAndAMissingTitleFallsBackToTheDefault() throws Exception {
        // An empty map means no tagStr and no navigationTitle.
        MarriageTagsActivity tags = open(driver.host(), new JavaOnlyMap());

        // With no navigationTitle, the header shows the screen's default title.
        assertEquals("管理我的标签", ((TextView) tags.findViewById(R.id.header_title)).getText().toString());
        // Pressing add with nothing typed shows the toast asking for 1 to 6 characters, and no tag
        // is added.
        AppDriver.click(tags, R.id.tags_new_add_btn);
        AppDriver.awaitToast("请输入1~6个字自定义标签");
        assertEquals(0, ((LableViewGroup) tags.findViewById(R.id.tags_me_group)).getChildCount());
    }

    @Test
    public void leavingTheTagsScreenWithoutConfirmingRejectsTheJsPromise() throws Exception {
        Activity host = driver.host();
        ReactApplicationContext ctx = new ReactApplicationContext(host);
        ctx.onHostResume(host);
        RNStartActivityModule module = new RNStartActivityModule(ctx);
        TestPromise promise = new TestPromise();
        // TestPromise records whether it settled and the code of any rejection.
        module.startMarriageTagsActivity(new JavaOnlyMap(), promise);
        MarriageTagsActivity tags = driver.follow(MarriageTagsActivity.class);

        // back out: the result the React context hands on has no data
        tags.onBackPressed();
        // The module is handed the result under request code 51, as the React context would pass
        // it on; the assertions below show this is the code the module settles the promise for.
        module.onActivityResult(host, 51, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertTrue(promise.settled);
        // A result without confirmed data is rejected with the code CANCELLED.
        assertEquals("CANCELLED", promise.rejectCode);
    }
}
