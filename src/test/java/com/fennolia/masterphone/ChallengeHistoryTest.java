/*
 * Drives the history and statistics screens through Robolectric after saving three challenges with
 * ConfigFileHelper. Each test starts from a freshly loaded config, and saveThreeChallenges stores
 * a tie, a loss and a win. The tests check the newest-first order, the labels and scores shown,
 * the item clicks that open ShowChallengeActivity, the empty-state text, and that the history
 * reloads from storage.
 */
package com.fennolia.masterphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.beans.StatsItem;
import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.benchmarks.Benchmarks;
import com.fennolia.masterphone.utils.ConfigFileHelper;
import com.fennolia.masterphone.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ChallengeHistoryTest {

	private Context context;

	@Before
	public void startWithNoHistory() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Loaded before every test, so the saved challenges and the screens read the same config.
		ConfigFileHelper.loadConfigFile(context);
	}

	/**
	 * A challenge whose two benchmarks add up to the totals.
	 */
	static ChallengeResult challenge(String opponent, String model, long time, int myScore, int opponentScore) {
		HashMap<Benchmarks, BenchmarkResult> results = new HashMap<Benchmarks, BenchmarkResult>();
		results.put(Benchmarks.OS_VERSION, new BenchmarkResult(Benchmarks.OS_VERSION, myScore - 10, opponentScore - 10));
		results.put(Benchmarks.MEMORY_AMOUNT, new BenchmarkResult(Benchmarks.MEMORY_AMOUNT, 10, 10));
		return new ChallengeResult(new Date(time), opponent, "00:11:22:33:44:55", myScore, opponentScore, results, model);
	}

	/**
	 * Saves a tied, a lost and a won challenge, in that order.
	 */
	private void saveThreeChallenges() throws Exception {
		ConfigFileHelper.updateChallengeHistory(context, challenge("Tia", "Model T", 1000000L, 50, 50));
		// An empty model, which the history shows as the unknown text.
		ConfigFileHelper.updateChallengeHistory(context, challenge("Lou", "", 2000000L, 30, 70));
		ConfigFileHelper.updateChallengeHistory(context, challenge("Wes", "Model W", 3000000L, 90, 40));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private void assertDetailsOf(Intent details, String opponent, String myScore, String opponentScore) {
		assertEquals(ShowChallengeActivity.class.getName(), details.getComponent().getClassName());
		// Starts the intent's activity for real so that its screen can be read.
		Activity shown = Robolectric.buildActivity(ShowChallengeActivity.class, details).setup().get();
		View screen = shown.getWindow().getDecorView();
		assertEquals(opponent, text(screen, R.id.showChallengeOponentNameTextView));
		assertEquals(shown.getString(R.string.you), text(screen, R.id.showChallengeMyNameTextView));
		assertEquals(myScore, text(screen, R.id.showChallengeMyScoreTextView));
		assertEquals(opponentScore, text(screen, R.id.showChallengeOponentScoreTextView));
		// a header per benchmark group and a row per saved benchmark
		assertEquals(6 + 2, ((android.widget.ListView) shown.findViewById(R.id.challengeResultsListView)).getAdapter().getCount());
	}

	@Test
	public void historyListsNewestFirstAndItsChildOpensTheDetails() throws Exception {
		saveThreeChallenges();
		Activity history = Robolectric.setupActivity(ChallengeHistoryActivity.class);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.challengeHistoryExpandableListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// One group per saved challenge.
		assertEquals(3, adapter.getGroupCount());

		// Wes was saved last yet sits at group 0, which is what newest first means here.
		View newest = adapter.getGroupView(0, false, null, list);
		assertEquals("Wes", text(newest, R.id.historyGroupOpponentNameTextView));
		assertEquals("Model W", text(newest, R.id.historyGroupOpponentModelTextView));
		assertEquals(Utility.SHORT_DATE_FORMAT.format(new Date(3000000L)), text(newest, R.id.historyGroupDateTextView));
		// A won challenge, 90 to 40, is shown with the king_phone image.
		assertEquals(R.drawable.king_phone, shadowOf(((android.widget.ImageView) newest.findViewById(R.id.historyGroupResultImageView)).getDrawable()).getCreatedFromResId());
		assertEquals(history.getString(R.string.unknown), text(adapter.getGroupView(1, false, null, list), R.id.historyGroupOpponentModelTextView));

		// Expanding group 1 makes its child a flat row; with group 0 collapsed it sits at position
		// 2.
		list.expandGroup(1);
		View child = adapter.getChildView(1, 0, true, null, list);
		assertEquals(history.getString(R.string.challengeLost), text(child, R.id.historyChildResultTextView));
		assertEquals("30", text(child, R.id.historyChildYourScoreTextView));
		assertEquals("70", text(child, R.id.historyChildOpponentScoreTextView));

		// the child of the second group is the second flat row
		list.performItemClick(child, 2, 0);
		// The click must start ShowChallengeActivity for Lou, the challenge the row belongs to.
		assertDetailsOf(shadowOf(history).getNextStartedActivity(), "Lou", "30", "70");
	}

	@Test
	public void statisticsShowTheTotalsAndTheBestScoreOpensItsChallenge() throws Exception {
		saveThreeChallenges();
		Activity stats = Robolectric.setupActivity(StatsActivity.class);
		GridView grid = (GridView) stats.findViewById(R.id.statsGridView);
		// Ten cells, of which the first eight are checked by value and item 8 by label.
		assertEquals(10, grid.getAdapter().getCount());
		// Against the saved totals: 3 challenges, then 90 and 30 match the highest and lowest of
		// 50, 30, 90 on this side, and 70 and 40 those of 50, 70, 40 on the opponent's.
		String[] values = { "3", "1", "1", "1", "90", "30", "70", "40" };
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], ((StatsItem) grid.getAdapter().getItem(i)).getValue());
		}
		// The label is the two strings joined with nothing between them.
		assertEquals(stats.getString(R.string.statsBestTestScore) + stats.getString(R.string.OS_VERSION),
				((StatsItem) grid.getAdapter().getItem(8)).getLabel());

		// a total opens nothing, the best score its challenge
		grid.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(stats).getNextStartedActivity());
		// Position 4 holds 90, the best total, so it opens Wes's 90 to 40 challenge.
		grid.performItemClick(null, 4, 4);
		assertDetailsOf(shadowOf(stats).getNextStartedActivity(), "Wes", "90", "40");
	}

	@Test
	public void withNoHistoryBothScreensSaySo() {
		// Nothing is saved in this test, so the loaded config holds no history.
		Activity history = Robolectric.setupActivity(ChallengeHistoryActivity.class);
		assertEquals(View.VISIBLE, history.findViewById(R.id.noChallengesFoundTextView).getVisibility());
		Activity stats = Robolectric.setupActivity(StatsActivity.class);
		assertEquals(View.VISIBLE, stats.findViewById(R.id.noChallengesFoundTextView).getVisibility());
		assertEquals(0, ((GridView) stats.findViewById(R.id.statsGridView)).getAdapter().getCount());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void historySurvivesARestart() throws Exception {
		saveThreeChallenges();
		// a new process starts with nothing loaded
		ReflectionHelpers.setStaticField(ConfigFileHelper.class, "configMap", null);
		ConfigFileHelper.loadConfigFile(context);

		// Stored newest first: index 0 is Wes and index 2 is Tia, the first saved.
		ArrayList<ChallengeResult> history = (ArrayList<ChallengeResult>) ConfigFileHelper.loadConfigObject(context, ConfigFileHelper.CHALLENGE_HISTORY);
		assertEquals(3, history.size());
		assertEquals("Wes", history.get(0).getOponentName());
		assertEquals(new Date(3000000L), history.get(0).getChallengeDate());
		// 80 is 90 minus the 10 of MEMORY_AMOUNT, as challenge builds it.
		assertEquals(80, history.get(0).getTestResultMap().get(Benchmarks.OS_VERSION).getMyScore());
		assertEquals("Tia", history.get(2).getOponentName());
	}
}
