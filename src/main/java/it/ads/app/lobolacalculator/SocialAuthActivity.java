/*
 * A WebView loads the authorize URL, and only a redirect to the app's own URI is intercepted,
 * which always ends the activity.
 */
package it.ads.app.lobolacalculator;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instagram sign-in: shows Instagram's authorize page and, when it redirects back with a token,
 * keeps the token and the follower count and returns RESULT_OK.
 */
public class SocialAuthActivity extends Activity {

	public static String ACCESS_TOKEN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String redirectUri = getString(R.string.instagram_redirect_uri);
		WebView web = new WebView(this);
		setContentView(web);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(redirectUri)) {
					return false;
				}
				int token = url.indexOf("#access_token=");
				if (token >= 0) {
					// Everything after the marker is kept as the token, e.g. a redirect ending in
					// #access_token=abc keeps abc.
					ACCESS_TOKEN = url.substring(token + "#access_token=".length());
					// Runs on the main thread, and postCall blocks it until the profile request
					// finishes.
					readFollowers();
					setResult(RESULT_OK);
				}
				// Without a token no result is set, so the caller gets the default cancelled
				// result.
				finish();
				return true;
			}
		});
		web.loadUrl("https://api.instagram.com/oauth/authorize/?client_id=" + getString(R.string.instagram_client_id)
				+ "&redirect_uri=" + redirectUri + "&response_type=token");
	}

	/** Reads the follower count for the token; a failure leaves the count as it was. */
	private void readFollowers() {
		try {
			// A failed request returns "", which JSONObject rejects with a JSONException that is
			// caught below.
			JSONObject self = new JSONObject(new ConnectToApi()
					.postCall("https://api.instagram.com/v1/users/self/?access_token=" + ACCESS_TOKEN));
			MainQuestionaireActivity.instagramFollowers = self.getJSONObject("data").getJSONObject("counts")
					.getString("followed_by");
		} catch (JSONException e) {
			Log.i("Instagram", "Followers not read: " + e.getMessage());
		}
	}
}
