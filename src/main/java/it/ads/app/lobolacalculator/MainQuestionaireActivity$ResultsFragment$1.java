package it.ads.app.lobolacalculator;

import android.view.View;

	class MainQuestionaireActivity$ResultsFragment$1 implements View.OnClickListener {
		final MainQuestionaireActivity.ResultsFragment fragment;

		MainQuestionaireActivity$ResultsFragment$1(MainQuestionaireActivity.ResultsFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Stops the shared static player; an IllegalStateException from stop() is not caught
			// here.
			MainQuestionaireActivity.mPlayer.stop();
		}
	}
