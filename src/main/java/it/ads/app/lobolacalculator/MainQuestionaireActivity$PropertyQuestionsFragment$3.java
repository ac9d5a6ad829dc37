package it.ads.app.lobolacalculator;

import android.widget.SeekBar;
import android.widget.TextView;

	class MainQuestionaireActivity$PropertyQuestionsFragment$3 implements SeekBar.OnSeekBarChangeListener {
		final MainQuestionaireActivity.PropertyQuestionsFragment fragment;
		private final TextView amount;

		MainQuestionaireActivity$PropertyQuestionsFragment$3(MainQuestionaireActivity.PropertyQuestionsFragment fragment,
				TextView view) {
			super();
			this.fragment = fragment;
			this.amount = view;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Shows the currency and the value with no separator, e.g. currency then "30000".
			amount.setText(new StringBuilder(String.valueOf(this.fragment.currency)).append(String.valueOf(this.fragment.earningValue)).toString());
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			amount.setText(new StringBuilder(String.valueOf(this.fragment.currency)).append(String.valueOf(this.fragment.earningValue)).toString());
		}
		public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
			// Each progress step is worth 10000, so progress 3 gives 30000; the label refreshes
			// only on touch start or stop.
			this.fragment.earningValue = value * 10000;
		}
	}
