/*
 * Runs the live two-device challenge screen: it shows both device names, checks that a connection
 * thread was handed over through Utility, builds the result list and then tells that thread to
 * start the tests. Progress arrives as messages on FightHandler, installed as Utility.UIHandler: a
 * new benchmark adds a group header when the group changes, each result adds a row, and an
 * end-of-communication message runs finishFight. finishFight totals the scores from
 * Utility.testResultMap, marks winner and loser, saves the result to the history and opens the
 * result pop-up unless it is a draw. onDestroy ends the thread and clears the shared opponent
 * data.
 */
package com.fennolia.masterphone;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.beans.InfoMessage;
import com.fennolia.masterphone.beans.MessageType;
import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.benchmarks.Benchmarks;
import com.fennolia.masterphone.bluetooth.communication.ClientThread;
import com.fennolia.masterphone.bluetooth.communication.ServerThread;
import com.fennolia.masterphone.layout.TreeAdapter;
import com.fennolia.masterphone.utils.ConfigFileHelper;
import com.fennolia.masterphone.utils.Utility;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * This is the main Activity of the challenge. This activity reflects the real time progress of the challenge of the two competing devices.
 * The benchmark tests are being performed through bluetooth messages between 2 devices.
 * Once all tests are finished the total scores are shown and the challenge result is stored.
 *
 */
public class FightActivity extends HasBenchmarkResultListActivity {
	/**
	 * Views looked up once in onCreate and used again by onResume and finishFight.
	 */
	ImageView rightAnimationImageView;
	ImageView leftAnimationImageView;
	TextView leftScoreTextView;
	TextView rightScoreTextView;
	ImageView leftDeviceImageView;
	ImageView rightDeviceImageView;
	TextView currentCheckTextView;
	/**
	 * Last benchmark announced by the connection thread. It is null until the first one arrives,
	 * so the first benchmark always gets a header.
	 */
	private Benchmarks currentBenchmark = null;
	/**
	 * Set by finishFight so that a closed connection after the end no longer shows an error
	 * dialog.
	 */
	private boolean isLastTestFinished = false;
	
