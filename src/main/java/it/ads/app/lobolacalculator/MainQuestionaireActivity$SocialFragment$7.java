package it.ads.app.lobolacalculator;

import android.content.Intent;
import android.view.View;

	class MainQuestionaireActivity$SocialFragment$7 implements View.OnClickListener {
		final MainQuestionaireActivity.SocialFragment fragment;

		MainQuestionaireActivity$SocialFragment$7(MainQuestionaireActivity.SocialFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void onClick(View view) {
			// Toggles login: with no token, opens SocialAuthActivity under request code 1.
			if (MainQuestionaireActivity.instaToken == null) {
				final Intent intent = new Intent(this.fragment.getActivity(),
						SocialAuthActivity.class);
				this.fragment.startActivityForResult(intent, 1);
			} else {
				MainQuestionaireActivity.instaToken = null;
				SocialAuthActivity.ACCESS_TOKEN = null;
				// Resets the count to "0", not null, so it still parses when the follower totals
				// are added.
				MainQuestionaireActivity.instagramFollowers = "0";
				this.fragment.mInsta.setText("Login with Instagram");
			}
		}
	}
