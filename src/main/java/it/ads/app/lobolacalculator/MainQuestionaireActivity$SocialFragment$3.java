package it.ads.app.lobolacalculator;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONException;
import org.json.JSONObject;

	class MainQuestionaireActivity$SocialFragment$3 implements Request.Callback {
		final MainQuestionaireActivity.SocialFragment fragment;

		MainQuestionaireActivity$SocialFragment$3(MainQuestionaireActivity.SocialFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void onCompleted(Response response) {
			String strresponse = response.getRawResponse();
			if (strresponse == null) {
				// A request that failed, e.g. with no network, has no body.
				return;
			}
			try {
				final JSONObject jsonresponse = new JSONObject(strresponse);
				Log.i("Facebook JSON", strresponse);
				// Expects a top-level "summary" object holding "total_count"; if either is
				// missing, both static fields keep their old values.
				final String friendCount = jsonresponse.getJSONObject("summary")
						.getString("total_count");
				Log.i("Friends", friendCount);
				// The count is stored as received, as a string.
				MainQuestionaireActivity.facebookFollowers = friendCount;
				MainQuestionaireActivity.facebookJSON = strresponse;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
