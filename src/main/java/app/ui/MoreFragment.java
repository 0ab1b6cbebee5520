/*
 * Shows an "Extras" list read from the app's SQLite database and opens a chosen entry in
 * Article_Content. onCreateView loads the rows once into the shared extras list: the preamble row
 * first, then the others rows. It then binds ExtrasAdapter to that list and sends item clicks to
 * openExtra, which reads the same list by position. An ad banner is added only when the showads
 * preference is "yes", and each view creation logs a screen-open event.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.Analytics;
import app.config.AppConfig;
import app.data.DatabaseHelper;
import app.model.ExtraItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.venomoux.constitutionofusa.Article_Content;
import com.venomoux.constitutionofusa.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment
        extends Fragment
{

    //--------------------------------------------------------------------------------

//region CLASSES & INTERFACES

    class ExtrasAdapter
            extends BaseAdapter
    {
        /**
         * Used only to obtain a LayoutInflater in getView.
         */
        private Context context;

        public ExtrasAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return extras.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the title string rather than the ExtraItem itself.
            return extras.get(position).title;
        }

        /**
         * The id is simply the row position, so no stable ids are offered.
         */
        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // Inflates only when the list supplies no recycled row; a reused row just gets new
            // title text.
            if ( view == null )
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_single_line, viewGroup, false);
            }

            TextView title = view.findViewById(R.id.tv_title);

            title.setText(extras.get(i).title);

            return view;
        }
    }

//endregion CLASSES & INTERFACES

    //--------------------------------------------------------------------------------

//region PROPERTIES

    List<ExtraItem> extras = new ArrayList<>();

//endregion PROPERTIES

    //--------------------------------------------------------------------------------

//region METHODS

    private void loadOthers(SQLiteDatabase database)
    {
        // Must run after loadPreamble, because add(1, ...) on an empty list throws
        // IndexOutOfBoundsException.
        Cursor cur = database.rawQuery("SELECT title, content FROM others order by _id", null);
        // The do-while reads the first row before calling moveToNext, and moveToNext returning
        // false after the last row ends the loop.
        cur.moveToFirst();

        do
        {
            String title = cur.getString(0);
            String content = cur.getString(1);

            // Each row goes to index 1, so later rows push earlier ones down and the others appear
            // in reverse _id order: rows A, B, C give [preamble, C, B, A].
            ExtraItem extraItem = new ExtraItem();
            extraItem.title = title;
            // Only these rows pass their content through AppConfig.decode; the preamble content is
            // kept as read.
            extraItem.content = AppConfig.decode(content);

            // Inserted right after the preamble entry
            extras.add(1, extraItem);

        } while (cur.moveToNext());

        cur.close();
    }

    private void loadPreamble(SQLiteDatabase database)
    {
        // Reads the intro_preamble row whose _id is '2' and uses only the first result.
        Cursor cursor = database.rawQuery("SELECT title, content FROM intro_preamble where _id = '2'", null);
        cursor.moveToFirst();

        String title = cursor.getString(0);
        String content = cursor.getString(1);

        ExtraItem extraItem = new ExtraItem();
        extraItem.title = title;
        extraItem.content = content;

        // Called first on the empty list from loadData, so this entry lands at index 0.
        extras.add(extraItem);

        cursor.close();
    }

    /**
     * Position i indexes extras directly, matching the adapter's positions; the keyword extra
     * tells Article_Content which screen started it.
     */
    private void openExtra(AdapterView<?> adapterView, View view, int i, long l)
    {
        Intent in = new Intent(getActivity(), Article_Content.class);
        in.putExtra("heading", extras.get(i).title);
        in.putExtra("content", extras.get(i).content);
        in.putExtra("keyword", "comingFromFragmentsMore");
        startActivity(in);
    }

    private void addAdBanner(ViewGroup viewGroup)
    {
        FrameLayout adContainerView = viewGroup.findViewById(R.id.adView);
        AdView adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id_more));
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Unit id and ad size are both set before loadAd, since the AdView needs them to request
        // an ad.
        adView.setAdSize(AppConfig.getAdSize(getActivity()));
        adView.loadAd(adRequest);
    }

    /**
     * Both loaders share one readable database from the DatabaseHelper instance, and the
     * preamble-then-others order is what loadOthers relies on.
     */
    private void loadData()
    {
        SQLiteDatabase db = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase();
        loadPreamble(db);
        loadOthers(db);
    }

//endregion METHODS

    //--------------------------------------------------------------------------------

//region METHODS - Protocol implementations

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_more_extras, null);

        TextView heading = viewGroup.findViewById(R.id.tvHeading);
        heading.setText("Extras");

        // extras belongs to the fragment instance, so it outlives a recreated view; loading only
        // when it is empty keeps rows from being added twice.
        if ( extras.isEmpty() )
        {
            loadData();
        }

        Context context = getActivity().getApplicationContext();
        ListView listView = viewGroup.findViewById(R.id.list_View);
        // The adapter reads extras directly, so the data is loaded before this point.
        listView.setAdapter(new ExtrasAdapter(context));
        listView.setOnItemClickListener((adapterView, view, i, l) -> openExtra(adapterView, view, i, l));

        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String show_ads = myPrefs.getString("showads", "yes");
        // A missing preference defaults to "yes", so the banner shows unless the stored value is
        // something else.
        if ( show_ads.equals("yes") )
        {
            addAdBanner(viewGroup);
        }

        Analytics.logEvent(getActivity(), Analytics.screenOpen, "Fragment_More", "");


        return viewGroup;
    }

//endregion METHODS - Protocol implementations
}
