/*
 * Collects a user's name, surname, phone number and email for a competition entry, stores them
 * locally and uploads them to the server. onCreate wires the views: ticking the agreement box
 * shows the submit button, and submitting runs attemptLogin before anything is saved. A passing
 * entry is copied into MainQuestionaireActivity's static fields, committed to SharedPreferences
 * and sent on a background thread. That thread hands the reply to GetUserID, and the UI thread
 * then either rolls the entry back on an empty reply or shows customPopUp. hasEnteredCopmetition
 * blocks re-entry at startup and is cleared again when an upload fails.
 */
package it.ads.app.lobolacalculator;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.SignInButton;

import java.net.URLEncoder;

import getxml.GetUserID;
import getxml.GoogleAnalytic;

public class GetUserDetailsActivity extends ActionBarActivity {

	// Variables for the user info
		String name;
		String surname;
		String number;
		String email;

		private View mSignOutButtons;
		private View mLoginFormView;
		private SignInButton mPlusSignInButton;
		private Button mEmailSignInButton;

		PopUpDialog popup = new PopUpDialog();
		private EditText mEmailView;
		private EditText mPasswordView;
		private View mProgressView;
		private View mEmailLoginFormView;
		private EditText mUsername;
		private EditText mUserSurname;
		private EditText mUserEmail;
		private EditText mUserNumber;
		private TextView mLinkTerms;
		private ConnectToApi api = new ConnectToApi();

