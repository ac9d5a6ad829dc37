/*
 * Builds and shows a full-screen, untitled dialog with a transparent background from the
 * custom_dialog layout. Its cancel button dismisses the dialog and this fragment, then finishes
 * the host activity.
 */
package it.ads.app.lobolacalculator;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class PopUpDialog extends DialogFragment
{
	Button mButton;

    interface onSubmitListener{
        public void setOnSubmitListener(String arg);
    }
    onSubmitListener mListener;

    String text = "";
 
	/**
	 * The extra title parameter means this is not the DialogFragment method the framework calls,
	 * so it must be invoked directly. It shows the dialog itself before returning it.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState, String title)
	{
		final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setTitle(title);
        dialog.show();
		mButton = (Button) dialog.findViewById(R.id.btn_dialog_cancel);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dismiss();
                getActivity().finish();
            }
        });
		return dialog;
	}
}
