/*
 * Checks the app's preference helpers against their other entry points. Values written through
 * PrefsHelper are read back through WbShared and ThemeUtils2, and the other way round. The tests
 * share only the Robolectric application context, whose preferences start empty in each test, so
 * each test writes what it reads. They cover the login flag, the per-user file chosen from the
 * stored user id, hidden sessions, saved accounts, and the mapping from skin to style and colour.
 */
package com.youth.weibang.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;

import com.calnovan.common.shareprefs.WbShared;
import com.youth.weibang.R;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefsHelperTest {

    /**
     * The application context; every store opened here uses the same files, whichever helper opens
     * them.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void loginStateIsReadBackFromTheStore() {
        PrefsHelper.putString(ctx, PrefsHelper.PREFS_NAME, PrefsHelper.KEY_LOGIN_NAME, "13800138000");
        PrefsHelper.putString(ctx, PrefsHelper.PREFS_NAME, PrefsHelper.KEY_USER_ID, "u1");
        // The login flag set here is what both isLoggedIn and ThemeUtils2.isReconnect read back.
        PrefsHelper.setLoggedIn(ctx, true);

        // another file name for the same app file, read through a fresh preference object
        assertEquals("13800138000", WbShared.getString(ctx, WbShared.WB_APP, PrefsHelper.KEY_LOGIN_NAME));
        assertEquals("13800138000", PrefsHelper.getPhoneNumber(ctx));
        assertTrue(PrefsHelper.isLoggedIn(ctx));
        assertTrue(ThemeUtils2.isReconnect(ctx));

        // Clearing through ThemeUtils2 resets the login status that PrefsHelper reports.
        ThemeUtils2.clear(ctx);
        assertFalse(PrefsHelper.getLoginStatus(ctx));
        // A key that was never written reads as an empty string, not null.
        assertEquals("", PrefsHelper.getString(ctx, PrefsHelper.PREF_FILE, "never_written"));
    }

    @Test
    public void userFileFollowsTheSignedInUser() {
        PrefsHelper.putString(ctx, PrefsHelper.PREFS_NAME, PrefsHelper.KEY_USER_ID, "u2");
        // init runs after the user id is stored, and the user file then carries that id, here
        // user_security_prefs_u2.
        PrefsHelper.init(ctx);
        PrefsHelper.putBoolean(ctx, PrefsHelper.USER_PREFS, "hobby_label_disturb", true);
        assertTrue(WbShared.getBoolean(ctx, "user_security_prefs_u2", "hobby_label_disturb"));
        // The flag went only to the user file, so the main file reads false.
        assertFalse(PrefsHelper.getBoolean(ctx, PrefsHelper.PREFS_NAME, "hobby_label_disturb"));
    }

    @Test
    public void hiddenSessionsAndAccountsRoundTrip() {
        ThemeUtils2.hideSession(ctx, "g1");
        ThemeUtils2.hideSession(ctx, "g2");
        // Showing g1 again removes only g1 from the hidden set; g2 stays hidden.
        ThemeUtils2.showSession(ctx, "g1");
        assertFalse(PrefsHelper.getHiddenSessionIds(ctx).contains("g1"));
        assertTrue(PrefsHelper.getHiddenSessionIds(ctx).contains("g2"));

        List<Pair<String, String>> accounts = new ArrayList<>();
        accounts.add(new Pair<>("138", "pw"));
        ThemeUtils2.saveLoginAccounts(ctx, accounts);
        // Setting an empty password keeps the account in the list, with an empty second value.
        ThemeUtils2.setAccountPassword(ctx, "138", "");
        List<Pair<String, String>> back = ThemeUtils2.getLoginAccounts(ctx);
        assertEquals(1, back.size());
        assertEquals("138", back.get(0).first);
        assertEquals("", back.get(0).second);
    }

    @Test
    public void skinChoiceGivesItsStyleAndColour() {
        // With no skin chosen yet, the app theme is Weibang7.
        assertEquals(R.style.youth_weibang_Skin_Weibang7, ThemeUtils2.getAppTheme(ctx));
        // Choosing the green face stores Weibang4. getThemeValue maps that style to 2, and its
        // theme_color attribute resolves to the same colour that getThemeColor returns.
        ThemeUtils2.applySkin(ctx, ThemeUtils2.FACE_GREEN);
        assertEquals(R.style.youth_weibang_Skin_Weibang4, PrefsHelper.getSkin(ctx));
        assertEquals("#3CB371", ThemeUtils.getThemeColor(ctx));
        assertEquals(2, ThemeUtils.getThemeValue(R.style.youth_weibang_Skin_Weibang4));
        assertEquals(0xFF3CB371, ThemeUtils.getAttrColor(new android.view.ContextThemeWrapper(ctx,
                R.style.youth_weibang_Skin_Weibang4), R.attr.theme_color));
        // An empty string falls back to 0xFF404040 rather than failing.
        assertEquals(0xFF404040, ThemeUtils.parseColor(""));
        // A six-digit code without a hash sign is accepted and given a fully opaque alpha.
        assertEquals(0xFF00FF00, ThemeUtils.parseColor("00FF00"));
    }
}
