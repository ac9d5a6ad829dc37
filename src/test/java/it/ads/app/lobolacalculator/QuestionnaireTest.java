/*
 * Drives the questionnaire with Robolectric, from the property step through the personal, social
 * and IQ-test steps to the results and the presented total. Each test launches the main activity,
 * sets answers on the visible fragment, then taps Next or Back. It checks which fragment is shown
 * and the static fields of MainQuestionaireActivity that each step fills. earn() moves the
 * earnings bar and then fires the listener's touch-end callback, as a finished drag would.
 */
package it.ads.app.lobolacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import it.ads.app.lobolacalculator.MainQuestionaireActivity.IQtestFragment;
import it.ads.app.lobolacalculator.MainQuestionaireActivity.PersonalQuestionsFragment;
import it.ads.app.lobolacalculator.MainQuestionaireActivity.PresentResultsFragment;
import it.ads.app.lobolacalculator.MainQuestionaireActivity.PropertyQuestionsFragment;
import it.ads.app.lobolacalculator.MainQuestionaireActivity.ResultsFragment;
import it.ads.app.lobolacalculator.MainQuestionaireActivity.SocialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The property step, the steps after it, the results and the presented total. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest extends AppTest {

    /** Moves the earnings bar to a step and lets go of it. */
    private void earn(int progress) {
        // The bar is looked up on the activity, so it must be on the fragment shown at the time of
        // the call.
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBar_earnings);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void propertyStepCountsFivePercentOfEarningsOnce() {
        launch();
        // Steps 3 and 5 show as R30000 and R50000 in the label below.
        earn(3);
        assertEquals("R30000", ((TextView) activity.findViewById(R.id.txt_earnings)).getText().toString());
        ((SeekBar) activity.findViewById(R.id.seekBar_cars)).setProgress(2);
        // The answer is changed after the screen was built: the checked one is what counts.
        ((RadioButton) activity.findViewById(R.id.radio_home_yes)).setChecked(true);

        assertTrue(tap(R.id.btn_next) instanceof PersonalQuestionsFragment);
        // 1500 is 5% of R30000. Two cars and a home answer of Yes add nothing to it.
        assertEquals(1500.0, MainQuestionaireActivity.mGrandTotal, 0);
        assertEquals("Yes", MainQuestionaireActivity.property);
        assertEquals(2, MainQuestionaireActivity.cars);

        // Back returns to the property step, so its bar and label can be found again.
        back();
        earn(5);
        assertEquals("R50000", ((TextView) activity.findViewById(R.id.txt_earnings)).getText().toString());
        tap(R.id.btn_next);
        // Passing the step again gives 5% of R50000, which is 2500, not 1500 + 2500 = 4000. The
        // step sets the total rather than adding to it.
        assertEquals(2500.0, MainQuestionaireActivity.mGrandTotal, 0);
    }

    /**
     * Each tap moves exactly one fragment. Four Nexts reach the results, and four Backs retrace
     * the same fragments in reverse.
     */
    @Test
    public void stepsGoForwardAndBackOneAtATime() {
        launch();
        assertTrue(tap(R.id.btn_next) instanceof PersonalQuestionsFragment);
        assertTrue(tap(R.id.btn_next) instanceof SocialFragment);
        assertTrue(tap(R.id.btn_next) instanceof IQtestFragment);
        assertTrue(tap(R.id.btn_next) instanceof ResultsFragment);
        assertTrue(back() instanceof IQtestFragment);
        assertTrue(back() instanceof SocialFragment);
        assertTrue(back() instanceof PersonalQuestionsFragment);
        assertTrue(back() instanceof PropertyQuestionsFragment);
    }

    @Test
    public void resultsPlayTheSoundThenPresentTheTotal() throws Exception {
        launch();
        earn(3);
        // Four Nexts run property, personal, social, IQ test, results, and reaching the results
        // starts the sound.
        for (int step = 0; step < 4; step++) {
            tap(R.id.btn_next);
        }
        assertTrue(MainQuestionaireActivity.mPlayer.isPlaying());
        tap(R.id.btn_stop);
        assertFalse(MainQuestionaireActivity.mPlayer.isPlaying());

        // Next stops the stopped player once more and still moves on.
        assertTrue(tap(R.id.btn_next) instanceof PresentResultsFragment);
        // The presented total prints the double as it is, R1500.0, unlike the earnings label's
        // R30000.
        assertEquals("R1500.0", ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());

        // The two arrays pair by index: each button must start the activity at the same position.
        int[] buttons = { R.id.btn_compete, R.id.btn_leaderboard, R.id.btn_map };
        Class<?>[] screens = { GetUserDetailsActivity.class, LeaderboardActivity.class, MapMainActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each click is checked before the next one, so getNextStartedActivity returns the
            // intent that click just started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // Reaching the presented total also sends the rating. This waits until the id that comes
        // back is stored.
        waitFor(() -> MainQuestionaireActivity.current_ratingID.equals("1"));
    }
}
