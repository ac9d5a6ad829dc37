/*
 * Runs the questionnaire as a chain of fragments in one container. onCreate records the device id,
 * the stored competition flag and the last known place, then shows the property step, and each
 * Next replaces the container and pushes onto the back stack. Answers live in public static
 * fields, not in the fragments, so every screen and the other activities share one copy. The
 * property step sets mGrandTotal, the social step fills follower counts, and the last screen shows
 * the total and posts it on a background thread. setLocation keys the place by current_ratingID,
 * so that id must be set first.
 */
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
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

import getxml.GetRatingID;

/**
 * The questionnaire: property, personal, social and IQ steps, then the results. The answers and the
 * ids the server gives are kept in static state that the other screens read.
 */
public class MainQuestionaireActivity extends ActionBarActivity {

	/**
	 * Sent as the rating_id of the location request; while it is still empty, that parameter goes
	 * out blank.
	 */
	public static String current_ratingID = "";
	/**
	 * With the empty default, the rating request carries user_id= with no value.
	 */
	public static String currentUserID = "";
	public static String contactNum;
	public static String email;
	public static String name;
	public static String surname;
	/**
	 * ANDROID_ID, set in onCreate and sent as device_id with each rating.
	 */
	public static String deviceID;
	/**
	 * Kept as the text of a double, and null until findLocation sees a place; setLocation treats
	 * null as no place.
	 */
	public static String latitude;
	public static String longitude;
	/**
	 * Country and state come from the geocoder; they can stay null while latitude is set, when the
	 * lookup fails after the coordinates are stored.
	 */
	public static String country;
	public static String state;
	public static String name_facebook;
	public static String facebookJSON;
	/**
	 * Follower counts are kept as strings, as the services return them; the "0" defaults let
	 * FollowersListener parse them before any login.
	 */
	public static String facebookFollowers = "0";
	public static String instagramFollowers = "0";
	/**
	 * Null means no Instagram login; the social screen's button text and the Instagram button's
	 * toggle both follow this field.
	 */
	public static String instaToken;
	public static boolean isRegistered;
	/**
	 * Loaded from the enteredcompetition preferences in onCreate, and false when the key is
	 * absent.
	 */
	public static boolean hasEnteredCopmetition;
	/**
	 * Set on leaving the property step and read by the final screen, which shows it and posts it
	 * as the rating value.
	 */
	public static double mGrandTotal;
	/**
	 * Replaced by a new player each time the results view is built; both stop buttons act on the
	 * latest one.
	 */
	public static MediaPlayer mPlayer;
	/**
	 * Written only through setProperty and setCars, from the property step's Next.
	 */
	static String property;
	static int cars;

