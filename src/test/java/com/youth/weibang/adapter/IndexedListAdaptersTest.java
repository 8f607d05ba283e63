/*
 * Checks the letter-indexed adapters. City rows show a letter header only where the sort key's
 * first letter changes and report each shown header letter to a listener; section lookups map
 * letters to rows. Contact rows mark already added contacts, report their letters to a side index,
 * and toggle selection through a listener that edits the shared checked list.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CityMapInfo;
import com.youth.weibang.def.PhoneContactsDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists with a letter index: cities and phone contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndexedListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The first letter of the sort key decides the city's section.
     */
    private static CityMapInfo city(String name, String sortKey) {
        CityMapInfo c = new CityMapInfo();
        c.setCityName(name);
        c.setSortKey(sortKey);
        return c;
    }

    @Test
    public void cityRowsHeadEachLetterAndTellTheIndexBar() {
        CityListAdapter adapter = new CityListAdapter(activity, Arrays.asList(
                city("北京", "beijing"), city("保定", "baoding"), city("重庆", "chongqing")));
        final List<String> shown = new ArrayList<>();
        // sectionListener is a field set directly rather than through a setter.
        adapter.sectionListener = shown::add;
        View first = adapter.getView(0, null, null);
        assertEquals("B", ((TextView) first.findViewById(R.id.cityitem_char_index)).getText().toString());
        // "baoding" shares B with the row above, so its header is hidden.
        assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.cityitem_char_index).getVisibility());
        assertEquals("重庆", ((TextView) adapter.getView(2, null, null).findViewById(R.id.citylist_city_tv)).getText().toString());
        // A letter is reported only when its header is shown: B at row 0, C at row 2, nothing at
        // row 1.
        assertEquals(Arrays.asList("B", "C"), shown);
        assertEquals(2, adapter.getPositionForSection(3));   // "#", A, B, C
        // A, which has no cities, gives -1.
        assertEquals(-1, adapter.getPositionForSection(1));
        assertEquals(1, adapter.getSectionForPosition(2));
    }

    private static PhoneContactsDef contact(String name, String sortKey, boolean added) {
        PhoneContactsDef c = new PhoneContactsDef();
        c.setPersonName(name);
        // Numbers differ per contact: "1385" for "lilei", "1389" for "hanmeimei".
        c.setPhoneNum("138" + sortKey.length());
        c.setSortKey(sortKey);
        c.setHasAdd(added);
        return c;
    }

    @Test
    public void contactRowsReportChecksAndShowAddedOnes() {
        final List<PhoneContactsDef> checked = new ArrayList<>();
        PhoneContactsDef li = contact("李雷", "lilei", false);
        PhoneContactsDef han = contact("韩梅梅", "hanmeimei", true);
        // The checked list is both the adapter's selection and what the listener edits.
        PhoneContactsAdapter1 adapter = new PhoneContactsAdapter1(activity, Arrays.asList(han, li), checked,
                new PhoneContactsAdapter1.ContactSelectListener() {
                    @Override
                    public void onSelected(PhoneContactsDef contact) {
                        checked.add(contact);
                    }

                    @Override
                    public void onDeselected(PhoneContactsDef contact) {
                        checked.remove(contact);
                    }
                });
        final List<String> sections = new ArrayList<>();
        adapter.setSideIndexListener(sections::add);
        View added = adapter.getView(0, null, null);
        // The already added contact shows the added label in place of the check box.
        assertEquals(View.VISIBLE, added.findViewById(R.id.contacts_added_tv).getVisibility());
        assertEquals(View.GONE, added.findViewById(R.id.contacts_add_cb).getVisibility());
        View row = adapter.getView(1, null, null);
        assertEquals("李雷", ((TextView) row.findViewById(R.id.contacts_name)).getText().toString());
        // The sections are reported as rows 0 and 1 are drawn.
        assertEquals(Arrays.asList("H", "L"), sections);
        // The first click calls onSelected and the second calls onDeselected, leaving the list
        // empty.
        row.findViewById(R.id.contacts_add_cb).performClick();
        assertEquals(Arrays.asList(li), checked);
        row.findViewById(R.id.contacts_add_cb).performClick();
        assertEquals(0, checked.size());
    }
}
