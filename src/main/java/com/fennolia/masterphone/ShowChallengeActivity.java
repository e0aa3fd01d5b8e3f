/*
 * Shows the details of one stored challenge, which arrives as a serialized ChallengeResult under
 * the "challenge" intent extra. The adapter, list view, updateList and the winner/loser formatters
 * are not declared here and come from HasBenchmarkResultListActivity. onCreate first fills a
 * grouped list with one entry per benchmark under a header for its group. It then fills the header
 * views with date, names and totals, and highlights the winner.
 */
package com.fennolia.masterphone;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.benchmarks.BenchmarkGroup;
import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.benchmarks.Benchmarks;
import com.fennolia.masterphone.layout.TreeAdapter;

import java.text.DateFormat;

public class ShowChallengeActivity extends HasBenchmarkResultListActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView; Android rejects window
		// feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_show_challenge);

		ChallengeResult challenge = (ChallengeResult) getIntent().getSerializableExtra("challenge");
		
		adapter = new TreeAdapter(this);
		
		benchmarkList = (ListView) findViewById(R.id.challengeResultsListView);
		
		benchmarkList.setAdapter(adapter);
		
		BenchmarkGroup currentBenchmarkGroup = null;
		
		// Benchmarks are walked in enum declaration order, and a header is emitted whenever the
		// group differs from the previous benchmark's. So for the order A1, A2, B1 the list reads
		// header A, A1, A2, header B, B1. A group split across non-adjacent constants would get a
		// second header.
		for (Benchmarks benchmark : Benchmarks.values()) {
			if ((currentBenchmarkGroup == null) || ( currentBenchmarkGroup != benchmark.getBenchmarkGroup() )) {
				currentBenchmarkGroup = benchmark.getBenchmarkGroup();
				adapter.addHeaderItem(currentBenchmarkGroup);
			}
			
			// The lookup returns null for any benchmark absent from this challenge's map, and that
			// null is passed straight to updateList.
			BenchmarkResult result = challenge.getTestResultMap().get(benchmark);
			updateList(result);
			
		}
		
		// Called once, after every header and result row has been added.
		adapter.finishLoading();
		
		// Stretches the window to full screen width.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		
		getWindow().setAttributes(params);
		
		TextView date = (TextView) findViewById(R.id.showChallengeDateTextView);
		TextView myName = (TextView) findViewById(R.id.showChallengeMyNameTextView);
		TextView oponentName = (TextView) findViewById(R.id.showChallengeOponentNameTextView);
		TextView myScore = (TextView) findViewById(R.id.showChallengeMyScoreTextView);
		TextView oponentScore = (TextView) findViewById(R.id.showChallengeOponentScoreTextView);
		
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		
		date.setText(dateFormat.format(challenge.getChallengeDate()));
		myName.setText(getResources().getString(R.string.you));
		oponentName.setText(challenge.getOponentName());
		myScore.setText(String.valueOf(challenge.getMyTotalScore()));
		oponentScore.setText(String.valueOf(challenge.getOponentTotalScore()));
		
		
		// The two comparisons are exclusive, and equal totals (e.g. 120 vs 120) match neither, so
		// on a tie both scores keep their default formatting.
		if (challenge.getMyTotalScore() > challenge.getOponentTotalScore()) {
			formatTextViewWinner(myScore);
			formatTextViewLoser(oponentScore);
		}
		if (challenge.getMyTotalScore() < challenge.getOponentTotalScore()) {
			formatTextViewWinner(oponentScore);
			formatTextViewLoser(myScore);
		}
		
		Button closeButton = (Button) findViewById(R.id.closeShowChallengeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
