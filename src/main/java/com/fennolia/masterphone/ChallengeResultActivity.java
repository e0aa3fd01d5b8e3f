/*
 * Pop-up screen that shows the final scores of a challenge, read from the myScore and
 * oponentsScore intent extras, which default to 0 when absent. The won layout is used when my
 * score is higher and the lost layout when it is lower. The window is then widened to the screen
 * width, both scores are written in, and the button closes the screen.
 */
package com.fennolia.masterphone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ChallengeResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        int myScore = getIntent().getIntExtra("myScore", 0);
        int oponentsScore = getIntent().getIntExtra("oponentsScore", 0);

        if (myScore > oponentsScore) {
            setContentView(R.layout.activity_challenge_result_won);
		} if (myScore < oponentsScore) {
			setContentView(R.layout.activity_challenge_result_lost);
		}
        
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The changed attributes are written back through setAttributes so the window applies the
        // new width.
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        this.getWindow().setAttributes(params);

        // update scores
        TextView tvMyScore = (TextView) findViewById(R.id.myScoreTextView);
        tvMyScore.setText(String.valueOf(myScore));
        
        TextView tvOponentScore = (TextView) findViewById(R.id.oponentScoreTextView);
        tvOponentScore.setText(String.valueOf(oponentsScore));

        // close button
        Button closeBtn = (Button) findViewById(R.id.seeResultsButton);
        
        closeBtn.setOnClickListener(new View.OnClickListener() {
			
		    public void onClick(View v) {
		    	ChallengeResultActivity.this.finish();
		    }
		});

    }
}