	/**
	 * The device id and the place are read before the first step is shown, so requests made later
	 * in the flow already have them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_questionaire);
		deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		hasEnteredCopmetition = getSharedPreferences("it.ads.app.lobolacalculator.enteredcompetition", MODE_PRIVATE)
				.getBoolean("enteredCompKey", false);
		// Runs on the main thread, including the geocoder lookup, before any step of the
		// questionnaire appears.
		findLocation();
		// Only on a first start: after recreation the fragment manager restores the shown step,
		// and adding again would put a second fragment in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PropertyQuestionsFragment()).commit();
		}
	}

	/** Keeps the last known place and the country and state that the geocoder gives for it. */
	private void findLocation() {
		// Every failure, such as a missing permission or a geocoder error, is caught and only
		// logged, and fields set before the failure keep their new values.
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			// Takes the first enabled provider that has a cached fix; no new fix is requested, so
			// a device with none keeps latitude null.
			for (String provider : locationManager.getProviders(true)) {
				location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					break;
				}
			}
			if (location != null) {
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				// Asks for one address; an empty list makes get(0) throw, which is caught below
				// after latitude and longitude are already stored.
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
		// findLocation sets latitude and longitude together, so checking latitude alone is enough
		// to know whether a place exists.
		if (latitude == null) {
			return;
		}
		// Runs on a thread of its own so callers on the main thread do not wait; postCall then
		// blocks this thread, and its response is ignored.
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
		// Shared by the personal and IQ steps, whose screens only have a title and a Next button.
		View rootView = inflater.inflate(R.layout.fragment_step, container, false);
		((TextView) rootView.findViewById(R.id.txt_title)).setText(title);
		rootView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				FragmentTransaction trans = from.getActivity().getSupportFragmentManager().beginTransaction();
				// Fragment.instantiate builds the next step by class name, so each target needs a
				// public no-argument constructor; the IQ step, for example, passes
				// ResultsFragment.class.
				trans.replace(R.id.container, Fragment.instantiate(from.getActivity(), next.getName()));
				// Because the step is on the back stack, Back returns to the previous step's
				// fragment.
				trans.addToBackStack(null);
				trans.commit();
			}
		});
		return rootView;
	}

	/**
	 * Holds the earnings and car answers in its own fields while the user moves the seek bars;
	 * NextListener copies them to the activity's static state.
	 */
	public static class PropertyQuestionsFragment extends Fragment {
		int earningValue;
		/**
		 * Prefixes only the earnings label; the total screen writes its own "R".
		 */
		String currency = "R";
		/**
		 * Shadows the activity's static cars inside this fragment, so the cars seek bar listener
		 * writes this field and not the static one.
		 */
		int cars;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_property_questions, container, false);
			TextView amount = (TextView) rootView.findViewById(R.id.txt_earnings);
			((SeekBar) rootView.findViewById(R.id.seekBar_earnings))
					.setOnSeekBarChangeListener(new EarningsListener(this, amount));
			((SeekBar) rootView.findViewById(R.id.seekBar_cars)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
					// The progress is taken as the number of cars, with no scaling.
					cars = value;
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			RadioGroup homeOwner = (RadioGroup) rootView.findViewById(R.id.radioGroup_home);
			RadioButton selected = (RadioButton) rootView.findViewById(homeOwner.getCheckedRadioButtonId());
			// The listener is a static class, so it is handed the views it needs rather than
			// reading the fragment's locals.
			rootView.findViewById(R.id.btn_next).setOnClickListener(
					new NextListener(this, selected, homeOwner, rootView));
			return rootView;
		}

		/**
		 * Navigates from property questions to personal questions and records the answers in static
		 * state on the activity.
		 */
		static class NextListener implements View.OnClickListener {
			/**
			 * Kept so onClick can read the fragment's answers and reach its activity.
			 */
			final MainQuestionaireActivity.PropertyQuestionsFragment fragment;
			private final RadioButton selected;
			private final RadioGroup homeOwner;
			private final View rootView;

			NextListener(MainQuestionaireActivity.PropertyQuestionsFragment fragment,
					RadioButton button, RadioGroup group, View view) {
				this.fragment = fragment;
				this.selected = button;
				this.homeOwner = group;
				this.rootView = view;
			}

			public void onClick(View view) {
				MainQuestionaireActivity.setProperty(selected.getText().toString());
				// Passes the count held by the fragment, which is 0 if the cars bar was never
				// moved, because the listener is attached after the layout sets its progress.
				MainQuestionaireActivity.setCars(this.fragment.cars);
				// Starts the total at 5% of earnings, e.g. 30000 gives 1500.0, so going Back and Next
				// again counts the earnings once.
				MainQuestionaireActivity.mGrandTotal = this.fragment.earningValue * 0.05;
				int own = homeOwner.getCheckedRadioButtonId();
				// If nothing in homeOwner is checked the id is -1, and the lookup finds no view.
				RadioButton ownButton = (RadioButton) rootView.findViewById(own);
				// This overwrites the property set from the selected button, so only the home-owner
				// text is kept.
				MainQuestionaireActivity.setProperty(ownButton.getText().toString());

				// Replaces the property step with the personal step; Back returns to the property
				// step.
				FragmentTransaction trans = fragment.getActivity()
						.getSupportFragmentManager().beginTransaction();
				trans.replace(R.id.container, new MainQuestionaireActivity.PersonalQuestionsFragment());
				trans.addToBackStack(null);
				trans.commit();
			}
		}

		/**
		 * Tracks the earnings seek bar: progress changes update the fragment's value, and touches
		 * refresh the label.
		 */
		static class EarningsListener implements SeekBar.OnSeekBarChangeListener {
			final MainQuestionaireActivity.PropertyQuestionsFragment fragment;
			private final TextView amount;

			EarningsListener(MainQuestionaireActivity.PropertyQuestionsFragment fragment,
					TextView view) {
				this.fragment = fragment;
				this.amount = view;
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// Shows the currency and the value with no separator, e.g. currency then "30000".
				amount.setText(this.fragment.currency + this.fragment.earningValue);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Shows the value as it stood before the drag, since onProgressChanged has not yet
				// run for this touch.
				amount.setText(this.fragment.currency + this.fragment.earningValue);
			}
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				// Each progress step is worth 10000, so progress 3 gives 30000; the label refreshes
				// only on touch start or stop.
				this.fragment.earningValue = value * 10000;
			}
		}
	}

	/**
	 * Only a title and a Next button that leads to the social step, built by step.
	 */
	public static class PersonalQuestionsFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return step(this, inflater, container, R.string.title_personal, SocialFragment.class);
		}
	}

	public static class SocialFragment extends Fragment {
		/**
		 * The Facebook request button, which FirstNameCallback makes visible once a first name
		 * arrives.
		 */
		View mRequest;
		/**
		 * Its text follows instaToken: it is set in onCreateView and onActivityResult and reset by
		 * InstagramListener.
		 */
		Button mInsta;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_social, container, false);
			rootView.findViewById(R.id.btn_facebook_login).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// With allowLoginUI true, the Facebook SDK may show its login screen; every
					// later state change reaches onSessionStateChange.
					Session.openActiveSession(getActivity(), true, new SessionStatusCallback(SocialFragment.this));
				}
			});
			mRequest = rootView.findViewById(R.id.btn_facebook_request);
			mRequest.setOnClickListener(new RequestListener(this));
			mInsta = (Button) rootView.findViewById(R.id.btn_instagram);
			mInsta.setOnClickListener(new InstagramListener(this));
			// Restores the logout text when a token is already held from before this view was
			// built.
			if (instaToken != null) {
				mInsta.setText("Logout from Instagram");
			}
			rootView.findViewById(R.id.btn_followers).setOnClickListener(new FollowersListener(this));
			rootView.findViewById(R.id.btn_next).setOnClickListener(new NextListener(this));
			return rootView;
		}

		/**
		 * Two independent async requests start when the session opens, and their callbacks fill
		 * name_facebook and the friend count in either order. A state that is not open and carries
		 * no exception does nothing.
		 */
		void onSessionStateChange(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {
				Request.newMeRequest(session, new FirstNameCallback(this, session)).executeAsync();
				Request.newGraphPathRequest(session, "me/friends", new FriendsCountCallback(this))
						.executeAsync();
			} else if (exception != null) {
				Log.i("Facebook", state + ": " + exception.getMessage());
			}
		}

		void sendFacebookRequest() {
			Bundle params = new Bundle();
			params.putString("message", "Work out your lobola with the Lobola Calculator");
			// Uses the active session; the request button only becomes visible after a reply for
			// that session has arrived.
			new WebDialog.RequestsDialogBuilder(getActivity(), Session.getActiveSession(), params)
					.setOnCompleteListener(new RequestCompleteListener(this)).build().show();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Code 1 is the code InstagramListener starts SocialAuthActivity with, and that
			// activity sets RESULT_OK only when it found a token.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				instaToken = SocialAuthActivity.ACCESS_TOKEN;
				mInsta.setText("Logout from Instagram");
			}
		}

		/**
		 * Forwards every Facebook session status change to the fragment's handler unchanged.
		 */
		static class SessionStatusCallback implements Session.StatusCallback {
			final MainQuestionaireActivity.SocialFragment fragment;

			SessionStatusCallback(MainQuestionaireActivity.SocialFragment fragment) {
				this.fragment = fragment;
			}

			public void call(Session session, SessionState state, Exception exception) {
				fragment.onSessionStateChange(session, state, exception);
			}
		}

		/**
		 * Keeps the session it was made for, so a reply for an older session is dropped.
		 */
		static class FirstNameCallback implements Request.GraphUserCallback {
			final MainQuestionaireActivity.SocialFragment fragment;
			private final Session session;

			FirstNameCallback(MainQuestionaireActivity.SocialFragment fragment, Session session) {
				this.fragment = fragment;
				this.session = session;
			}

			public void onCompleted(GraphUser user, Response response) {
				// Ignores results for a session that is no longer the active one and requests that
				// returned no user.
				if (this.session == Session.getActiveSession() && user != null) {
					Log.i("User", user.toString());
					MainQuestionaireActivity.name_facebook = user.getFirstName();
					Log.i("Facebook Name:", MainQuestionaireActivity.name_facebook);
					// The request button appears only once the first name is known.
					fragment.mRequest.setVisibility(View.VISIBLE);
				}
				response.getError();
			}
		}

		static class FriendsCountCallback implements Request.Callback {
			final MainQuestionaireActivity.SocialFragment fragment;

			FriendsCountCallback(MainQuestionaireActivity.SocialFragment fragment) {
				this.fragment = fragment;
			}

			public void onCompleted(Response response) {
				String strresponse = response.getRawResponse();
				if (strresponse == null) {
					// A request that failed, e.g. with no network, has no body.
					return;
				}
				try {
					final JSONObject jsonresponse = new JSONObject(strresponse);
					Log.i("Facebook JSON", strresponse);
					// Expects a top-level "summary" object holding "total_count"; if either is
					// missing, both static fields keep their old values.
					final String friendCount = jsonresponse.getJSONObject("summary")
							.getString("total_count");
					Log.i("Friends", friendCount);
					// The count is stored as received, as a string.
					MainQuestionaireActivity.facebookFollowers = friendCount;
					MainQuestionaireActivity.facebookJSON = strresponse;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Moves from the social screen to the IQ test; back returns here because the step is on the
		 * back stack.
		 */
		static class NextListener implements View.OnClickListener {
			final MainQuestionaireActivity.SocialFragment fragment;

			NextListener(MainQuestionaireActivity.SocialFragment fragment) {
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

		static class RequestListener implements View.OnClickListener {
			final MainQuestionaireActivity.SocialFragment fragment;

			RequestListener(MainQuestionaireActivity.SocialFragment fragment) {
				this.fragment = fragment;
			}

			/**
			 * Every click sends a new Facebook request through the fragment.
			 */
			public void onClick(View view) {
				this.fragment.sendFacebookRequest();
			}
		}

		/**
		 * Shows both follower counts and their sum in a short toast, reading only the static
		 * fields.
		 */
		static class FollowersListener implements View.OnClickListener {
			final MainQuestionaireActivity.SocialFragment fragment;

			FollowersListener(MainQuestionaireActivity.SocialFragment fragment) {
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
								+ Double.parseDouble(MainQuestionaireActivity.facebookFollowers)), Toast.LENGTH_SHORT).show();
			}
		}

		static class InstagramListener implements View.OnClickListener {
			final MainQuestionaireActivity.SocialFragment fragment;

			InstagramListener(MainQuestionaireActivity.SocialFragment fragment) {
				this.fragment = fragment;
			}

			public void onClick(View view) {
				// Toggles login: with no token, opens SocialAuthActivity under request code 1.
				if (MainQuestionaireActivity.instaToken == null) {
					final Intent intent = new Intent(this.fragment.getActivity(),
							SocialAuthActivity.class);
					// Started from the fragment, not the activity, so the result arrives in
					// SocialFragment.onActivityResult.
					this.fragment.startActivityForResult(intent, 1);
				} else {
					MainQuestionaireActivity.instaToken = null;
					// Clears both copies of the token, so neither this screen nor
					// SocialAuthActivity keeps the old login.
					SocialAuthActivity.ACCESS_TOKEN = null;
					// Resets the count to "0", not null, so it still parses when the follower totals
					// are added.
					MainQuestionaireActivity.instagramFollowers = "0";
					this.fragment.mInsta.setText("Login with Instagram");
				}
			}
		}

		static class RequestCompleteListener implements WebDialog.OnCompleteListener {
			final MainQuestionaireActivity.SocialFragment fragment;

			RequestCompleteListener(MainQuestionaireActivity.SocialFragment fragment) {
				this.fragment = fragment;
			}

			public void onComplete(Bundle values, FacebookException error) {
				// A cancelled dialog reports "Request cancelled"; any other error is shown as a
				// network error.
				if (error != null) {
					if (error instanceof FacebookOperationCanceledException) {
						Toast.makeText(fragment.getActivity(), "Request cancelled", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(fragment.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
					}
				} else {
					// With no error, a missing "request" id means the dialog closed without sending,
					// so it is also reported as cancelled.
					final String requestId = values.getString("request");
					if (requestId != null) {
						Toast.makeText(fragment.getActivity(), "Request sent", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(fragment.getActivity(), "Request cancelled", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Only a title and a Next button that leads to the results, built by step.
	 */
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
			// A new player is created each time the view is built, so going Back and then Next
			// again plays the sound from the start.
			mPlayer = MediaPlayer.create(getActivity(), R.raw.results_sound);
			mPlayer.start();
			rootView.findViewById(R.id.btn_stop).setOnClickListener(new StopListener(this));
			rootView.findViewById(R.id.btn_next).setOnClickListener(new NextListener(this));
			return rootView;
		}

		static class StopListener implements View.OnClickListener {
			final MainQuestionaireActivity.ResultsFragment fragment;

			StopListener(MainQuestionaireActivity.ResultsFragment fragment) {
				this.fragment = fragment;
			}

			@Override
			public void onClick(View v) {
				// Stops the shared static player; an IllegalStateException from stop() is not caught
				// here.
				MainQuestionaireActivity.mPlayer.stop();
			}
		}

		static class NextListener implements View.OnClickListener {
			final MainQuestionaireActivity.ResultsFragment fragment;

			NextListener(MainQuestionaireActivity.ResultsFragment fragment) {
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
	}

	/**
	 * Shows the final total and posts it as a rating, then offers the competition, leaderboard and
	 * map screens.
	 */
	public static class PresentResultsFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_present_results, container, false);
			((TextView) rootView.findViewById(R.id.txt_total)).setText("R" + mGrandTotal);
			// The request runs on a new thread because postCall blocks until the server answers;
			// the response, "" on failure, is passed to GetRatingID.
			new Thread(new Runnable() {
				public void run() {
					// The value goes out as the double's text, e.g. value=1500.0, and the device
					// id passes through Uri.encode.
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

		/**
		 * Each button starts its screen with a plain Intent and no extras.
		 */
		private void open(View rootView, int buttonId, final Class<? extends Activity> screen) {
			rootView.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					startActivity(new Intent(getActivity(), screen));
				}
			});
		}
	}
}