	/**
	 * This flag indicates wether this activity is running. (has focus)
	 */
	private boolean isActive = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fight);
		
		TextView tvLeftDeviceName = (TextView) findViewById(R.id.leftDeviceName);
        TextView tvRightDeviceName = (TextView) findViewById(R.id.rightDeviceName);
        
        tvLeftDeviceName.setText(Utility.myBluetoothName);
        tvRightDeviceName.setText(Utility.oponentBluetoothName);
		
        // Installed before anything else, so messages from the connection thread reach this screen
        // through Utility.UIHandler.
        Utility.UIHandler = new FightHandler(this); 
		
        if (Utility.isServer) {
			// The side set in ConnectingActivity decides which thread type is expected. With no
			// thread there is nothing to fight over, so the screen closes with a toast.
			ServerThread serverThread = (ServerThread) Utility.bluetoothThread;
			if (serverThread == null) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.bluetoothThreadNotFoundErrorToast), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		} else {
			ClientThread clientThread = (ClientThread) Utility.bluetoothThread;
			if (clientThread == null) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.bluetoothThreadNotFoundErrorToast), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		
	   	leftDeviceImageView = (ImageView) findViewById(R.id.leftDeviceImageView);
	   	leftAnimationImageView = (ImageView) findViewById(R.id.leftAnimationImageView);
    	leftAnimationImageView.setBackgroundResource(R.drawable.fighting_animation);
    	leftScoreTextView = (TextView) findViewById(R.id.leftScoreTextView);
    	currentCheckTextView = (TextView) findViewById(R.id.currentCheckTextView);
    	
    	rightDeviceImageView = (ImageView) findViewById(R.id.rightDeviceImageView);
    	rightAnimationImageView = (ImageView) findViewById(R.id.rightAnimationImageView);
    	rightAnimationImageView.setBackgroundResource(R.drawable.fighting_animation_reverse);
    	rightScoreTextView = (TextView) findViewById(R.id.rightScoreTextView);

		benchmarkList = (ListView) findViewById(R.id.featuresListView);
    	adapter = new TreeAdapter(this);		
    	benchmarkList.setAdapter(adapter);
    	
    	Utility.FIGHTING_CONTEXT = this;
    	// Started last, once the list, adapter, views and Utility.FIGHTING_CONTEXT are set, so
    	// results coming back from the thread find everything in place.
    	Utility.bluetoothThread.startPerformingTests();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		isActive = true;
		
    	// Each animation is started from a posted runnable rather than directly, because an
    	// AnimationDrawable started before its view is attached to the window may not run.
    	final AnimationDrawable fightingAnimation = (AnimationDrawable) leftAnimationImageView.getBackground();
    	leftAnimationImageView.post(new Runnable() {
			@Override
			public void run() {
				fightingAnimation.start();
			}
		});
		
    	final AnimationDrawable fightingAnimationReverse = (AnimationDrawable) rightAnimationImageView.getBackground();
    	rightAnimationImageView.post(new Runnable() {
			@Override
			public void run() {
				fightingAnimationReverse.start();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
	   super.onDestroy();
	   // The thread is finished and dropped so a later challenge does not reuse it. The opponent
	   // model and name are reset for the next challenge.
	   if (Utility.bluetoothThread != null) {
		   Utility.bluetoothThread.finish();
		   Utility.bluetoothThread  = null;
	   }
	   Utility.opponentModel = "";
	   Utility.oponentBluetoothName = "";
	   // Messages still queued for this screen are dropped, and the shared context lets it go.
	   Utility.UIHandler.removeCallbacksAndMessages(null);
	   Utility.FIGHTING_CONTEXT = null;
	}

	/**
	 * Navigates up to the parent activity when the home button is tapped.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	

	/**
	 * Once the challenge has finished it shows an ending UI.
	 * Once the challenge is finished it also stored the challenge result in config file. 
	 */
	private void finishFight() {
			
		isLastTestFinished = true;
		
		adapter.finishLoading();

		// The fighting animations give way to the two total scores.
		leftAnimationImageView.setVisibility(View.GONE);
		rightAnimationImageView.setVisibility(View.GONE);
		leftScoreTextView.setVisibility(View.VISIBLE);
		rightScoreTextView.setVisibility(View.VISIBLE);
		
		int myTotalScore = 0;
		int oponentTotalScore = 0;
		// Totals are sums over every stored benchmark result. For results 120 vs 150 and 80 vs 30,
		// my total is 200 and the opponent's is 180, so the left side wins.
		for (BenchmarkResult result : Utility.testResultMap.values()) {
			myTotalScore += result.getMyScore();
			oponentTotalScore += result.getOtherScore();
		}
		
		leftScoreTextView.setText(String.valueOf(myTotalScore));
		rightScoreTextView.setText(String.valueOf(oponentTotalScore));
	    
		// The three checks are separate ifs but mutually exclusive, so exactly one branch runs.
		// The left side is always this device.
		if (myTotalScore > oponentTotalScore) {
			leftDeviceImageView.setImageResource(R.drawable.happy_mobile);
			formatTextViewWinner(leftScoreTextView);
			rightDeviceImageView.setImageResource(R.drawable.sad_mobile);
			formatTextViewLoser(rightScoreTextView);

			currentCheckTextView.setText(getResources().getString(R.string.youAreTheMaster));
		} if (myTotalScore < oponentTotalScore) {
			leftDeviceImageView.setImageResource(R.drawable.sad_mobile);
			formatTextViewLoser(leftScoreTextView);
			rightDeviceImageView.setImageResource(R.drawable.happy_mobile);
			formatTextViewWinner(rightScoreTextView);
			
			currentCheckTextView.setText(getResources().getString(R.string.youAreNotTheMaster));
		} if (myTotalScore == oponentTotalScore) {
			currentCheckTextView.setText(getResources().getString(R.string.nobodyIsTheMaster));
		}

		// update history
		try {
			// A failure to save the history does not stop the ending: an error is shown, and the
			// pop-up and ad still follow.
			ConfigFileHelper.updateChallengeHistory(this, new ChallengeResult(new Date(), Utility.getOponentName(),
				Utility.getOponentAddress(), myTotalScore, oponentTotalScore, Utility.testResultMap, Utility.opponentModel));
		} catch (Exception e) {
			Utility.showErrorAccessingConfigFile(this);
		}

		// show challenge result popup if challenge not draw
		if (myTotalScore != oponentTotalScore) {
			// start new activity according to result (won or lost)
			Intent showResultIntent = new Intent(FightActivity.this, ChallengeResultActivity.class);
			
			// Only reached when one side won, since ChallengeResultActivity picks a won or lost
			// layout from these two scores.
			showResultIntent.putExtra("myScore", myTotalScore);
			showResultIntent.putExtra("oponentsScore", oponentTotalScore);
			
			startActivity(showResultIntent);				
		}

		// The ad is made visible only once the challenge has ended.
		AdView fightAdView = (AdView) findViewById(R.id.fightAdView);
		fightAdView.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * Sets the benchmark being performed and adds a group header when the benchmark group changes
	 * @param benchmark
	 */
	private void updateCurrentTest(Benchmarks benchmark) {

		// set models if not set
		TextView rightDeviceModelTextView = (TextView) findViewById(R.id.rightDeviceModelTextView);
		// Model names are filled on the first benchmark message. If the shown opponent model is
		// still empty then, the check repeats on each later benchmark until a non-empty model
		// appears.
		if (TextUtils.isEmpty(rightDeviceModelTextView.getText())) {
			setModelNames();
		}
		
		// A header is added for the first benchmark and whenever the group changes, so groups X,
		// X, Y give headers X and Y only.
		if ((currentBenchmark == null)
				|| (currentBenchmark.getBenchmarkGroup() != benchmark.getBenchmarkGroup()))  {
			
			adapter.addHeaderItem(benchmark.getBenchmarkGroup());
		} 

		currentBenchmark = benchmark;
	}

	/**
	 * Shown only from message 401, and only while the fight is unfinished and this screen is in
	 * front.
	 */
	public void showErrorConnectionClosed() {
		Utility.createErrorDialog(this, getResources().getString(R.string.bluetoothCommunicationErrorTitle),
				getResources().getString(R.string.bluetoothCommunicationErrorMessage, Utility.oponentBluetoothName), true).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here so that a connection loss while another screen, such as the result pop-up,
		// is in front shows no dialog.
		isActive = false;
	}
	

	/**
	 * Shows the device models of both devices.
	 */

	protected void setModelNames() {
		TextView leftDeviceModelTextView = (TextView) findViewById(R.id.leftDeviceModelTextView);
		TextView rightDeviceModelTextView = (TextView) findViewById(R.id.rightDeviceModelTextView);
		
		leftDeviceModelTextView.setText(Utility.getMyDeviceModel());
		// The left side is this device and the right side is the opponent, matching the name and
		// score columns.
		rightDeviceModelTextView.setText(Utility.opponentModel);
	}


	/**
	 * Handler class in case we need to access the Activity 
	 *
	 */
	private static class FightHandler extends Handler {
	    /**
	     * A static nested class, so it reaches the activity only through this weak reference, which
	     * does not keep a destroyed activity.
	     */
	    private final WeakReference<FightActivity> fightActivityReference;
 
	    public FightHandler(FightActivity appContext) {
	        fightActivityReference = new WeakReference<FightActivity>(appContext);
	    }
	    
		@Override
		public void handleMessage(Message msg) {
			// The activity may already be gone when a message arrives; the message is then
			// dropped.
			FightActivity fightActivity = fightActivityReference.get();
			if (fightActivity == null)
				return;
			switch (msg.what) {
				// Code 100 shows the message object as text in a short toast.
				case 100:
					Toast.makeText(fightActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 200:
					
					// Either the end message or its acknowledgement closes the fight. Other info
					// messages are ignored.
					InfoMessage info = (InfoMessage) msg.obj;
					switch (info.getMessageType()) {
						case END_COMMUNICATION:
						case END_COMMUNICATION_ACK:
							fightActivity.finishFight();
							break;
						default:
					}
					break;
					
				case 300:
					// Code 300 announces the benchmark about to run. Code 301 delivers a finished
					// result as a new list row and scrolls the list to it.
					Benchmarks newBenchmark = (Benchmarks) msg.obj;
					fightActivity.updateCurrentTest(newBenchmark);
					break;
					
				case 301:
					BenchmarkResult result = (BenchmarkResult) msg.obj;
					fightActivity.updateListAndFocusOnLast(result);
					break;
					
				case 401:
					// Code 401 reports the connection closing. It is ignored once the last test
					// has finished or while the screen is paused.
					if (!fightActivity.isLastTestFinished && fightActivity.isActive) {
						fightActivity.showErrorConnectionClosed();
					}
					break;
					
				default:
			}
		}
	}
}
