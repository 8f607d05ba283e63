/*
 * Lists phone contacts with a check box for contacts not yet added. The first row of each letter
 * group shows an alphabetic header, and SectionIndexer lookups serve a side letter bar. The
 * constructor maps each first letter, or "#", to the first list index that carries it, then sorts
 * the distinct letters into sectionLetters. Headers group correctly only when contacts arrive
 * ordered by sort key. Check-box clicks report to a ContactSelectListener, which keeps the shared
 * checkedContacts list up to date, and then refresh the list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PhoneContactsDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.SectionListener;
import com.youth.weibang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * 通讯录列表适配器
 */
public class PhoneContactsAdapter1 extends BaseAdapter implements SectionIndexer {


    private Activity activity;
    private LayoutInflater inflater;
    private List<PhoneContactsDef> contacts;

    /**
     * Letters of the side bar from resources; getPositionForSection indexes into this array by the
     * bar's section index.
     */
    private String[] indexLetters;
    /**
     * The distinct letters present in contacts, sorted; "#" sorts before "A" because its character
     * code is lower.
     */
    private String[] sectionLetters;
    /**
     * Maps each letter to the first list index whose sort key starts with it.
     */
    private HashMap<String, Integer> letterPositions;
    private SectionListener sideIndexListener;
    private ContactSelectListener selectListener = null;
    private boolean singleMode;

    /**
     * The caller's list, held by reference; isChecked reads it, and single mode clears it.
     */
    private List<PhoneContactsDef> checkedContacts;

    class ContactViewHolder {
        TextView indexText;
        TextView nameText;
        TextView numText;
        TextView addedText;
        PrintCheck checkBox;
    }

    public interface ContactSelectListener {
        void onSelected(PhoneContactsDef contact);
        void onDeselected(PhoneContactsDef contact);
    }

    /**
     * contacts must be non-null here, because the loop below calls size on it even though getCount
     * tolerates null.
     */
    public PhoneContactsAdapter1(Activity activity, List<PhoneContactsDef> contacts, List<PhoneContactsDef> checkedContacts, ContactSelectListener listener) {
        this.singleMode = false;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.contacts = contacts;
        this.indexLetters = activity.getResources().getStringArray(R.array.alpha_index);
        this.letterPositions = new HashMap<String, Integer>();
        this.selectListener = listener;
        this.checkedContacts = checkedContacts;

        // Only the first occurrence of each letter is kept: sort keys "bob", "Ann", "ben" give B
        // to 0 and A to 1.
        for (int i=0; i<contacts.size(); i++) {
            PhoneContactsDef def = contacts.get(i);
            String ch = letterOf(def.getSortKey());
            if (!letterPositions.containsKey(ch)) {
                letterPositions.put(ch, i);
            }
        }

        Set<String> set = letterPositions.keySet();
        List<String> letters = new ArrayList<String>(set);
        Collections.sort(letters);
        sectionLetters = new String[letters.size()];
        sectionLetters = letters.toArray(sectionLetters);
    }

    @Override
    public int getCount() {
        return this.contacts != null ? this.contacts.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // A position of -1, which is asked for as the row above the first, returns an empty
        // placeholder instead of throwing.
        return this.contacts != null && this.contacts.size() > 0 && position >= 0 ?
                this.contacts.get(position) : new PhoneContactsDef();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = inflater.inflate(R.layout.list_item_add_friend_from_contact, null);
            holder.indexText = (TextView) convertView.findViewById(R.id.contacts_index_char);
            holder.nameText = (TextView) convertView.findViewById(R.id.contacts_name);
            holder.numText = (TextView) convertView.findViewById(R.id.contacts_num);
            holder.addedText = (TextView) convertView.findViewById(R.id.contacts_added_tv);
            holder.checkBox = (PrintCheck) convertView.findViewById(R.id.contacts_add_cb);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        PhoneContactsDef item = (PhoneContactsDef) getItem(position);
        holder.nameText.setText(item.getPersonName());
        holder.numText.setText(item.getPhoneNum());

        if (item.isHasAdd()) {
            holder.addedText.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.addedText.setVisibility(View.GONE);
        }


        String curChar = letterOf(item.getSortKey());
        // For position 0, preChar is a space, which letterOf never returns, so the first row
        // always shows its header.
        PhoneContactsDef preItem = (PhoneContactsDef) getItem(position - 1);
        String preChar = position - 1 >= 0 ? letterOf(preItem.getSortKey()) : " ";


        if (!preChar.equals(curChar)) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(curChar);
            // sideIndexListener must be set before the list renders, because it is called here
            // without a null check.
            sideIndexListener.onSectionChanged(curChar);
        } else {
            holder.indexText.setVisibility(View.GONE);
        }

