package it.ads.app.lobolacalculator;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

	class MainQuestionaireActivity$SocialFragment$8 implements WebDialog.OnCompleteListener {
		final MainQuestionaireActivity.SocialFragment fragment;

		MainQuestionaireActivity$SocialFragment$8(MainQuestionaireActivity.SocialFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void onComplete(Bundle values, FacebookException error) {
			// A cancelled dialog reports "Request cancelled"; any other error is shown as a
			// network error.
			if (error != null) {
				if (error instanceof FacebookOperationCanceledException) {
					Toast.makeText(fragment.getActivity(), "Request cancelled", 0).show();
				} else {
					Toast.makeText(fragment.getActivity(), "Network Error", 0).show();
				}
			} else {
				// With no error, a missing "request" id means the dialog closed without sending,
				// so it is also reported as cancelled.
				final String requestId = values.getString("request");
				if (requestId != null) {
					Toast.makeText(fragment.getActivity(), "Request sent", 0).show();
				} else {
					Toast.makeText(fragment.getActivity(), "Request cancelled", 0).show();
				}
			}
		}
	}
