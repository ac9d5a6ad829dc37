package it.ads.app.lobolacalculator;

import android.view.View;

	class MainQuestionaireActivity$SocialFragment$5 implements View.OnClickListener {
		final MainQuestionaireActivity.SocialFragment fragment;

		MainQuestionaireActivity$SocialFragment$5(MainQuestionaireActivity.SocialFragment fragment) {
			super();
			this.fragment = fragment;
		}

		/**
		 * Every click sends a new Facebook request through the fragment.
		 */
		public void onClick(View view) {
			this.fragment.sendFacebookRequest();
		}
	}
