package it.ads.app.lobolacalculator;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

	/**
	 * Moves from the social screen to the IQ test; back returns here because the step is on the
	 * back stack.
	 */
	class MainQuestionaireActivity$SocialFragment$4 implements View.OnClickListener {
		final MainQuestionaireActivity.SocialFragment fragment;

		MainQuestionaireActivity$SocialFragment$4(MainQuestionaireActivity.SocialFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void onClick(View view) {
			FragmentTransaction trans = this.fragment.getActivity()
					.getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.container, new MainQuestionaireActivity.IQtestFragment());
			trans.addToBackStack(null);
			trans.commit();
		}
	}
