/*
 * Backs a search-history dropdown with a list of strings and shows at most the first ten as text
 * rows. Its Filter ignores the typed prefix and always publishes the whole current list. It then
 * notifies observers that the data changed, or that it is invalid when the list is empty.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalrarex.R;

import java.util.List;

public class HistorySearchAdapter extends BaseAdapter implements Filterable {
	private Context context;
	public List<String> list;
	
	public HistorySearchAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Caps the row count at ten: 15 entries give 10, 4 give 4, and a null or empty list gives
		// 0.
		int count = 0;
		if (list != null && list.size() > 0 && list.size() < 11) {
			count = list.size();
		} else {
			if (list != null && list.size() > 0 && list.size() > 10) {
				count = 10;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call; the passed-in view is not reused.
		view = View.inflate(context, R.layout.item_history_search, null);
		ViewHolder holder = new ViewHolder();

		holder.tv_history = (TextView) view.findViewById(R.id.tv_history);
		view.setTag(holder);
		String strHistory = list.get(position);
		holder.tv_history.setText(strHistory);
		return view;
	}

	private ArrayFilter mFilter;

	@Override
	public Filter getFilter() {
		// The filter is created on the first call, and later calls return the same instance.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	static class ViewHolder {
		public TextView tv_history;
	}

	private class ArrayFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults result = new FilterResults();
			result.values = list;
			result.count = list.size();
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence sequence,
				FilterResults result) {
			// Stores the published list back into list. A count of zero invalidates the data set
			// instead of reporting a change.
			list = (List<String>) result.values;
			if (result.count > 0) {
				HistorySearchAdapter.this.notifyDataSetChanged();
			} else {
				HistorySearchAdapter.this.notifyDataSetInvalidated();
			}
		}

	}

}
