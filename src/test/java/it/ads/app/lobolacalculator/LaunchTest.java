/*
 * Checks the first screen after launch: the property step with its seek bars, earnings label,
 * default home choice and Next button.
 */
package it.ads.app.lobolacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher activity shows the property questions. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void startShowsPropertyQuestions() {
        // Uses setupActivity directly instead of launch, since this test never reaches the results
        // sound.
        MainQuestionaireActivity activity = Robolectric.setupActivity(MainQuestionaireActivity.class);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof MainQuestionaireActivity.PropertyQuestionsFragment);
        assertNotNull(activity.findViewById(R.id.seekBar_earnings));
        assertNotNull(activity.findViewById(R.id.seekBar_cars));
        // "R0" comes from the layout, since EarningsListener only writes the label on touch.
        assertEquals("R0", ((TextView) activity.findViewById(R.id.txt_earnings)).getText().toString());
        // The home-owner group starts with the "no" answer checked.
        assertEquals(R.id.radio_home_no, ((RadioGroup) activity.findViewById(R.id.radioGroup_home)).getCheckedRadioButtonId());
        assertNotNull(activity.findViewById(R.id.btn_next));
    }
}
