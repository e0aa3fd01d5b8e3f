/*
 * Feeds a list that mixes section headers, two-sided comparison rows and one loading row. The
 * loading row is kept last while items are added, until finishLoading removes it. getItemViewType
 * sorts each ResultListItem into item, header or loading, and getView inflates the matching
 * layout. For comparison rows, the winner code picks the separator icon and which side is drawn in
 * Goldenrod.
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
import com.fennolia.masterphone.benchmarks.BenchmarkGroup;
import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.utils.Utility;

import java.util.ArrayList;

public class TreeAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_LOADING = 2;
	/**
	 * View type values must run from 0 to getViewTypeCount() - 1, so the count is the highest type
	 * plus one, which is 3.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_LOADING + 1;
	 
	private ArrayList<ResultListItem> mData = new ArrayList<ResultListItem>();
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Built with the no-argument constructor, so isLoading is true and getItemViewType reports it
	 * as TYPE_LOADING.
	 */
	private ResultListItem loadingItem = new ResultListItem();
	
	public TreeAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// The list starts with only the loading row, so a fresh adapter shows that row.
		mData.add(loadingItem);
	}
	 
	public void addItem(String titleText, String leftText, int winner, String rightText) {
		addItem(new ResultListItem(titleText, leftText, winner, rightText));
	}
	
	public void addHeaderItem(BenchmarkGroup group) {
		addItem(new ResultListItem(group));
	}
	
	/**
	 * The loading row is removed, the item is appended, and the loading row is appended again, so
	 * it stays last. For example, [loading] becomes [header, loading]. This also adds the loading
	 * row back after finishLoading has removed it.
	 */
	public void addItem(ResultListItem item) {
		mData.remove(loadingItem);
		mData.add(item);
		mData.add(loadingItem);
		notifyDataSetChanged();
	}
	
	public int getLoadingItemPosition() {
		// When the loading row is absent, this returns the last position instead, or -1 for an
		// empty list.
		return ((mData.indexOf(loadingItem) == -1) ? mData.size() - 1 : mData.indexOf(loadingItem));
	}
	
	public void finishLoading() {
		mData.remove(loadingItem);
		notifyDataSetChanged();
	}
	 
	@Override
	public int getItemViewType(int position) {
		ResultListItem item = getItem(position);
		// The loading flag is checked first, then isHeader. Anything else is a comparison row.
		return item.isLoading() ? TYPE_LOADING : (item.isHeader ? TYPE_HEADER : TYPE_ITEM);
	}
	 
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}
	 
	@Override
	public int getCount() {
		return mData.size();
	}
	 
	@Override
	public ResultListItem getItem(int position) {
		return mData.get(position);
	}
	 
	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// A new holder is created and a new row inflated on every call, and convertView's old
		// value is replaced.
		ViewHolder holder = new ViewHolder();
		
		switch (type) {
			case TYPE_ITEM:
				ResultListItem item = mData.get(position);
				
				convertView = mInflater.inflate(R.layout.list_item, null);

				holder.titleTextView = (TextView) convertView.findViewById(R.id.listItemTitleTextView);
				holder.leftTextView = (TextView) convertView.findViewById(R.id.listItemLeftText);
				holder.separatorImageView = (ImageView) convertView.findViewById(R.id.listItemSeparatorImageView);
				holder.rightTextView = (TextView) convertView.findViewById(R.id.listItemRightText);
				
				holder.titleTextView.setText(item.getTitleText());
				holder.leftTextView.setText(item.getLeftText());
				// The separator icon comes from the winner code, and its height is reset to
				// WRAP_CONTENT so that icon sets the row's height.
				holder.separatorImageView.setImageResource(getImageForTestResult(item.getWinner()));
				holder.separatorImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.rightTextView.setText(item.getRightText());
				// Matches the icons: WON highlights the left value and LOST highlights the right
				// value.
				if(item.getWinner() == BenchmarkResult.WON)
					holder.leftTextView.setTextColor(context.getResources().getColor(R.color.Goldenrod));
				if(item.getWinner() == BenchmarkResult.LOST)
					holder.rightTextView.setTextColor(context.getResources().getColor(R.color.Goldenrod));
				break;
			case TYPE_HEADER:
				BenchmarkGroup group = mData.get(position).getGroup();
				
				convertView = mInflater.inflate(R.layout.list_header_item, null);
				
				holder.headerTextView = (TextView) convertView.findViewById(R.id.headerTextView);				
				// The header text is the string resource looked up by the group's enum constant
				// name. The group icon is drawn above the text, because the second argument of
				// setCompoundDrawablesWithIntrinsicBounds is the top drawable.
				holder.headerTextView.setText(Utility.getStringResourceByName(context,
						group.name()));
				holder.headerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 
						getImageForTest(group), 0, 0);
				break;
			case TYPE_LOADING:
				convertView = mInflater.inflate(R.layout.list_loading, null);
				break;
		}
		// Every row type is tagged with its holder, and only the fields for that type are filled.
		convertView.setTag(holder);
		return convertView;
	}
	
	private int getImageForTest(BenchmarkGroup test) {
		int imageId;
		// Any group not listed falls back to grey_line. A null group makes the enum switch throw
		// NullPointerException.
		switch(test) {
			case PROCESSOR :
				imageId = R.drawable.calculator;
				break;
			case MEMORY :
				imageId = R.drawable.memory;
				break;
			case IO :
				imageId = R.drawable.disk;
				break;
			case DISPLAY :
				imageId = R.drawable.mobile_icon;
				break;
			case CAMERA :
				imageId = R.drawable.photo;
				break;
			case OS :
				imageId = R.drawable.android;
				break;
			default :
				imageId = R.drawable.grey_line;
				break;
		}
		return imageId;
	}
	
	private int getImageForTestResult(int winner) {
		// grey_line covers every winner value other than WON and LOST, for example TIE.
		int imageId = R.drawable.grey_line;
		// WON gives checkmark and LOST gives delete, matching the Goldenrod highlight of the left
		// or right value in getView.
		if(winner == BenchmarkResult.WON) {
			imageId = R.drawable.checkmark;
		}
		if(winner == BenchmarkResult.LOST) {
			imageId = R.drawable.delete;
		}
		return imageId;
	}
	
	/**
	 * Holds the views of a list row.
	 */
	public static class ViewHolder {
		/**
		 * Only headerTextView is set for header rows, only the other four for comparison rows, and
		 * none for the loading row.
		 */
		public TextView headerTextView;
		public TextView titleTextView;
		public TextView leftTextView;
		public ImageView separatorImageView;
		public TextView rightTextView;
	}
}
