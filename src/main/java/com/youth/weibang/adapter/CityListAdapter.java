/*
 * Lists cities with a letter header above the first city of each group, and supports fast
 * scrolling by letter through SectionIndexer. The constructor records, for each sort letter, the
 * position of the first city that carries it, and keeps the letters sorted as the section titles.
 * The index lookups and getView all get letters from each city's sort key through getSortLetter.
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
import com.youth.weibang.def.CityMapInfo;
import com.youth.weibang.ui.SectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	private List<CityMapInfo> cities;
	private String[] sections;
    private Activity activity;

	private HashMap<String, Integer> sectionPositions;
	private String[] sectionTitles;

	public SectionListener sectionListener;

	public CityListAdapter(Activity activity, List<CityMapInfo> list) {
        this.activity = activity;
		inflater = activity.getLayoutInflater();
		cities = list;
		// sections holds the full alphabet from the alpha_index resource and is what
		// getPositionForSection indexes; sectionTitles holds only the letters that occur.
		sections = activity.getResources().getStringArray(R.array.alpha_index);
		sectionPositions = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			String firstChar = getSortLetter(list.get(i).getSortKey());
			if (!sectionPositions.containsKey(firstChar)) {
				sectionPositions.put(firstChar, i);
			}
		}
		Set<String> keySet = sectionPositions.keySet();
		ArrayList<String> positionkeyList = new ArrayList<String>(keySet);
		// Sorting puts "#" ahead of the letters, because '#' comes before 'A' in character order.
		Collections.sort(positionkeyList);
		sectionTitles = new String[positionkeyList.size()];
		positionkeyList.toArray(sectionTitles);
	}

    /**
     * The first non-blank character, upper-cased, if it is an ASCII letter; otherwise "#", as it
     * is for null and blank keys. "beijing" gives "B" and "3city" gives "#".
     */
    private String getSortLetter(String sortKey) {
	    if (sortKey == null) {
	        return "#";
	    }
	    
	    if (sortKey.trim().length() == 0) {
	        return "#";
	    }
	    char first = sortKey.trim().substring(0, 1).charAt(0);
	    
	    Pattern pattern = Pattern.compile("^[A-Za-z]+");
	    if (pattern.matcher(first + "").matches()) {
	        return (first + "").toUpperCase();
	    } else {
	        return "#";
	    }
    }

	class ViewHolder {
	    TextView cityName;
		TextView charIndex;
	}

	@Override
	public int getCount() {
	    if(cities == null) {
	        return 0;
	    }
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Turns an index into the full alphabet into the first list position of that letter, or -1
		// when no city starts with it.
		String firstChar = sections[section];
		int sectionIndex = -1;
		int nextIndex = -1;
		
		for (int i=0; i<sectionTitles.length; i++) {
            if (sectionTitles[i].equals(firstChar)) {
                sectionIndex = i;
            }
		}
		
		if (sectionIndex == -1) {
		    return -1;
		}
		
		if (sectionIndex >= 0 && sectionIndex < sectionTitles.length ) {
	        nextIndex = sectionIndex;
	    }
        
        if (nextIndex >= sectionTitles.length) {
            nextIndex = sectionTitles.length - 1;
        }
        String sectionTitle = sectionTitles[nextIndex];
        return sectionPositions.get(sectionTitle);
	}

	@Override
	public int getSectionForPosition(int position) {
		String sectionTitle = getSortLetter(cities.get(position).getSortKey());
		for (int i=0; i<sectionTitles.length; i++) {
            if (sectionTitles[i].equals(sectionTitle)) {
                return i;
            }
        }
	    // A position whose letter is not among the titles falls back to section 0.
	    return 0;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView;
		ViewHolder holder;
		if (convertView == null) {
			currentView = inflater.inflate(R.layout.activity_citylist_item, null);
			holder = new ViewHolder();
			holder.cityName = (TextView) currentView.findViewById(R.id.citylist_city_tv);
			holder.charIndex = (TextView) currentView.findViewById(R.id.cityitem_char_index);
			holder.cityName.setTag(cities.get(position).getCityCode());
			currentView.setTag(holder);
		} else {
			currentView = convertView;
			holder = (ViewHolder) currentView.getTag();
		}
		
	    holder.cityName.setText(cities.get(position).getCityName());
	    holder.cityName.setTag(cities.get(position).getCityCode());
		String fl = getSortLetter(cities.get(position).getSortKey());
		String pfl = " ";
		// Position 0 is compared with a space, which no sort letter equals, so the first row
		// always shows its header.
		if (position - 1 >= 0)
			pfl = getSortLetter(cities.get(position-1).getSortKey());
		if (!pfl.equals(fl)) {
			holder.charIndex.setVisibility(View.VISIBLE);
			holder.charIndex.setText(fl);
            // sectionListener must be set before rows are bound, because it is called without a
            // null check whenever a header is shown.
            sectionListener.onSectionChanged(fl);
		} else {
			holder.charIndex.setVisibility(View.GONE);
		}

		return currentView;
	}

}
