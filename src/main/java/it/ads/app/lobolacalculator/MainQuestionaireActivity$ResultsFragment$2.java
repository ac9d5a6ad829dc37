package it.ads.app.lobolacalculator;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

	class MainQuestionaireActivity$ResultsFragment$2 implements View.OnClickListener {
		final MainQuestionaireActivity.ResultsFragment fragment;

		MainQuestionaireActivity$ResultsFragment$2(MainQuestionaireActivity.ResultsFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void onClick(View view) {
			FragmentTransaction trans = fragment.getActivity()
					.getSupportFragmentManager().beginTransaction();
			// The transaction is committed before the player stops, so a failure in stop() cannot
			// block navigation.
			trans.replace(R.id.container, new MainQuestionaireActivity.PresentResultsFragment());
			trans.addToBackStack(null);
			trans.commit();
			try {
				MainQuestionaireActivity.mPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
