/*
 * Sends one click event to Google Analytics under a client id for this install, creating that id
 * and storing it in private preferences on first use.
 */
package getxml;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalytic {

	public String UniqueId;
	
	public static void sendToAnalytics(String action, Context thisCont){
		
			// Everything runs inside a catch-all, so exceptions from preferences or the tracker
			// never reach the calling screen.
			try{
		    String UUID="";
		    SharedPreferences lobolaPrefs = thisCont
					.getSharedPreferences("Lobola_Pref",
							Context.MODE_PRIVATE);
		    
		    UUID = lobolaPrefs.getString("UUID_lobola", "");
			
			// A random UUID is made and committed only when no id is stored yet, so every later
			// call reports the same client.
			if (UUID == ""){
				
				UUID=java.util.UUID.randomUUID().toString();
				SharedPreferences.Editor editor = lobolaPrefs.edit();
				editor.putString("UUID_lobola", UUID);
				editor.commit();
		    
			}
			GoogleAnalytics mGa;
			Tracker mTracker ;
			mGa    = GoogleAnalytics.getInstance(thisCont);
			mTracker = mGa.newTracker("UA-XXXXXXXX-X");
			mTracker.enableAdvertisingIdCollection(true);
			mTracker.enableExceptionReporting(true);
			mTracker.enableAutoActivityTracking(true);
			mTracker.setClientId(UUID);
		    
			mGa.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			
			mGa.setDryRun(false);
			mTracker.setSampleRate(100.0);
			
			
			// Category and label both carry the action text, and the action is fixed as click.
			mTracker.send(new HitBuilders.EventBuilder()
			        .setCategory(action)
			        .setAction("click")
			        .setLabel(action)
			        .build());
		
			}catch(Exception E){
				
			}
		
	}
	
}
