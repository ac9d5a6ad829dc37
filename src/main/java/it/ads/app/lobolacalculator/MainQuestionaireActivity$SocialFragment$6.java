package it.ads.app.lobolacalculator;

import android.view.View;
import android.widget.Toast;

	class MainQuestionaireActivity$SocialFragment$6 implements View.OnClickListener {
		final MainQuestionaireActivity.SocialFragment fragment;

		MainQuestionaireActivity$SocialFragment$6(MainQuestionaireActivity.SocialFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void onClick(View view) {
			// Both counts are strings; a non-numeric value throws NumberFormatException, and the
			// sum shows as a double, e.g. "120.0".
			Toast.makeText(
					fragment.getActivity(),
					"Instagram followers = " + MainQuestionaireActivity.instagramFollowers + "\n\nFacebook :"
							+ MainQuestionaireActivity.facebookFollowers + "\n\n Total Social Followers: "
							+ (Double.parseDouble(MainQuestionaireActivity.instagramFollowers)
							+ Double.parseDouble(MainQuestionaireActivity.facebookFollowers)), 0).show();
		}
	}
