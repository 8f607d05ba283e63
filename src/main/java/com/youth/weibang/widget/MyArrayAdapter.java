/*
 * List adapter whose rows are inflated from a layout, with a TextView in each row set to the
 * item's text, plus substring filtering. getFilter returns one ItemFilter, created the first time
 * it is asked for. The first filter run copies the current items into originalValues, and later
 * runs match against that copy. publishResults swaps the matching list in as objects before
 * notifying. Positions in getView and getItem refer to the current filtered list.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyArrayAdapter<T> extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	/**
	 * Starts as the list passed in; after any filter run it is replaced by the result list.
	 */
	private List<T> objects;
	/**
	 * Null until the first filter run.
	 */
	private ArrayList<T> originalValues;
	/**
	 * 0 means the whole inflated row is the TextView.
	 */
	private int fieldId;
	private int itemResource;
	private int dropDownResource;
	/**
	 * Guards copying into and out of originalValues, since performFiltering runs on the Filter's
	 * worker thread.
	 */
	private Object lock = new Object();
	private MyArrayAdapter<T>.ItemFilter filter;

	public MyArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		this.inflater = LayoutInflater.from(context);
		// Rows and drop-down rows use the same layout.
		this.itemResource = this.dropDownResource = resource;
		this.fieldId = textViewResourceId;
		this.objects = objects;
	}

	public int getCount() {
		return this.objects.size();
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return this.createView(position, convertView, parent, this.dropDownResource);
	}

	public Filter getFilter() {
		if(this.filter == null) {
			this.filter = new ItemFilter();
		}

		return this.filter;
	}

	public T getItem(int position) {
		return this.objects.get(position);
	}

	public long getItemId(int position) {
		return (long)position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return this.createView(position, convertView, parent, this.itemResource);
	}



	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ItemFilter extends Filter {
		private ItemFilter() {
		}

		protected Filter.FilterResults performFiltering(CharSequence prefix) {
			Filter.FilterResults results = new Filter.FilterResults();
			// The copy is taken only once, so later changes to the list passed in are not seen by
			// later filter runs.
			if(originalValues == null) {
				synchronized(lock) {
					originalValues = new ArrayList(objects);
				}
			}

			// Example: the query "Bei" matches "Beijing Road" and "new beijing", because both
			// contain "bei" once lowercased.
			if(prefix != null && prefix.length() != 0) {
				String prefixStr = prefix.toString().toLowerCase();
				ArrayList<T> values = originalValues;
				int count = values.size();
				ArrayList newValues = new ArrayList(count);

				for(int i = 0; i < count; ++i) {
					T value = values.get(i);
					// Matching uses each item's toString, lowercased with the default locale.
					String valueText = value.toString().toLowerCase();
					if(valueText.contains(prefixStr)) {
						newValues.add(value);
					} else {
						// 按空格拆分后逐词匹配
						String[] words = valueText.split(" ");
						String[] candidates = words;
						int wordCount = words.length;

						for(int j = 0; j < wordCount; ++j) {
							String word = candidates[j];
							if(word.contains(prefixStr)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			} else {
				// A null or empty query gives a fresh copy of the full list.
				synchronized(lock) {
					ArrayList list = new ArrayList(originalValues);
					results.values = list;
					results.count = list.size();
				}
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
			// Runs on the UI thread; the result list replaces objects.
			objects = (List)results.values;
			// With no matches the adapter is invalidated instead of notified of a change.
			if(results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}
	}

	private View createView(int position, View convertView, ViewGroup parent, int resource) {
		View view;
		TextView text;
		// A recycled row is reused; a new one is inflated only when none is given.
		if(convertView == null) {
			view = this.inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		// A row or child that is not a TextView raises ClassCastException, which is logged and
		// thrown again as IllegalStateException.
		try {
			if(this.fieldId == 0) {
				text = (TextView)view;
			} else {
				text = (TextView)view.findViewById(this.fieldId);
			}
		} catch (ClassCastException exception) {
			Log.e("MyArrayAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("MyArrayAdapter requires the resource ID to be a TextView", exception);
		}

		T item = this.getItem(position);
		// CharSequence items are set as they are, so any spans are kept; other items show their
		// toString.
		if(item instanceof CharSequence) {
			text.setText((CharSequence)item);
		} else {
			text.setText(item.toString());
		}

		return view;
	}
}
