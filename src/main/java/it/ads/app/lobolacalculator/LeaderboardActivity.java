/*
 * Shows the leaderboard web page together with an ad banner. onCreate makes the action bar
 * transparent and shows a non-cancellable progress dialog. A background thread then posts the page
 * load, and a random fact for the dialog, onto the UI thread. The WebViewClient closes the dialog
 * once the page finishes loading, and onDestroy dismisses it again and releases the banner. Among
 * the AdListener callbacks, only the load-success and no-ad cases act.
 */
package it.ads.app.lobolacalculator;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.adsdk.sdk.banner.AdView;

import java.util.Random;

public class LeaderboardActivity extends Activity implements AdListener  {


	ProgressDialog ringProgressDialog;
	private AdManager mManager;
	private AdView mAdView;
	WebView web;
	RelativeLayout layout;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 // Must come before super.onCreate and setContentView, because window features cannot be
		 // requested after content is set.
		 getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboard);
		
		String reqURl = getString(R.string.adserver_request_url);
		String reqIntID = getString(R.string.adserver_integration_id);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		web = (WebView)findViewById(R.id.webView_leaderboard);
		
		// Every finished load, including later navigations inside the WebView, calls dismiss on
		// the same dialog again.
		WebViewClient client = new WebViewClient()
		{
		    @Override
		    public void onPageFinished(WebView view, String url) 
		    {
		        Log.d("Leaderboard","Page loaded");
		        ringProgressDialog.dismiss();
		        
		    }
		};

		web.setWebViewClient(client);
		web.getSettings().setJavaScriptEnabled(true);
		ringProgressDialog = ProgressDialog.show(LeaderboardActivity.this,
                "Please wait ...", "Connecting to Leaderboard ...", true);
		// The dialog cannot be cancelled, so the user waits until the page-finished callback or
		// onDestroy closes it.
		ringProgressDialog.setCancelable(false);
		
		  new Thread(new Runnable() {
              public void run() {
                  try {
                  	// loadUrl and setMessage touch views, so they are posted to the UI thread; the
                  	// thread itself only sleeps afterwards.
                  	runOnUiThread(new Runnable() {
        			    @Override
        			    public void run() {
        			    	

        			    	web.loadUrl("http://api.maker-site.example:90/lobola_calc/LobolaLeaderboard.php");
        			    	//Set Dialog Message
        			    	ringProgressDialog.setMessage("Some random lobola facts " + "\n\n" + randomFacts());
        			    }
                  });
                   
                      Thread.sleep(10000);
                  } catch (Exception e) {
                  	LeaderboardActivity.this.finish();
                  	Toast.makeText(LeaderboardActivity.this.getApplicationContext(), "Error loading map", Toast.LENGTH_LONG).show();
                  }
              }
          }).start();
		  
		  
		  layout = (RelativeLayout) findViewById(R.id.adsdkContent);
		 	
		 	// A fresh activity has mAdView null, so this branch always builds and adds a new
		 	// banner.
		 	if(mAdView != null){
		    	removeBanner();
		    } else {
		    	mAdView = new AdView(this, reqURl, reqIntID, true, true);
		    	mAdView.setAdListener(this);
		    	layout.addView(mAdView );
		    }
	}
	
	
	/**
	 * Detaches the banner and clears the reference; it does nothing when there is no banner.
	 */
	private void removeBanner(){
    	if(mAdView != null){
    		layout.removeView(mAdView);
    		mAdView = null;
    	}
    }


	@Override
	public void adClicked() {
		
	}

	@Override
	public void adClosed(Ad arg0, boolean arg1) {
		
	}
	
	
	/**
	 * Picks a uniformly random entry from the fact array: with five facts, nextInt returns 0 to 4.
	 * The array must not be empty, because nextInt(0) throws IllegalArgumentException.
	 */
	public String randomFacts(){

		String[] stringArray = getResources().getStringArray(R.array.list_random_facts);
		Random random = new Random();
			int index = random.nextInt(stringArray.length);
			String printFact = stringArray[index];

			Log.i("Random Fact",  printFact);

			return printFact;

	}

	@Override
	public void adLoadSucceeded(Ad arg0) {
		System.out.println("FOUND AD");

		// Shows the managed ad only when a manager exists and reports an ad loaded.
		if (mManager != null && mManager.isAdLoaded()) {
			mManager.showAd();
		}
		
	}

	@Override
	public void adShown(Ad arg0, boolean arg1) {
		
	}


	@Override
	public void noAdFound() {
		System.out.println("NO AD FOUND");
		Toast.makeText(this, "No ad found!", Toast.LENGTH_LONG).show();
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Dismisses the loading dialog in case the page never finished, then releases the banner
    	// if one exists.
    	ringProgressDialog.dismiss();
    	if(mAdView != null)
    		mAdView.release();
    	
    }
	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.leaderboard, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without doing anything.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