        // The check state is recomputed on every bind, so a recycled row never keeps another
        // contact's tick.
        holder.checkBox.setChecked(isChecked(item));

        final PhoneContactsDef contact = item;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintCheck cb = (PrintCheck) v;
                if (cb != null) {
                    // Unchecking is only reported here; isChecked changes only after the listener
                    // removes the contact from checkedContacts.
                    if (isChecked(contact)) {
                        if (selectListener != null) {
                            selectListener.onDeselected(contact);
                        }
                    }
                    else {
                        if (singleMode) {
                            // Single mode empties the shared list before reporting, so once the
                            // listener adds the new pick it is the only checked contact.
                            checkedContacts.clear();
                            if (selectListener != null) {
                                selectListener.onSelected(contact);
                            }
                        }
                        else {
                            // Multi mode caps the selection at 20: with 20 already checked, the
                            // next click shows a toast, resets the box and reports nothing.
                            if (checkedContacts.size() >= 20) {
                                ToastUtils.show(activity, "单次添加不超过20人");
                                cb.setChecked(false);
                                return;
                            }
                            if (selectListener != null) {
                               selectListener.onSelected(contact);
                            }
                        }
                    }
                    // The refresh rebinds every row, so check marks follow the listener's changes
                    // to checkedContacts.
                    notifyDataSetChanged();
                }
            }
        });


        return convertView;
    }

    @Override
    public Object[] getSections() {
        // The bar gets no labels from here; its index is turned into a position by
        // getPositionForSection through indexLetters.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex refers to indexLetters, and the loop finds that letter's slot in
        // sectionLetters; a bar letter with no matching contact, such as "C" with no C names,
        // returns -1.
        String ch = indexLetters[sectionIndex];
        int sectionPos = -1;

        Timber.i("getPositionForSection >>> sectionPos = %s", sectionPos);

        for (int i=0; i<sectionLetters.length; i++) {
            if (sectionLetters[i].equals(ch)) {
                sectionPos = i;
            }
        }

        Timber.i("getPositionForSection >>> sectionPos = %s", sectionPos);

        if (sectionPos != -1) {
            if (sectionPos >= sectionLetters.length) {
                sectionPos = sectionLetters.length - 1;
            }

            String alpha = sectionLetters[sectionPos];
            Timber.i("getPositionForSection >>> alpha = %s", alpha);
            // Returns the first list position for the letter: in the example above, "A" gives 1.
            return letterPositions.get(alpha);
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the position's slot in sectionLetters, or 0 when its letter is absent.
        PhoneContactsDef item = (PhoneContactsDef) getItem(position);
        String curChar = letterOf(item.getSortKey());
        for (int i=0; i<sectionLetters.length; i++) {
            if (sectionLetters[i].equals(curChar)) {
                return i;
            }
        }
        return 0;
    }

    public void setSideIndexListener(SectionListener listener) {
        this.sideIndexListener = listener;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    /**
     * Swaps the shared list without refreshing the rows.
     */
    public void setCheckedContacts(List<PhoneContactsDef> list) {
        this.checkedContacts = list;
    }

    /**
     * Maps a sort key to its uppercase first Latin letter, or to "#" for null, blank or any other
     * first character: " zhang" gives "Z" and "9ab" gives "#".
     */
    private String letterOf(String str) {

        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char ch = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+");
        Matcher matcher = pattern.matcher((ch + ""));
        if (matcher.matches()){
            return (ch + "").toUpperCase();
        } else {
            return "#";
        }
    }

    public boolean isChecked(PhoneContactsDef contact) {
        if (checkedContacts != null && checkedContacts.size() > 0) {
            // contains uses PhoneContactsDef equality, which decides whether a separately built
            // contact counts as checked.
            return checkedContacts.contains(contact);
        }
        return false;
    }

}