		@Override
		protected void onCreate(Bundle savedInstanceState) {

	        // The overlay feature must be requested before super.onCreate and setContentView,
	        // because window features cannot be added once content is set.
	        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);        
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_get_user_details);
			
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			
			try{
			GoogleAnalytic.sendToAnalytics("Competition Screen",
					GetUserDetailsActivity.this);
			}catch(Exception e){}
			
			// finish() does not end onCreate, so the rest of the setup below still runs before the
			// screen closes.
			if(MainQuestionaireActivity.hasEnteredCopmetition){
				
				Toast.makeText(this,"You have already entered!",Toast.LENGTH_LONG ).show();
				finish();
				
			}
			
			mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
			
			mUsername = (EditText) findViewById(R.id.txt_comp_username);

			mUserSurname = (EditText) findViewById(R.id.txt_comp_usersurname);

			mUserNumber = (EditText) findViewById(R.id.txt_comp_number);

			mUserEmail = (EditText) findViewById(R.id.txt_comp_email);

			// The button stays hidden until the terms box is ticked, so an entry cannot be
			// submitted without agreement.
			mEmailSignInButton
					.setVisibility(View.INVISIBLE);

			mLinkTerms = (TextView) findViewById(R.id.link_terms);
			final CheckBox mAgree = (CheckBox) findViewById(R.id.checkBox_user_agree);

			mLinkTerms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.terms-site.example/LobolaAppTerms.php"));
					startActivity(browserIntent);
				}
			});

			mAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean arg1) {
					
					
					if (mAgree.isChecked() == true) {

						mEmailSignInButton
								.setVisibility(View.VISIBLE);

					} else if (mAgree.isChecked() == false) {

						mEmailSignInButton
						.setVisibility(View.INVISIBLE);
						
					}

				}
			});

			
			
			mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					name = mUsername.getText().toString();
					surname = mUserSurname.getText().toString();
					number = mUserNumber.getText().toString();
					email = mUserEmail.getText().toString();

					// Only email and number are validated; an empty name or surname still passes.
					boolean checkPass = attemptLogin();

					if (checkPass == true) {
						
						MainQuestionaireActivity.contactNum = number;
						MainQuestionaireActivity.email = email;
						MainQuestionaireActivity.name = name;
						MainQuestionaireActivity.surname = surname;
						final String deviceId =MainQuestionaireActivity.deviceID ;
						// The entry is marked before the upload starts, and the empty-reply branch
						// below clears the mark again.
						MainQuestionaireActivity.hasEnteredCopmetition = true;
						
						String lobolaPreferences = "it.ads.app.lobolacalculator.enteredcompetition" ; 
						String enteredComp = "enteredCompKey";
						String nameKey = "nameKey";
						String numberKey = "numberKey";
						String emailKey = "emailKey";
						String surnameKey = "surnameKey";
						String devIdKey = "devidKey";
						
						SharedPreferences lobolaPrefs = getApplicationContext().getSharedPreferences(lobolaPreferences, MODE_PRIVATE);
						SharedPreferences.Editor lobolaPrefsEditor = lobolaPrefs.edit();
						lobolaPrefsEditor.putBoolean(enteredComp, true);
						lobolaPrefsEditor.putString(nameKey, name);
						lobolaPrefsEditor.putString(numberKey, number);
						lobolaPrefsEditor.putString(emailKey, email);
						lobolaPrefsEditor.putString(surnameKey, surname);
						lobolaPrefsEditor.putString(devIdKey, deviceId);
						// commit writes synchronously, so the entry is stored before the upload
						// begins.
						lobolaPrefsEditor.commit();
						
						

						 final ProgressDialog ringProgressDialog = ProgressDialog.show(GetUserDetailsActivity.this,
								"Please wait ...", "Uploading profile...", true);
							// The user may cancel the dialog, but the thread still dismisses it
							// afterwards.
							ringProgressDialog.setCancelable(true);
						
							new Thread(new Runnable() {
								public void run() {
									try {
										
										// Each value is URL-encoded as UTF-8 so that spaces or '&'
										// cannot break the query: a surname "van der" is sent as
										// "van+der", and "&" becomes "%26". String.valueOf turns a
										// null device id into the text "null" instead of failing.
										final String xmlData = api
												.postCall("http://api.maker-site.example:90/lobola_calc/users.php?type=add_user&name="
														+ URLEncoder.encode(name, "UTF-8")
														+ "&surname="
														+ URLEncoder.encode(surname, "UTF-8")
														+ "&tell="
														+ URLEncoder.encode(number, "UTF-8")
														+ "&email="
														+ URLEncoder.encode(email, "UTF-8") + "&device_id=" + URLEncoder.encode(String.valueOf(deviceId), "UTF-8"));

										// GetUserID parses the reply on its own task and updates
										// currentUserID and isRegistered when a user element is
										// present.
										new GetUserID(xmlData);
										runOnUiThread(new Runnable() {
											public void run() {
												// postCall gives "" when the server could not be reached or answered with an error.
												if (xmlData.isEmpty()) {
													MainQuestionaireActivity.hasEnteredCopmetition = false;
													lobolaPrefsEditor.putBoolean(enteredComp, false).commit();
													Toast.makeText(getApplicationContext(), "Could not upload your entry, please try again", Toast.LENGTH_LONG).show();
												} else if (!isFinishing()) {
													// go back to main activity
													customPopUp();
												}
											}
										});
										// The progress dialog stays up for ten seconds after the
										// reply. An exception thrown before this point skips the
										// wait, and the dialog is dismissed at once.
										Thread.sleep(10000);
									} catch (Exception e) {
									}
									ringProgressDialog.dismiss();
								}
							}).start();
					}
				}
			});

			mLoginFormView = findViewById(R.id.login_form);

			mEmailLoginFormView = findViewById(R.id.email_login_form);

		}

		/**
		 * Builds and shows the success dialog. The window feature and flags are set before
		 * setContentView, as the platform requires. Closing the dialog marks the user registered
		 * and finishes this activity.
		 */
		public void customPopUp() {

			final Dialog dialog = new Dialog(GetUserDetailsActivity.this);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.dialog_addedcomp);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setTitle("Successfully Added!");

			ImageButton mButton = (ImageButton) dialog.findViewById(R.id.btn_dialog_cancel);
			TextView mText = (TextView) dialog.findViewById(R.id.dialog_text);
			// name holds the value read at submit time, so it is non-null here.
			mText.setText("Thank you " + name.toUpperCase()
					+ " for entering!\n" + "Share Your lobola on facebook, twitter and Instagram\n"
							+ "and you could win! ");
			

			dialog.show();

			mButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					MainQuestionaireActivity.isRegistered = true;
					dialog.dismiss();
					GetUserDetailsActivity.this.finish();
				}
			});

		}
		
		
		/**
		 * Checks the fields in order, email then number, flags only the first one that fails, and
		 * returns true only when every check passes. Example: the email "ab" gets the
		 * invalid-email error, and the number is then not checked at all.
		 */
		public boolean attemptLogin() {
			// Reset errors.
			boolean complete = false;

			mUserEmail.setError(null);
			mUserNumber.setError(null);

			// Store values at the time of the login attempt.
			String email = mUserEmail.getText().toString();
			String num = mUserNumber.getText().toString();

			boolean cancel = false;
			View focusView = null;

			// Check for a valid email, then for a contact number.
			if (TextUtils.isEmpty(email)) {
				mUserEmail.setError(getString(R.string.error_field_required));
				focusView = mEmailView;
			}

			else if (!isEmailValid(email)) {
				mUserEmail.setError(getString(R.string.error_invalid_email));
				focusView = mEmailView;
			}

			else if (TextUtils.isEmpty(num)) {
				mUserNumber.setError(getString(R.string.error_field_required));
				focusView = mUserNumber;
			}

			else if (cancel) {
				focusView.requestFocus();
			} else {
				complete = true;
			}
			return complete;

		}
	

		private boolean isEmailValid(String email) {
			// Only the presence of '@' is checked: "a@b" passes and "ab" fails.
			return email.contains("@");
		}
		
		
}
