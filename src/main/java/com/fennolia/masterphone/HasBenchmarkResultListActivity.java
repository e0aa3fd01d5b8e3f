package com.fennolia.masterphone;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.layout.ResultListItem;
import com.fennolia.masterphone.layout.TreeAdapter;
import com.fennolia.masterphone.utils.Utility;

/**
 * This base class provides helper methods for this hierarchy which has an overview screen with a list of {@link BenchmarkResult}
 */
public class HasBenchmarkResultListActivity extends Activity {
	/**
	 * Both fields must be assigned by the subclass before any update method is called.
	 */
	ListView benchmarkList;
	TreeAdapter adapter;

	/**
	 * Updates the result list with the passed {@link BenchmarkResult} and automatically list scrolls to the row you have updated
	 * @param testResult
	 */
	protected void updateListAndFocusOnLast(BenchmarkResult testResult) {
		updateList(testResult);
		// Scrolls to the loading row, which follows the row just added.
		benchmarkList.setSelection(adapter.getLoadingItemPosition());
	}
	
	/**
	 * Updates the result list with the passed {@link BenchmarkResult}
	 * @param testResult
	 */
	protected void updateList(BenchmarkResult testResult) {
		// A null result is ignored and the list is left unchanged.
		if (testResult != null) {
			// The benchmark enum name doubles as the string resource name, so each constant needs
			// a matching string resource.
			String benchmarkName = Utility.getStringResourceByName(this, testResult.getTest().name() );
			
			adapter.addItem(new ResultListItem(benchmarkName, String.valueOf(testResult.getMyScore()), testResult.getWinner(), String.valueOf(testResult.getOtherScore())));
		}
	}
	
	protected void formatTextViewWinner(TextView textView) {

		// The text appearance is applied first because it sets size and color, which the following
		// calls then override.
		textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
		textView.setTextSize(30);
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextColor(getResources().getColor(R.color.Goldenrod));
	}

	protected void formatTextViewLoser(TextView textView) {

		textView.setTextAppearance(this, android.R.style.TextAppearance_Small);
		textView.setTextSize(20);
		textView.setTextColor(getResources().getColor(R.color.Gray));
	}

}
