package it.ads.app.lobolacalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import java.net.URLEncoder;
import java.util.List;

import getxml.GetRatingID;

/**
 * The questionnaire: property, personal, social and IQ steps, then the results. The answers and the
 * ids the server gives are kept in static state that the other screens read.
 */
public class MainQuestionaireActivity extends ActionBarActivity {

	public static String current_ratingID = "";
	public static String currentUserID = "";
	public static String contactNum;
	public static String email;
	public static String name;
	public static String surname;
	public static String deviceID;
	public static String latitude;
	public static String longitude;
	public static String country;
	public static String state;
	public static String name_facebook;
	public static String facebookJSON;
	public static String facebookFollowers = "0";
	public static String instagramFollowers = "0";
	public static String instaToken;
	public static boolean isRegistered;
	public static boolean hasEnteredCopmetition;
	public static double mGrandTotal;
	public static MediaPlayer mPlayer;
	static String property;
	static int cars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_questionaire);
		deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		hasEnteredCopmetition = getSharedPreferences("it.ads.app.lobolacalculator.enteredcompetition", 0)
				.getBoolean("enteredCompKey", false);
		findLocation();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PropertyQuestionsFragment()).commit();
		}
	}

	/** Keeps the last known place and the country and state that the geocoder gives for it. */
	private void findLocation() {
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			for (String provider : locationManager.getProviders(true)) {
				location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					break;
				}
			}
			if (location != null) {
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				country = addresses.get(0).getCountryName();
				state = addresses.get(0).getAdminArea();
			}
		} catch (Exception e) {
			Log.i("Location", "No place known: " + e);
		}
	}

	public static void setProperty(String homeOwner) {
		property = homeOwner;
	}

	public static void setCars(int number) {
		cars = number;
	}

	/** Sends the place of the current rating to the server. */
	public static void setLocation() {
		if (latitude == null) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					new ConnectToApi().postCall("http://lobola-api.example:90/lobola_calc/locations.php?type=add_location&rating_id="
							+ current_ratingID + "&lat=" + latitude + "&long=" + longitude
							+ "&country=" + URLEncoder.encode(String.valueOf(country), "UTF-8")
							+ "&state=" + URLEncoder.encode(String.valueOf(state), "UTF-8"));
				} catch (Exception e) {
					Log.i("Location", "Not sent: " + e);
				}
			}
		}).start();
	}

	/** A step with a title and a Next button that moves on to the next step. */
	static View step(final Fragment from, LayoutInflater inflater, ViewGroup container, int title,
			final Class<? extends Fragment> next) {
		View rootView = inflater.inflate(R.layout.fragment_step, container, false);
		((TextView) rootView.findViewById(R.id.txt_title)).setText(title);
		rootView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				FragmentTransaction trans = from.getActivity().getSupportFragmentManager().beginTransaction();
				trans.replace(R.id.container, Fragment.instantiate(from.getActivity(), next.getName()));
				trans.addToBackStack(null);
				trans.commit();
			}
		});
		return rootView;
	}

	public static class PropertyQuestionsFragment extends Fragment {
		int earningValue;
		String currency = "R";
		int cars;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_property_questions, container, false);
			TextView amount = (TextView) rootView.findViewById(R.id.txt_earnings);
			((SeekBar) rootView.findViewById(R.id.seekBar_earnings))
					.setOnSeekBarChangeListener(new MainQuestionaireActivity$PropertyQuestionsFragment$3(this, amount));
			((SeekBar) rootView.findViewById(R.id.seekBar_cars)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
					cars = value;
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			RadioGroup homeOwner = (RadioGroup) rootView.findViewById(R.id.radioGroup_home);
			RadioButton selected = (RadioButton) rootView.findViewById(homeOwner.getCheckedRadioButtonId());
			rootView.findViewById(R.id.btn_next).setOnClickListener(
					new MainQuestionaireActivity$PropertyQuestionsFragment$2(this, selected, homeOwner, rootView));
			return rootView;
		}
	}

	public static class PersonalQuestionsFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return step(this, inflater, container, R.string.title_personal, SocialFragment.class);
		}
	}

	public static class SocialFragment extends Fragment {
		View mRequest;
		Button mInsta;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_social, container, false);
			rootView.findViewById(R.id.btn_facebook_login).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Session.openActiveSession(getActivity(), true, new MainQuestionaireActivity$SocialFragment$1(SocialFragment.this));
				}
			});
			mRequest = rootView.findViewById(R.id.btn_facebook_request);
			mRequest.setOnClickListener(new MainQuestionaireActivity$SocialFragment$5(this));
			mInsta = (Button) rootView.findViewById(R.id.btn_instagram);
			mInsta.setOnClickListener(new MainQuestionaireActivity$SocialFragment$7(this));
			if (instaToken != null) {
				mInsta.setText("Logout from Instagram");
			}
			rootView.findViewById(R.id.btn_followers).setOnClickListener(new MainQuestionaireActivity$SocialFragment$6(this));
			rootView.findViewById(R.id.btn_next).setOnClickListener(new MainQuestionaireActivity$SocialFragment$4(this));
			return rootView;
		}

		void onSessionStateChange(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {
				Request.newMeRequest(session, new MainQuestionaireActivity$SocialFragment$2(this, session)).executeAsync();
				Request.newGraphPathRequest(session, "me/friends", new MainQuestionaireActivity$SocialFragment$3(this))
						.executeAsync();
			} else if (exception != null) {
				Log.i("Facebook", state + ": " + exception.getMessage());
			}
		}

		void sendFacebookRequest() {
			Bundle params = new Bundle();
			params.putString("message", "Work out your lobola with the Lobola Calculator");
			new WebDialog.RequestsDialogBuilder(getActivity(), Session.getActiveSession(), params)
					.setOnCompleteListener(new MainQuestionaireActivity$SocialFragment$8(this)).build().show();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				instaToken = SocialAuthActivity.ACCESS_TOKEN;
				mInsta.setText("Logout from Instagram");
			}
		}
	}

	public static class IQtestFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return step(this, inflater, container, R.string.title_iq_test, ResultsFragment.class);
		}
	}

	public static class ResultsFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_results, container, false);
			mPlayer = MediaPlayer.create(getActivity(), R.raw.results_sound);
			mPlayer.start();
			rootView.findViewById(R.id.btn_stop).setOnClickListener(new MainQuestionaireActivity$ResultsFragment$1(this));
			rootView.findViewById(R.id.btn_next).setOnClickListener(new MainQuestionaireActivity$ResultsFragment$2(this));
			return rootView;
		}
	}

	public static class PresentResultsFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_present_results, container, false);
			((TextView) rootView.findViewById(R.id.txt_total)).setText("R" + mGrandTotal);
			new Thread(new Runnable() {
				public void run() {
					new GetRatingID(new ConnectToApi().postCall(
							"http://api.maker-site.example:90/lobola_calc/ratings.php?type=add_rating&user_id="
									+ currentUserID + "&device_id=" + Uri.encode(deviceID) + "&value=" + mGrandTotal));
				}
			}).start();
			open(rootView, R.id.btn_compete, GetUserDetailsActivity.class);
			open(rootView, R.id.btn_leaderboard, LeaderboardActivity.class);
			open(rootView, R.id.btn_map, MapMainActivity.class);
			return rootView;
		}

		private void open(View rootView, int buttonId, final Class<? extends Activity> screen) {
			rootView.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					startActivity(new Intent(getActivity(), screen));
				}
			});
		}
	}
}
