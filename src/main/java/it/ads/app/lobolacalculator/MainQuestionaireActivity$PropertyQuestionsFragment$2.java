package it.ads.app.lobolacalculator;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

	/**
	 * Navigates from property questions to personal questions and records the answers in static
	 * state on the activity.
	 */
	class MainQuestionaireActivity$PropertyQuestionsFragment$2 implements View.OnClickListener {
		final MainQuestionaireActivity.PropertyQuestionsFragment fragment;
		private final RadioButton selected;
		private final RadioGroup homeOwner;
		private final View rootView;

		MainQuestionaireActivity$PropertyQuestionsFragment$2(MainQuestionaireActivity.PropertyQuestionsFragment fragment,
				RadioButton button, RadioGroup group, View view) {
			super();
			this.fragment = fragment;
			this.selected = button;
			this.homeOwner = group;
			this.rootView = view;
		}

		public void onClick(View view) {
			MainQuestionaireActivity.setProperty(selected.getText().toString());
			MainQuestionaireActivity.setCars(this.fragment.cars);
			// Starts the total at 5% of earnings, e.g. 30000 gives 1500.0, so going Back and Next
			// again counts the earnings once.
			MainQuestionaireActivity.mGrandTotal = ((double) this.fragment.earningValue) * 0.05D;
			int own = homeOwner.getCheckedRadioButtonId();
			// If nothing in homeOwner is checked the id is -1, and the lookup finds no view.
			RadioButton ownraButton = (RadioButton) rootView.findViewById(own);
			// This overwrites the property set from the selected button, so only the home-owner
			// text is kept.
			MainQuestionaireActivity.setProperty(ownraButton.getText().toString());

			FragmentTransaction trans = fragment.getActivity()
					.getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.container, new MainQuestionaireActivity.PersonalQuestionsFragment());
			trans.addToBackStack(null);
			trans.commit();
		}
	}
