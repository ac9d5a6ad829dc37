package it.ads.app.lobolacalculator;

import android.util.Log;
import android.view.View;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

	class MainQuestionaireActivity$SocialFragment$2 implements Request.GraphUserCallback {
		final MainQuestionaireActivity.SocialFragment fragment;
		private final Session session;

		MainQuestionaireActivity$SocialFragment$2(MainQuestionaireActivity.SocialFragment fragment, Session session) {
			super();
			this.fragment = fragment;
			this.session = session;
		}

		public void onCompleted(GraphUser user, Response response) {
			// Ignores results for a session that is no longer the active one and requests that
			// returned no user.
			if ((this.session == Session.getActiveSession()) && (user != null)) {
				Log.i("User", user.toString());
				MainQuestionaireActivity.name_facebook = user.getFirstName();
				Log.i("Facebook Name:", MainQuestionaireActivity.name_facebook);
				// The request button appears only once the first name is known.
				fragment.mRequest.setVisibility(View.VISIBLE);
			}
			response.getError();
		}
	}
