/*
 * Shows saved challenge results as an expandable list and opens a tapped one in
 * ShowChallengeActivity. onCreate reads the history list from the config store. When nothing is
 * loaded it shows a no-challenges message. Otherwise it hands the list to fillDataFromHistory,
 * which fills a HistoryExpandableAdapter and maps child taps back to the same list by group
 * position.
 */
package com.fennolia.masterphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.layout.HistoryExpandableAdapter;
import com.fennolia.masterphone.utils.ConfigFileHelper;
import com.fennolia.masterphone.utils.Utility;

import java.util.ArrayList;

public class ChallengeHistoryActivity extends Activity {
	
	private HistoryExpandableAdapter mAdapter;

	private ArrayList<ChallengeResult> challengeHistoryResults = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_challenge_history);
        
        try {
			// The stored object is cast to the list type without a check. If loading throws, an
			// error is shown and the field stays null, so the empty-history branch below is taken.
			challengeHistoryResults = (ArrayList<ChallengeResult>) ConfigFileHelper.loadConfigObject(this, ConfigFileHelper.CHALLENGE_HISTORY);
		} catch (Exception e) {
			Utility.showErrorAccessingConfigFile(this);
		}
        
        if (challengeHistoryResults == null || challengeHistoryResults.isEmpty()) {
            TextView tvMsg = (TextView) findViewById(R.id.noChallengesFoundTextView);
        	tvMsg.setVisibility(View.VISIBLE);
		} else {
	        ExpandableListView historyList = (ExpandableListView)findViewById(R.id.challengeHistoryExpandableListView);
	        fillDataFromHistory(historyList, challengeHistoryResults);
		}

        // close button
        Button closeBtn = (Button) findViewById(R.id.closeChallengeHistoryButton);
        
        closeBtn.setOnClickListener(new View.OnClickListener() {
			
		    public void onClick(View v) {
		    	ChallengeHistoryActivity.this.finish();
		    }
		});
        
    }

    /**
     * Fills the challenge result data to the history expandable list
     * @param historyList
     * @param challengeHistoryResults
     */
    private void fillDataFromHistory(ExpandableListView historyList, final ArrayList<ChallengeResult> challengeHistoryResults) {
    	mAdapter = new HistoryExpandableAdapter(this, 
                R.layout.history_group_item,
                R.layout.history_group_item,
                R.layout.history_child_item);
    	
    	// Groups are added in list order, so the group position reported on a tap matches the
    	// index into challengeHistoryResults.
    	for (ChallengeResult result : challengeHistoryResults) {
			mAdapter.add(result);
		}
 
        historyList.setAdapter(mAdapter);
 
        historyList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
 
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
            	
            	// The tapped child's group position picks the result, so tapping any child under
            	// the third group opens the third saved challenge. The result travels as an intent
            	// extra under the key challenge.
            	ChallengeResult result = challengeHistoryResults.get(groupPosition);
            	
            	if (result != null) {
            		Intent showChallengeIntent = new Intent(ChallengeHistoryActivity.this, ShowChallengeActivity.class);
            		showChallengeIntent.putExtra("challenge", result);
            		startActivity(showChallengeIntent);
            	}
            	
                // Returning true marks the click as handled whether or not a result was found.
                return true;
            }
        });
	}
}
