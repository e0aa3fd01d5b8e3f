/*
 * Backs an expandable list of past challenges, where each group is one challenge and its single
 * child shows that challenge's scores. Each ChallengeResult passed to add becomes a HistoryEntry
 * that pairs a HistoryGroupItem header (opponent, model, date, outcome) with the result itself.
 * Every add goes through add(HistoryEntry), which appends to the shared list and then notifies
 * observers through the DataSetObservable that the list view registers with. getGroupView and
 * getChildView inflate the closed, expanded or child layout ids given to the constructor and fill
 * them from the entry at groupPosition.
 */
package com.fennolia.masterphone.layout;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.masterphone.R;
import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.beans.HistoryEntry;
import com.fennolia.masterphone.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class HistoryExpandableAdapter implements ExpandableListAdapter {

	// Attributes 
	private final List<HistoryEntry> objects = new ArrayList<HistoryEntry>();
    /**
     * Holds the observers that the list registers through registerDataSetObserver; add reaches
     * them through notifyDataSetChanged.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    private final Context context;
    /**
     * Layout resource ids: the closed one is inflated for collapsed groups, the expanded one for
     * open groups, and childView for the single child row.
     */
    private final Integer groupClosedView;
    private final Integer groupExpandedView;
    private final Integer childView;
    
    private final LayoutInflater inflater;
	
	public HistoryExpandableAdapter(final Context context, final int groupClosedView, 
			final int groupExpandedView, final int childView) {
        this.context = context;
        this.groupClosedView = groupClosedView;
        this.groupExpandedView = groupExpandedView;
        this.childView = childView;
        // The inflater comes from the given context and is reused for every row.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	/*/////////////// Custom methods ///////////////*/
	
	public void add(ChallengeResult challengeResult) {
		// TIED is the starting value, and whichever comparison holds replaces it. For example, 120
		// against 95 gives WON, and 80 against 80 keeps TIED.
		int result = HistoryGroupItem.TIED;
		
		if(challengeResult.getMyTotalScore() > challengeResult.getOponentTotalScore())
			result = HistoryGroupItem.WON;
		
		if(challengeResult.getMyTotalScore() == challengeResult.getOponentTotalScore())
			result = HistoryGroupItem.TIED;
		
		if(challengeResult.getMyTotalScore() < challengeResult.getOponentTotalScore())
			result = HistoryGroupItem.LOST;
		
		// The header keeps only the computed outcome code, and the scores stay in the
		// ChallengeResult stored as the entry's value.
		HistoryGroupItem group = new HistoryGroupItem(challengeResult.getOponentName(), challengeResult.getOpponentModelName(),
				challengeResult.getChallengeDate(), result);
		
		HistoryEntry newEntry = new HistoryEntry(group, challengeResult);
		
		add(newEntry);
	}
	
    /**
     * Appends the given entry to the internal list and notifies the observers.
     */
    public void add(HistoryEntry group) {
        getObjects().add(group);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        getDataSetObservable().notifyChanged();
    }

    public void notifyDataSetInvalidated() {
        getDataSetObservable().notifyInvalidated();
    }
    
    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        getDataSetObservable().registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        getDataSetObservable().unregisterObserver(observer);
    }

	@Override
	public int getGroupCount() {
		return getObjects().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child: the ChallengeResult of that entry.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the HistoryGroupItem header. A position outside the list makes List.get throw
		// IndexOutOfBoundsException.
		return getObjects().get(groupPosition).getKey();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getObjects().get(groupPosition).getValue();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent)
	 {
		HistoryGroupItem groupItem = objects.get(groupPosition).getKey();
		
		// Each call inflates a new row, picking the layout by expanded state and ignoring
		// convertView. The parent is passed with attachToRoot false, so the row takes the parent's
		// layout params but is not added to it.
		final View view = inflater.inflate((isExpanded ? getGroupExpandedView() : getGroupClosedView()),	parent, false);
		// The group row is tagged with the whole HistoryEntry, while child rows are tagged with
		// only its ChallengeResult.
		view.setTag(getObjects().get(groupPosition));
		
		TextView opponentName  = (TextView) view.findViewById(R.id.historyGroupOpponentNameTextView);
	    TextView opponentModel = (TextView) view.findViewById(R.id.historyGroupOpponentModelTextView);
	    TextView date          = (TextView) view.findViewById(R.id.historyGroupDateTextView);
	    ImageView resultImage  = (ImageView) view.findViewById(R.id.historyGroupResultImageView);
	    
	    opponentName.setText(groupItem.getOpponentName());
	    // A null or empty model name shows the unknown string resource instead.
	    opponentModel.setText((TextUtils.isEmpty(groupItem.getOpponentModel())) ? context.getResources().getString(R.string.unknown) : groupItem.getOpponentModel());
	    date.setText(Utility.SHORT_DATE_FORMAT.format(groupItem.getChallengeDate()));
	    // WON shows king_phone sized to 65 by 65 and LOST shows sad_mobile at 52 by 52. These
	    // sizes are pixels, because LayoutParams use pixels. TIED leaves the image as the layout
	    // defines it.
	    switch(groupItem.getChallengeResult()) {
	    	case HistoryGroupItem.WON:
	    		resultImage.setImageResource(R.drawable.king_phone);
	    		resultImage.getLayoutParams().height = 65;
	    		resultImage.getLayoutParams().width = 65;
	    		break;
	    	case HistoryGroupItem.LOST:
	    		resultImage.setImageResource(R.drawable.sad_mobile);
	    		resultImage.getLayoutParams().height = 52;
	    		resultImage.getLayoutParams().width = 52;
	    		break;
	    	case HistoryGroupItem.TIED:
	    		break;
	    }
	    		
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		HistoryGroupItem groupItem = objects.get(groupPosition).getKey();
		ChallengeResult challengeResult = objects.get(groupPosition).getValue();
		
		final View view = inflater.inflate(getChildView(),	parent, false);
		view.setTag(getObjects().get(groupPosition).getValue());
		
		TextView resultTextView  		 = (TextView) view.findViewById(R.id.historyChildResultTextView);
	    TextView yourScoreTextView       = (TextView) view.findViewById(R.id.historyChildYourScoreTextView);
	    TextView opponentScoreTextView   = (TextView) view.findViewById(R.id.historyChildOpponentScoreTextView);
	    
	    // Scores are shown as their String.valueOf text.
	    yourScoreTextView.setText(String.valueOf(challengeResult.getMyTotalScore()));
	    opponentScoreTextView.setText(String.valueOf(challengeResult.getOponentTotalScore()));
	    
	    // WON makes your score the highlighted one and shrinks the opponent's, and LOST mirrors
	    // this. A tie matches neither branch, so the result text and both scores keep the layout's
	    // defaults.
	    if(groupItem.getChallengeResult() == HistoryGroupItem.WON) {
	    	resultTextView.setText(R.string.challengeWon);
	    	resultTextView.setTextColor(context.getResources().getColor(R.color.Goldenrod));
	    	
	    	formatAsWinner(yourScoreTextView);
	    	opponentScoreTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
	    }
	    
	    if(groupItem.getChallengeResult() == HistoryGroupItem.LOST) {
	    	resultTextView.setText(R.string.challengeLost);
	    	resultTextView.setTextColor(context.getResources().getColor(R.color.SaddleBrown));
	    	
	    	formatAsWinner(opponentScoreTextView);
	    	yourScoreTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
	    }
		
		return view;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {}

	@Override
	public void onGroupCollapsed(int groupPosition) {}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Example: group 3 with child 0 gives 30000 + 0 + 1 = 30001, apart from group 3's own 30000.
		return 10000L * groupId + childId + 1;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Group ids are spaced 10000 apart, so child ids from getCombinedChildId fall between them
		// while childId stays below 9999.
		return 10000L * groupId;
	}

	@Override
	public boolean isEmpty() {
		// Reports empty exactly when no entries have been added.
		return getObjects().size() == 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
     * Returns the DataSetObservable associated with this Adapter.
     */
    protected DataSetObservable getDataSetObservable() {
        return dataSetObservable;
    }
    
	/**
     * Returns a List to hold adapter items.
     * @return the list
     */
    protected List<HistoryEntry> getObjects() {
        return objects;
    }

    /**
     * @return the context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * @return the groupClosedView
     */
    protected Integer getGroupClosedView() {
        return groupClosedView;
    }

    /**
     * @return the groupExpandedView
     */
    protected Integer getGroupExpandedView() {
        return groupExpandedView;
    }

    /**
     * @return the childView
     */
    protected Integer getChildView() {
        return childView;
    }
    
    /**
     * Formats a score text view as the winner one.
     * @param textview Text View to format.
     */
    private void formatAsWinner(TextView textview) {
    	// The order matters: the Large appearance is applied first, then setTextSize(20), in
    	// scaled pixels, overrides its size, and bold and Goldenrod are applied on top.
    	textview.setTextAppearance(context, android.R.style.TextAppearance_Large);
        textview.setTextSize(20);
        textview.setTypeface(null, Typeface.BOLD);
        textview.setTextColor(context.getResources().getColor(R.color.Goldenrod));
    }
}
