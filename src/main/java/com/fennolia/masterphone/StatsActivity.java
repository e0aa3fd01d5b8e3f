/*
 * Builds a statistics grid from the saved challenge history. The history list is loaded from the
 * config file and summarised by a Statistics object, and each figure becomes a label/value row in
 * a StatsAdapter. Rows built with a related challenge open ShowChallengeActivity when tapped; the
 * count rows have none and ignore taps. With no usable history, only a "no challenges" message is
 * shown over an empty grid.
 */
package com.fennolia.masterphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.beans.Statistics;
import com.fennolia.masterphone.beans.StatsItem;
import com.fennolia.masterphone.layout.StatsAdapter;
import com.fennolia.masterphone.utils.ConfigFileHelper;
import com.fennolia.masterphone.utils.Utility;

import java.util.ArrayList;

public class StatsActivity extends Activity {

	private ArrayList<ChallengeResult> challengeHistoryResults;
	/**
	 * Starts as an empty Statistics so the field is non-null even when no history is loaded. It is
	 * replaced only when there is at least one challenge.
	 */
	private Statistics statistics = new Statistics();
	private StatsAdapter adapter;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);
		
		Button closeStatsButton = (Button) findViewById(R.id.closeStatsButton);
		closeStatsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		adapter = new StatsAdapter(this);
		
		try {
			// Unchecked cast: the stored object is assumed to be an ArrayList of ChallengeResult.
			// On any exception an error is shown and the list stays null, which then leads to the
			// "no challenges" branch below.
			challengeHistoryResults = (ArrayList<ChallengeResult>) ConfigFileHelper.loadConfigObject(this, ConfigFileHelper.CHALLENGE_HISTORY);
		} catch (Exception e) {
			Utility.showErrorAccessingConfigFile(this);
		}
		
		
		// Both a null list (load failure) and an empty list skip the statistics rows, so the
		// Statistics accessors below only run with at least one challenge.
		if ((challengeHistoryResults != null) && (!challengeHistoryResults.isEmpty())) {
			statistics = new Statistics(challengeHistoryResults);
			
			// These four count rows carry no related challenge, so tapping them does nothing.
			adapter.addItem(getResources().getString(R.string.statsTotalChallenges), String.valueOf(statistics.totalChallenges));
			adapter.addItem(getResources().getString(R.string.statsTotalWon), String.valueOf(statistics.totalWon));
			adapter.addItem(getResources().getString(R.string.statsTotalLost), String.valueOf(statistics.totalLost));
			adapter.addItem(getResources().getString(R.string.statsTotalTied), String.valueOf(statistics.totalTied));
			
			adapter.addItem(getResources().getString(R.string.statsBestScore), String.valueOf(statistics.maxScore), statistics.maxScoreChallenge);
			adapter.addItem(getResources().getString(R.string.statsWorstScore), String.valueOf(statistics.minScore), statistics.minScoreChallenge);
			// The opponent's name is appended to the label, taken from the challenge that produced
			// the extreme opponent score.
			adapter.addItem(getResources().getString(R.string.statsBestOpponentScore) + statistics.maxOponentScoreChallenge.getOponentName(), String.valueOf(statistics.maxOponentScore), statistics.maxOponentScoreChallenge);
			adapter.addItem(getResources().getString(R.string.statsWorstOpponentScore) + statistics.minOponentScoreChallenge.getOponentName(), String.valueOf(statistics.minOponentScore), statistics.minOponentScoreChallenge);
			// The test's display name is looked up as a string resource whose name equals the enum
			// constant's name.
			adapter.addItem(getResources().getString(R.string.statsBestTestScore) + Utility.getStringResourceByName(this, statistics.bestTest.name()), String.valueOf(statistics.bestTestScore), statistics.bestTestScoreChallenge);
			adapter.addItem(getResources().getString(R.string.statsWorstTestScore) + Utility.getStringResourceByName(this, statistics.worstTest.name()), String.valueOf(statistics.worstTestScore), statistics.worstTestScoreChallenge);
			
		} else {
			((TextView) findViewById(R.id.noChallengesFoundTextView)).setVisibility(View.VISIBLE);
		}
		
		// The adapter is attached even when empty, so the grid is always set up and just shows
		// nothing.
		GridView statsGrid = (GridView) findViewById(R.id.statsGridView);
		statsGrid.setAdapter(adapter);
		statsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final StatsItem item = (StatsItem) adapter.getItem(position);
				
				// Only rows built with a challenge reference react; count rows and null items are
				// ignored.
				if ((item != null) && (item.getRelatedChallenge() != null)) {
					Intent i = new Intent(StatsActivity.this, ShowChallengeActivity.class);
					// Uses the same "challenge" extra key that ShowChallengeActivity reads back
					// with getSerializableExtra.
					i.putExtra("challenge", item.getRelatedChallenge());
					startActivity(i);
				}
			}
		});		
	}
}
