/*
 * Shows a flat list of label and value rows. Rows are backed by StatsItem objects that addItem
 * appends. getView inflates stats_item for each position, colors certain rows with a dark
 * background and light text, and shows a more-info icon when the item carries a related
 * ChallengeResult.
 */
package com.fennolia.masterphone.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.masterphone.R;
import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.beans.StatsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom adapter to display stats into a list view.
 *
 */
public class StatsAdapter extends BaseAdapter {
	
	// Attributes
	private List<StatsItem> items;
	private LayoutInflater mInflater;
	private Context context;
	
	/**
	 * Creates a new instance of the adapter.
	 * @param context
	 */
	public StatsAdapter(Context context) {
		// The list starts empty, and addItem only appends to it.
		items = new ArrayList<StatsItem>();
		this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Adds a new item into the list.
	 * @param label Item label.
	 * @param value Item value.
	 */
	public void addItem(String label, String value) {
		items.add(new StatsItem(label, value));
	}
	
	/**
	 * Passing a relatedChallenge is what makes getView show the more-info icon for this row.
	 */
	public void addItem(String label, String value, ChallengeResult relatedChallenge) {
		items.add(new StatsItem(label, value, relatedChallenge));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		StatsItem item = (StatsItem) getItem(position);
		// A new row is inflated on every call, and convertView is not reused.
		View returnView = mInflater.inflate(R.layout.stats_item, viewGroup, false);
		
		// Rows are colored in pairs after the first one. Position 0 matches the first test,
		// positions 3 and 4 match because (3+1)%4 is 0 and 4%4 is 0, then 7 and 8, and so on.
		// Positions 1, 2, 5 and 6 keep the layout's colors.
		if(position % 4 == 0 || (position + 1)%4 == 0) {
			returnView.setBackgroundColor(context.getResources().getColor(R.color.BlueGradientEnd));
			((TextView) returnView.findViewById(R.id.statsItemLabeltextView)).setTextColor(
					context.getResources().getColor(R.color.WhiteSmoke));
			((TextView) returnView.findViewById(R.id.statsItemValueTextView)).setTextColor(
					context.getResources().getColor(R.color.WhiteSmoke));
		}

		TextView label = (TextView) returnView.findViewById(R.id.statsItemLabeltextView);
		TextView value = (TextView) returnView.findViewById(R.id.statsItemValueTextView);
		ImageView moreInfoImageView = (ImageView) returnView.findViewById(R.id.statsMoreInfoImageView);
		
		label.setText(item.getLabel());
		value.setText(item.getValue());
		// Without a related challenge the icon keeps whatever visibility the layout gives it.
		if(item.getRelatedChallenge() != null)
			moreInfoImageView.setVisibility(View.VISIBLE);
		
		return returnView;
	}

}
