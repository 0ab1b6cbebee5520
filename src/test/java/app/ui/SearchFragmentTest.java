/*
 * Robolectric tests for the Search screen and Article_Content. Search filters the loaded rows
 * ignoring case and shows the count in the heading, and a tapped row starts Article_Content with
 * its texts. Leaving the screen stops loading early, and the content screen highlights the query.
 * AsyncTask work goes to a paused executor, so each test chooses when loading runs.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.venomoux.constitutionofusa.Article_Content;
import com.venomoux.constitutionofusa.MainActivity;
import com.venomoux.constitutionofusa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest
{
    /**
     * Holds queued AsyncTask work until runAll is called.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    private Activity startMainActivity()
    {
        // The override must come before the activity is built, since the Search fragment's loading
        // is queued during setup.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // runAll does the background loading; idling the main looper then hands its result to the
        // views.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ListView search(Activity activity, String text)
    {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        return activity.findViewById(R.id.list_View_search);
    }

    private String heading(Activity activity)
    {
        return ((TextView) activity.findViewById(R.id.tvHeading)).getText().toString();
    }

    private Intent open(Activity activity, ListView list, int position)
    {
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchShowsMatchesAndOpensOne()
    {
        Activity activity = startMainActivity();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.etSearch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());

        ListView list = search(activity, "congress");

        assertEquals("Search (4 results found)", heading(activity));
        assertEquals(4, list.getAdapter().getCount());
        // getView builds the row so its title and subtitle texts can be read directly.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Article I", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The Legislative Branch", ((TextView) row.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals("Amendment I", list.getAdapter().getItem(3));
        // Row 3's title view is hidden, unlike row 0's.
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.tv_title).getVisibility());

        Intent intent = open(activity, list, 0);
        assertEquals(Article_Content.class.getName(), intent.getComponent().getClassName());
        // The heading joins title and subtitle with a newline; this row has no overview, and the
        // typed text goes on as searchText for highlighting.
        assertEquals("Article I\nThe Legislative Branch", intent.getStringExtra("heading"));
        assertEquals("All legislative Powers herein granted shall be vested in a Congress of the United States, which shall consist of a Senate and House of Representatives.", intent.getStringExtra("content"));
        assertNull(intent.getStringExtra("overview"));
        assertEquals("congress", intent.getStringExtra("searchText"));
    }

    @Test
    public void searchRules()
    {
        Activity activity = startMainActivity();

        // An upper-case query still finds the lower-case text.
        ListView list = search(activity, "SLAVERY");
        assertEquals("Search (1 results found)", heading(activity));
        Intent intent = open(activity, list, 0);
        assertEquals("Amendment XIII", intent.getStringExtra("heading"));
        assertEquals("Abolition of slavery.", intent.getStringExtra("overview"));

        // An empty query keeps the previous list and heading rather than listing every row.
        search(activity, "");
        assertEquals("Search (1 results found)", heading(activity));
        assertEquals(1, list.getAdapter().getCount());

        // No match gives an empty list and a zero count in the heading.
        search(activity, "no such text");
        assertEquals("Search (0 results found)", heading(activity));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void leavingTheScreenStopsLoading()
    {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Building the activity queues the loading, but none of it runs yet.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment fragment = (SearchFragment) activity.getFragmentManager().findFragmentById(R.id.container);

        // Switching to Extras first means the loading runs only after the Search fragment has
        // left.
        activity.findViewById(R.id.btnExtras).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading then stops early, so allItems holds far fewer rows than the full data.
        executor.runAll();

        // Each loop reads its first row before it checks the flag.
        assertEquals(2, fragment.allItems.size());
    }

    @Test
    public void articleContentShowsTheTextWithTheQueryHighlighted()
    {
        // The content holds Congress at 0 and congress at 28, so the upper-case query must match
        // both.
        Intent intent = new Intent()
                .putExtra("heading", "Amendment I")
                .putExtra("content", "Congress shall make no law; congress")
                .putExtra("overview", "Freedoms.")
                .putExtra("searchText", "CONGRESS");
        Activity activity = Robolectric.buildActivity(Article_Content.class, intent).setup().get();

        assertEquals("Amendment I", ((TextView) activity.findViewById(R.id.tvHeading)).getText().toString());
        assertEquals("Freedoms.", ((TextView) activity.findViewById(R.id.tvOverview)).getText().toString());
        SpannableString content = new SpannableString(((TextView) activity.findViewById(R.id.tvContent)).getText());
        BackgroundColorSpan[] spans = content.getSpans(0, content.length(), BackgroundColorSpan.class);
        // Each match is 8 characters long: 0 to 8, and 28 to 36, the end of the 36-character
        // content.
        assertEquals(2, spans.length);
        assertEquals(0, content.getSpanStart(spans[0]));
        assertEquals(28, content.getSpanStart(spans[1]));
        assertEquals(36, content.getSpanEnd(spans[1]));

        // Without the overview extra, getStringExtra gives null, which hides the overview view.
        intent.removeExtra("overview");
        activity = Robolectric.buildActivity(Article_Content.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tvOverview).getVisibility());
    }
}
