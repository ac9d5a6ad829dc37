package it.ads.app.lobolacalculator;

import com.facebook.Session;
import com.facebook.SessionState;

	/**
	 * Forwards every Facebook session status change to the fragment's handler unchanged.
	 */
	class MainQuestionaireActivity$SocialFragment$1 implements Session.StatusCallback {
		final MainQuestionaireActivity.SocialFragment fragment;

		MainQuestionaireActivity$SocialFragment$1(MainQuestionaireActivity.SocialFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void call(Session session, SessionState state, Exception exception) {
			fragment.onSessionStateChange(session, state, exception);
		}
	}
