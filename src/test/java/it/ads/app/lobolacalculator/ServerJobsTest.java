/*
 * Exercises the app's network work against the server: the competition entry with its input
 * checks, saved flag and thank-you dialog, the failure path once the server is stopped, the upload
 * of the presented total with its place, the handling of answers that are not XML, and the
 * leaderboard page. Server answers arrive asynchronously. So the tests wait on static fields of
 * MainQuestionaireActivity, the latest dialog or toast, or the server's own answers instead of
 * asserting at once. A shadowed Geocoder and a simulated GPS fix give the upload a fixed place.
 */
package it.ads.app.lobolacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import getxml.GetRatingID;
import getxml.GetUserID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** The rating upload, the competition entry and the leaderboard, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends AppTest {

    /**
     * Base of the server's URLs; the leaderboard page must be loaded from it plus the page name.
     */
    private static final String API = "http://api.maker-site.example:90/lobola_calc/";

    /**
     * setupActivity runs create, start and resume. A screen that refuses a second entry therefore
     * already reports isFinishing when this returns.
     */
    private GetUserDetailsActivity openEntry() {
        return Robolectric.setupActivity(GetUserDetailsActivity.class);
    }

    /**
     * The agree box is checked before submit is tapped, because unchecking it hides the button.
     * The surname is fixed since no test varies it.
     */
    private void enter(GetUserDetailsActivity entry, String name, String number, String email) {
        ((EditText) entry.findViewById(R.id.txt_comp_username)).setText(name);
        ((EditText) entry.findViewById(R.id.txt_comp_usersurname)).setText("Mokoena");
        ((EditText) entry.findViewById(R.id.txt_comp_number)).setText(number);
        ((EditText) entry.findViewById(R.id.txt_comp_email)).setText(email);
        ((CheckBox) entry.findViewById(R.id.checkBox_user_agree)).setChecked(true);
        entry.findViewById(R.id.email_sign_in_button).performClick();
    }

    @Test
    public void competitionEntryIsSavedPostedAndOnlyOnce() throws Exception {
        launch();
        GetUserDetailsActivity entry = openEntry();
        // The terms link hands the page to whatever handles ACTION_VIEW rather than showing it in
        // the app.
        entry.findViewById(R.id.link_terms).performClick();
        Intent terms = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://www.terms-site.example/LobolaAppTerms.php", terms.getDataString());
        CheckBox agree = (CheckBox) entry.findViewById(R.id.checkBox_user_agree);
        View submit = entry.findViewById(R.id.email_sign_in_button);
        // The box only toggles visibility between VISIBLE and INVISIBLE, so the button keeps its
        // place in the layout.
        agree.setChecked(true);
        assertEquals(View.VISIBLE, submit.getVisibility());
        agree.setChecked(false);
        assertEquals(View.INVISIBLE, submit.getVisibility());

        enter(entry, "Thandi", "0821234567", "thandi@example.org");
        // The default is false, so this passes only if the key was written true. It holds right
        // after the click, with no wait.
        assertTrue(entry.getSharedPreferences("it.ads.app.lobolacalculator.enteredcompetition", 0)
                .getBoolean("enteredCompKey", false));
        // The dialog comes up asynchronously, so the test waits until it has its text view before
        // reading it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        // The name is upper-cased in the greeting: Thandi becomes THANDI.
        assertTrue(((TextView) thanks.findViewById(R.id.dialog_text)).getText().toString().startsWith("Thank you THANDI"));
        // isRegistered is read only after the user id arrives, since both come from the server's
        // answer.
        waitFor(() -> MainQuestionaireActivity.currentUserID.equals("1"));
        assertTrue(MainQuestionaireActivity.isRegistered);
        // Cancelling the thank-you dialog finishes the entry screen as well.
        thanks.findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(entry.isFinishing());

        // With the static flag still set, a new entry screen closes itself at once and toasts the
        // refusal.
        assertTrue(openEntry().isFinishing());
        assertEquals("You have already entered!", ShadowToast.getTextOfLatestToast());
        // After a restart the static state is gone; the prefs still refuse a second entry.
        MainQuestionaireActivity.hasEnteredCopmetition = false;
        launch();
        assertTrue(openEntry().isFinishing());
    }

    @Test
    public void failedEntryShowsItsErrorAndKeepsNothing() throws Exception {
        launch();
        MainQuestionaireActivity.hasEnteredCopmetition = false;
        GetUserDetailsActivity entry = openEntry();
        EditText email = (EditText) entry.findViewById(R.id.txt_comp_email);
        EditText number = (EditText) entry.findViewById(R.id.txt_comp_number);

        // Each submit rechecks every field. An empty email is called required, while text without
        // an @ is called invalid.
        enter(entry, "Thandi", "0821234567", "");
        assertEquals("This field is required", email.getError().toString());
        enter(entry, "Thandi", "0821234567", "thandi.example.org");
        assertEquals("This email address is invalid", email.getError().toString());
        enter(entry, "Thandi", "", "thandi@example.org");
        // The email error is gone once the email is valid, so each submit clears the errors of the
        // one before.
        assertNull(email.getError());
        assertEquals("This field is required", number.getError().toString());

        // No dialog means input that fails the checks never starts an upload.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(MainQuestionaireActivity.hasEnteredCopmetition);

        // With the server stopped, a valid entry still shows the progress dialog, then the failure
        // toast.
        server.stop(0);
        enter(entry, "Thandi", "0821234567", "thandi@example.org");
        waitFor(() -> "Could not upload your entry, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(MainQuestionaireActivity.hasEnteredCopmetition);
        // The default is true, so this passes only if the key was written false, not merely left
        // unset.
        assertFalse(entry.getSharedPreferences("it.ads.app.lobolacalculator.enteredcompetition", 0)
                .getBoolean("enteredCompKey", true));
    }

    /** The geocoder's answer for any place: Gauteng, South Africa. */
    @Implements(Geocoder.class)
    public static class GautengGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName("South Africa");
            address.setAdminArea("Gauteng");
            return Arrays.asList(address);
        }
    }

    @Test
    @Config(shadows = GautengGeocoder.class)
    public void presentedTotalIsUploadedWithItsPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A GPS fix at -26.2, 28.0 gives the app a location to send with the total and to hand to
        // the geocoder.
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(-26.2);
        place.setLongitude(28.0);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(place);

        launch();
        ((SeekBar) activity.findViewById(R.id.seekBar_earnings)).setProgress(3);
        // Five Nexts go past the results to the presented total, which triggers the upload.
        for (int step = 0; step < 5; step++) {
            tap(R.id.btn_next);
        }
        waitFor(() -> MainQuestionaireActivity.current_ratingID.equals("1"));
        // Polls the server's state ranking until it lists the upload with the geocoded country and
        // state, the simulated coordinates and the total as the average.
        waitFor(() -> new ConnectToApi().postCall("http://lobola-api.example:90/lobola_calc/locations.php"
                + "?type=location_ranking&value=state").equals("<locations><location country=\"South Africa\""
                + " state=\"Gauteng\" avg=\"1500.0\" lat=\"-26.2\" long=\"28.0\"/></locations>"));
    }

    @Test
    public void answerThatIsNotXmlKeepsNoIds() {
        // Background work then runs at once on this thread. Idling the main looper afterwards
        // delivers the tasks' results on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new GetUserID("<html>Not found</html>");
        new GetRatingID("Not found");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An answer that is not XML leaves both ids as empty strings and the user unregistered.
        assertEquals("", MainQuestionaireActivity.currentUserID);
        assertEquals("", MainQuestionaireActivity.current_ratingID);
        assertFalse(MainQuestionaireActivity.isRegistered);
    }

    @Test
    public void leaderboardLoadsThePageWithARandomFact() throws Exception {
        LeaderboardActivity board = Robolectric.setupActivity(LeaderboardActivity.class);
        WebView web = (WebView) board.findViewById(R.id.webView_leaderboard);
        // The page is loaded asynchronously, so the test waits for a URL before comparing it.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(API + "LobolaLeaderboard.php", shadowOf(web).getLastLoadedUrl());
        ShadowProgressDialog dialog = shadowOf((ProgressDialog) ShadowDialog.getLatestDialog());
        // The progress message is a fixed heading followed by one entry of list_random_facts.
        // Stripping the heading must leave exactly that entry.
        String fact = dialog.getMessage().toString().replace("Some random lobola facts \n\n", "");
        assertTrue(Arrays.asList(board.getResources().getStringArray(R.array.list_random_facts)).contains(fact));
        // Finishing the page load dismisses the progress dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
