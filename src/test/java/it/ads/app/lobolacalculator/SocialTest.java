/*
 * Walks the social step of the questionnaire with Robolectric. It covers Facebook login and its
 * graph answers, the Facebook requests dialog and its listener, Instagram login through
 * SocialAuthActivity and its redirect handling, and the followers toast. Graph answers are set
 * with Request.answer before logging in. The login is then completed by hand, and the results are
 * read from static fields of MainQuestionaireActivity and SocialAuthActivity. Instagram login is
 * followed by feeding SocialAuthActivity's result back to the main activity, as the framework
 * would.
 */
package it.ads.app.lobolacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;

import it.ads.app.lobolacalculator.MainQuestionaireActivity.SocialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The social screen with Facebook and Instagram through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends AppTest {

    /**
     * Two Nexts lead from the property step through the personal step to the social fragment.
     */
    private SocialFragment toSocial() {
        launch();
        tap(R.id.btn_next);
        return (SocialFragment) tap(R.id.btn_next);
    }

    /** Taps the Facebook login button, which the stand-in fails, then completes the login as Facebook would. */
    private void loginToFacebook() {
        tap(R.id.btn_facebook_login);
        // The tap has opened the active session, so getActiveSession is set by now.
        Session.getActiveSession().completeLogin();
        shown();
    }

    @Test
    public void facebookLoginReadsFirstNameAndFriendCount() {
        toSocial();
        View request = activity.findViewById(R.id.btn_facebook_request);
        // A null answer makes both graph requests end in an error.
        Request.answer("me", null);
        Request.answer("me/friends", null);
        loginToFacebook();
        // With both requests failing there is no first name, the friend count stays "0" and the
        // request button is GONE.
        assertNull(MainQuestionaireActivity.name_facebook);
        assertEquals("0", MainQuestionaireActivity.facebookFollowers);
        assertEquals(View.GONE, request.getVisibility());

        // The count comes from summary.total_count: 120 is stored as "120", and the whole raw JSON
        // is kept as it came.
        String friends = "{\"data\":[],\"summary\":{\"total_count\":120}}";
        Request.answer("me", "{\"first_name\":\"Thandi\"}");
        Request.answer("me/friends", friends);
        loginToFacebook();
        assertEquals("Thandi", MainQuestionaireActivity.name_facebook);
        assertEquals("120", MainQuestionaireActivity.facebookFollowers);
        assertEquals(friends, MainQuestionaireActivity.facebookJSON);
        // A successful friends answer shows the request button.
        assertEquals(View.VISIBLE, request.getVisibility());
    }

    @Test
    public void requestDialogToastsItsAnswer() {
        SocialFragment social = toSocial();
        // Showing the dialog ends in an error here, which the fragment toasts as "Network Error".
        social.mRequest.performClick();
        shown();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());

        // The listener maps its answer to a toast. A bundle with a request id means sent, while an
        // empty bundle means cancelled. A FacebookOperationCanceledException also means cancelled,
        // not a network error.
        SocialFragment.RequestCompleteListener listener = new SocialFragment.RequestCompleteListener(social);
        Bundle sent = new Bundle();
        sent.putString("request", "42");
        listener.onComplete(sent, null);
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
        listener.onComplete(new Bundle(), null);
        assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
        listener.onComplete(null, new FacebookOperationCanceledException("closed"));
        assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
    }

    private SocialAuthActivity startInstagramLogin() {
        tap(R.id.btn_instagram);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialAuthActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the started intent gives it the extras the Instagram button
        // put there.
        return Robolectric.buildActivity(SocialAuthActivity.class, intent).setup().get();
    }

    /** Hands the sign-in page's WebViewClient a URL, as the WebView does when the page goes there. */
    private boolean redirect(SocialAuthActivity auth, String url) {
        // The WebView is found as the first child of the content frame, since it has no id of its
        // own.
        WebView web = (WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        // Before any redirect the WebView must already have loaded Instagram's authorize page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.instagram.com/oauth/authorize/?client_id="));
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void instagramLoginKeepsTokenAndSecondTapLogsOut() {
        toSocial();
        SocialAuthActivity auth = startInstagramLogin();
        // The token is the text after #access_token= in a redirect to instagram_redirect_uri, here
        // abc.
        redirect(auth, auth.getString(R.string.instagram_redirect_uri) + "#access_token=abc");
        assertEquals("abc", SocialAuthActivity.ACCESS_TOKEN);
        assertTrue(auth.isFinishing());
        // No data intent is passed, so instaToken below cannot come from the result's extras.
        shadowOf(activity).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), null);
        assertEquals("abc", MainQuestionaireActivity.instaToken);
        assertEquals("0", MainQuestionaireActivity.instagramFollowers);
        Button insta = (Button) activity.findViewById(R.id.btn_instagram);
        assertEquals("Logout from Instagram", insta.getText().toString());

        // A second tap while logged in logs out. It clears both tokens and restores the button's
        // label.
        tap(R.id.btn_instagram);
        assertNull(MainQuestionaireActivity.instaToken);
        assertNull(SocialAuthActivity.ACCESS_TOKEN);
        assertEquals("Login with Instagram", insta.getText().toString());
    }

    @Test
    public void instagramRedirectWithoutTokenCancels() {
        toSocial();
        // ACCESS_TOKEN is static, so it is cleared first, leaving the test to start with no token.
        SocialAuthActivity.ACCESS_TOKEN = null;
        SocialAuthActivity auth = startInstagramLogin();
        // Any URL other than the redirect URI is left to the WebView, returning false, and the
        // screen stays open.
        assertFalse(redirect(auth, "https://www.instagram.com/accounts/login/"));
        assertFalse(auth.isFinishing());
        // The redirect URI without a token is taken over. The screen finishes with RESULT_CANCELED
        // and keeps no token.
        assertTrue(redirect(auth, auth.getString(R.string.instagram_redirect_uri) + "?error=access_denied"));
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        assertNull(SocialAuthActivity.ACCESS_TOKEN);
    }

    @Test
    public void followersToastAddsBothCounts() {
        toSocial();
        Request.answer("me/friends", "{\"data\":[],\"summary\":{\"total_count\":120}}");
        loginToFacebook();
        tap(R.id.btn_followers);
        // Instagram 0 plus Facebook 120 gives 120.0; the total is printed as a double.
        assertEquals("Instagram followers = 0\n\nFacebook :120\n\n Total Social Followers: 120.0",
                ShadowToast.getTextOfLatestToast());
    }
}
