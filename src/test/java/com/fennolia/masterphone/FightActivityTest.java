/*
 * Drives FightActivity through whole Bluetooth challenges under Robolectric, with OtherPhone
 * playing the opponent on the far ends of a shadow socket. Each test builds a connected
 * ClientThread or ServerThread, hands it to ConnectingActivity as the connection screens do, and
 * opens FightActivity from the intent that screen starts. The pieces meet through static state in
 * Utility (UIHandler, bluetoothThread, testResultMap, the saved history), so setUp resets the
 * handler and tearDown ends the thread. A fight follows a fixed message order: START_COMMUNICATION
 * and its ACK, a TEST and TEST_ACK per benchmark, then END_COMMUNICATION and its ACK.
 */
package com.fennolia.masterphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.beans.InfoMessage;
import com.fennolia.masterphone.beans.MessageType;
import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.benchmarks.Benchmarks;
import com.fennolia.masterphone.bluetooth.communication.ClientThread;
import com.fennolia.masterphone.bluetooth.communication.PeerThread;
import com.fennolia.masterphone.bluetooth.communication.ServerThread;
import com.fennolia.masterphone.layout.ResultListItem;
import com.fennolia.masterphone.utils.ConfigFileHelper;
import com.fennolia.masterphone.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FightActivityTest {

	/**
	 * The opponent's shadow device; its name and address are what the saved ChallengeResult must
	 * carry.
	 */
	private BluetoothDevice opponent;

	@Before
	public void setUp() throws Exception {
		// Loaded before every test because the fight saves its result through ConfigFileHelper,
		// and the client test reads the challenge history back from it.
		ConfigFileHelper.loadConfigFile(RuntimeEnvironment.getApplication());
		opponent = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(opponent).setName("Bob");
		// the connection screens' handler, until the fight sets its own
		Utility.UIHandler = new Handler(Looper.getMainLooper());
	}

	@After
	public void tearDown() {
		// Runs after every test, as each one leaves a started peer thread in
		// Utility.bluetoothThread.
		Utility.finishBluetoothThread();
	}

	/**
	 * Hands the connected thread over as the connection screens do, and opens the fight.
	 */
	private FightActivity startFight(PeerThread thread, boolean asServer) {
		// Only created, never started: it serves just to call the hand-over methods that build the
		// fight's intent.
		ConnectingActivity connecting = Robolectric.buildActivity(ConnectingActivity.class).create().get();
		if (asServer) {
			connecting.startFightAsServer(thread);
		} else {
			connecting.startFightAsClient(thread);
		}
		// The fight is built from the very intent ConnectingActivity started, so any extras it
		// adds reach FightActivity as they would on a phone.
		Intent intent = shadowOf(connecting).getNextStartedActivity();
		assertEquals(FightActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FightActivity.class, intent).setup().get();
	}

	private OtherPhone connectToServer() throws Exception {
		// Stored in Utility.bluetoothThread before starting, because the server tests pass
		// Utility.bluetoothThread on to startFight.
		final ServerThread thread = new ServerThread();
		Utility.bluetoothThread = thread;
		thread.start();
		// The thread sets mmServerSocket itself once it runs, so the main looper is polled until
		// the field is non-null.
		BluetoothServerSocket serverSocket = OtherPhone.awaitOnMainLooper(() ->
				(BluetoothServerSocket) ReflectionHelpers.getField(thread, "mmServerSocket"));
		// deviceConnected hands accept() a socket to the opponent and returns it; OtherPhone talks
		// through that socket's far ends.
		OtherPhone phone = new OtherPhone(shadowOf(serverSocket).deviceConnected(opponent));
		// As the server the app waits for the opponent to open with its model text; returning
		// after the ACK leaves callers at the benchmark phase.
		phone.send(MessageType.START_COMMUNICATION, null, -1, "Other model");
		assertEquals(MessageType.START_COMMUNICATION_ACK, phone.receive().getMessageType());
		return phone;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void clientFightRunsEveryBenchmarkShowsTheMasterAndSavesTheChallenge() throws Exception {
		// The app is the client here; getPeer() stays null until the thread has connected, which
		// the poll waits for.
		final ClientThread thread = new ClientThread(opponent);
		thread.start();
		BluetoothSocket socket = OtherPhone.awaitOnMainLooper(() -> thread.getPeer()).getMmSocket();
		// Robolectric's client socket lacks the device a real one is made for
		ReflectionHelpers.setField(socket, "mDevice", opponent);
		FightActivity fight = startFight(thread, false);

		OtherPhone phone = new OtherPhone(socket);
		// As client the app speaks first, and the model text in the ACK is what the right-hand
		// model view and the saved record show later.
		assertEquals(MessageType.START_COMMUNICATION, phone.receive().getMessageType());
		phone.send(MessageType.START_COMMUNICATION_ACK, null, -1, "Other model");
		// The app must ask for every benchmark in enum order; the opponent scores 1 on each, so
		// its total equals the benchmark count, 12 as the asserts below show.
		for (Benchmarks benchmark : Benchmarks.values()) {
			InfoMessage test = phone.receive();
			assertEquals(MessageType.TEST, test.getMessageType());
			assertEquals(benchmark, test.getTest());
			phone.send(MessageType.TEST_ACK, benchmark, 1, null);
		}
		assertEquals(MessageType.END_COMMUNICATION, phone.receive().getMessageType());
		phone.send(MessageType.END_COMMUNICATION_ACK, null, -1, null);
		// The result popup starts only after the END_COMMUNICATION_ACK is handled on the main
		// looper, hence the poll.
		Intent popup = OtherPhone.awaitOnMainLooper(() -> shadowOf(fight).getNextStartedActivity());

		int myTotal = 0;
		// The app's own scores sit in Utility.testResultMap; a total above the opponent's 12 is
		// the case where the check line shows youAreTheMaster.
		for (BenchmarkResult result : Utility.testResultMap.values()) {
			myTotal += result.getMyScore();
		}
		assertTrue(myTotal > 12);
		// a row per benchmark under a header per group, the loading row gone
		ListAdapter rows = ((ListView) fight.findViewById(R.id.featuresListView)).getAdapter();
		// 12 result rows plus 6 group headers gives 18 rows, so the benchmarks fall into six
		// groups.
		assertEquals(12 + 6, rows.getCount());
		assertEquals(fight.getString(R.string.OS_VERSION), ((ResultListItem) rows.getItem(13)).getTitleText());
		View screen = fight.getWindow().getDecorView();
		assertEquals(String.valueOf(myTotal), text(screen, R.id.leftScoreTextView));
		assertEquals("12", text(screen, R.id.rightScoreTextView));
		assertEquals(fight.getString(R.string.youAreTheMaster), text(screen, R.id.currentCheckTextView));
		assertEquals("Other model", text(screen, R.id.rightDeviceModelTextView));
		assertEquals(View.VISIBLE, fight.findViewById(R.id.fightAdView).getVisibility());

		assertEquals(ChallengeResultActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(myTotal, popup.getIntExtra("myScore", -1));
		// The extra keys, including the spelling of oponentsScore, must match the ones
		// ChallengeResultActivity reads.
		assertEquals(12, popup.getIntExtra("oponentsScore", -1));

		// The history is stored as a list of ChallengeResult; index 0 is the challenge this fight
		// just saved.
		ChallengeResult saved = ((ArrayList<ChallengeResult>) ConfigFileHelper.loadConfigObject(fight, ConfigFileHelper.CHALLENGE_HISTORY)).get(0);
		assertEquals("Bob", saved.getOponentName());
		assertEquals("00:11:22:33:44:55", saved.getOponentAddress());
		assertEquals("Other model", saved.getOpponentModelName());
		assertEquals(myTotal, saved.getMyTotalScore());
		assertEquals(12, saved.getOponentTotalScore());
		assertEquals(12, saved.getTestResultMap().size());
	}

	@Test
	public void serverAnswersTheOpponentsTestWithItsOwnScore() throws Exception {
		// A map standing for an earlier fight's results; it must still be empty at the end, which
		// shows the new connection works on a map of its own.
		HashMap<Benchmarks, BenchmarkResult> earlierFight = new HashMap<Benchmarks, BenchmarkResult>();
		Utility.testResultMap = earlierFight;
		OtherPhone phone = connectToServer();
		final FightActivity fight = startFight(Utility.bluetoothThread, true);

		// Here the opponent asks; the server answers with its own score, which for OS_VERSION is
		// the SDK level it runs on.
		phone.send(MessageType.TEST, Benchmarks.OS_VERSION, 99, null);
		InfoMessage answer = phone.receive();
		assertEquals(MessageType.TEST_ACK, answer.getMessageType());
		assertEquals(Benchmarks.OS_VERSION, answer.getTest());
		assertEquals(Build.VERSION.SDK_INT, answer.getTestScore());

		// the group header, the result row and the loading row
		final ListAdapter rows = ((ListView) fight.findViewById(R.id.featuresListView)).getAdapter();
		// The row is added on the main looper after the answer is sent, so the poll waits for the
		// count to reach 3.
		OtherPhone.awaitOnMainLooper(() -> rows.getCount() == 3);
		ResultListItem row = (ResultListItem) rows.getItem(1);
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), row.getLeftText());
		assertEquals("99", row.getRightText());
		// Winner is seen from the app's side: its SDK level is below the opponent's 99, so LOST.
		assertEquals(BenchmarkResult.LOST, row.getWinner());
		// a new connection keeps its results apart from those an earlier challenge saved
		assertTrue(earlierFight.isEmpty());
		assertEquals(99, Utility.testResultMap.get(Benchmarks.OS_VERSION).getOtherScore());
	}

	@Test
	public void lostConnectionShowsTheDialogThatClosesTheFight() throws Exception {
		OtherPhone phone = connectToServer();
		FightActivity fight = startFight(Utility.bluetoothThread, true);
		// No dialog before the hang-up, so the dialog found afterwards can only come from the lost
		// connection.
		assertNull(ShadowDialog.getLatestDialog());

		// Closing the feeder gives the app's reader end of stream, as a dropped link would.
		phone.hangUp();
		OtherPhone.pressDialogButton(fight, R.string.bluetoothCommunicationErrorTitle);
		assertTrue(fight.isFinishing());
	}

	/**
	 * Not a message: it notes when a stream builds it.
	 */
	static class NotAMessage implements Serializable {
		/**
		 * Static so the test can see it after the app's thread reads the stream; the test resets
		 * it before each write.
		 */
		static boolean built;

		/**
		 * Runs only if a stream actually deserializes this class, so built stays false when the
		 * app refuses the object before building it.
		 */
		private void readObject(ObjectInputStream in) throws Exception {
			in.defaultReadObject();
			built = true;
		}
	}

	@Test
	public void anObjectThatIsNoMessageIsNotBuiltAndEndsTheFight() throws Exception {
		OtherPhone phone = connectToServer();
		FightActivity fight = startFight(Utility.bluetoothThread, true);
		NotAMessage.built = false;

		// A raw object rather than an InfoMessage; the app must end the fight through the
		// communication error dialog.
		phone.write(new NotAMessage());
		OtherPhone.pressDialogButton(fight, R.string.bluetoothCommunicationErrorTitle);
		assertFalse(NotAMessage.built);
		assertTrue(fight.isFinishing());
	}

	@Test
	public void resultPopupShowsTheWonOrLostLayoutWithBothScores() {
		// 120 against 80 must give the won layout.
		Intent won = new Intent(RuntimeEnvironment.getApplication(), ChallengeResultActivity.class)
			.putExtra("myScore", 120).putExtra("oponentsScore", 80);
		ChallengeResultActivity popup = Robolectric.buildActivity(ChallengeResultActivity.class, won).setup().get();
		assertNotNull(popup.findViewById(R.id.challengeWonContainerLinearLayout));
		assertEquals("120", text(popup.getWindow().getDecorView(), R.id.myScoreTextView));
		assertEquals("80", text(popup.getWindow().getDecorView(), R.id.oponentScoreTextView));
		// The see-results button only closes the popup.
		popup.findViewById(R.id.seeResultsButton).performClick();
		assertTrue(popup.isFinishing());

		// A copy of the won intent with only myScore changed, so 40 against the kept 80 must give
		// the lost layout.
		Intent lost = new Intent(won).putExtra("myScore", 40);
		popup = Robolectric.buildActivity(ChallengeResultActivity.class, lost).setup().get();
		assertNotNull(popup.findViewById(R.id.challengeLostContainerLinearLayout));
		assertEquals("40", text(popup.getWindow().getDecorView(), R.id.myScoreTextView));
	}
}
