package com.fennolia.masterphone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.fennolia.masterphone.utils.ConfigFileHelper;
import com.fennolia.masterphone.utils.SimpleEula;
import com.fennolia.masterphone.utils.Utility;

/**
 * The main '<b>home</b>' Activity. There you have 2 options of starting the challenge, depending on if you want to search for a device to connect to
 * or if you are waiting for a device to connect to you. 
 *
 */
public class MainActivity extends Activity {
	
    ImageView challengeButton;
    ImageView waitChallengeButton;
    
    /**
     * Request codes that tell the two started activities apart.
     */
    private int LOOK_FOR_OPONENT = 888;
    private int WAIT_FOR_OPONENT = 889;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        new SimpleEula(this).show();
        
        // initialize config file
        try {
			// A failure only shows an error; the home screen still loads.
			ConfigFileHelper.loadConfigFile(this);
		} catch (Exception e) {
			Utility.showErrorAccessingConfigFile(this);
		}
    }
    
    @Override
    protected void onResume() {

    	super.onResume();
    	
        // The layout is inflated on every resume, so buttons changed to their blue images on click
        // return to their default images when the user comes back.
        setContentView(R.layout.activity_main);
        challengeButton = (ImageView) findViewById(R.id.challengeButton);
        waitChallengeButton = (ImageView) findViewById(R.id.waitChallengeButton);

        final Intent searchDevicesIntent = new Intent(this, SearchDevicesActivity.class);
        // add listener to challenge button so it changes color on click event
        challengeButton.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View arg0) {
        		challengeButton.setImageResource(R.drawable.challenge_button_blue);

        		startActivityForResult(searchDevicesIntent, LOOK_FOR_OPONENT);
			}
		});
        
        final Intent waitIntent = new Intent(this, WaitForOponentActivity.class);
        // add listener to wait for challenge button so it changes color on click event
        waitChallengeButton.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View arg0) {
        		waitChallengeButton.setImageResource(R.drawable.wait_challenge_button_blue);
        		
        		startActivityForResult(waitIntent, WAIT_FOR_OPONENT);
			}
		});
        
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;
	    // Each handled item returns true. Other items are passed to the base class.
	    switch (item.getItemId()) {
	        case R.id.menu_check_challenge_history:
	        	result = true;
	        	Intent historyIntent = new Intent(this, ChallengeHistoryActivity.class);
	    		startActivity(historyIntent);
	            break;
	            
	        case R.id.menu_statistics: 
	        	result = true;
	        	Intent statsIntent = new Intent(this, StatsActivity.class);
	    		startActivity(statsIntent);
	            break;
	            
	        case R.id.menu_privacy: 
	        	result = true;
	        	Intent i = new Intent(Intent.ACTION_VIEW);
	            i.setData(Uri.parse("http://www.appmaker.example/privacy-policy"));
	            startActivity(i);
	            break;
	            
	        default:
	            result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
}
