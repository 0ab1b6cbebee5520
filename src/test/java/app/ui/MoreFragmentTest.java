/*
 * Robolectric tests for the Extras screen, reached through MainActivity's Extras button. One
 * checks the list's four titles and the intent a tap starts. The other checks that the ad banner
 * appears unless the showads preference is no.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.venomoux.constitutionofusa.MainActivity;
import com.venomoux.constitutionofusa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest
{
    private Activity openExtras()
    {
        // The Search screen's loading is held back: these tests are about Extras.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        // setup brings the activity to resumed; the click only queues a fragment transaction,
        // which runs when the main looper is idled.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnExtras).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void extrasListsTheTextsAndOpensOne()
    {
        Activity activity = openExtras();

        assertEquals("Extras", ((TextView) activity.findViewById(R.id.tvHeading)).getText().toString());
        ListView list = activity.findViewById(R.id.list_View);
        String[] titles = {"Preamble", "Bill of Rights", "Ratification", "Signers"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++)
        {
            assertEquals(titles[i], list.getAdapter().getItem(i));
        }

        // Position 2 is the third title, Ratification; a null view is enough because the tap is
        // checked through the intent it starts.
        list.performItemClick(null, 2, 2);
        // Robolectric records started activities instead of launching them, so the intent is read
        // back here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Ratification", intent.getStringExtra("heading"));
        assertEquals("New Hampshire became the ninth State to ratify on June 21, 1788, which put the Constitution into effect.", intent.getStringExtra("content"));
    }

    @Test
    public void adBannerShowsUnlessAdsAreTurnedOff()
    {
        // With ads on, the container holds exactly one child, an AdView.
        ViewGroup adContainer = openExtras().findViewById(R.id.adView);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);

        // commit writes at once, so the next openExtras builds a new activity that already reads
        // no.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("showads", "no").commit();
        adContainer = openExtras().findViewById(R.id.adView);
        assertEquals(0, adContainer.getChildCount());
    }
}
