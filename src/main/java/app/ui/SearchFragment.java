/*
 * Searches the articles and amendment tables and opens a selected match in Article_Content.
 * onCreateView builds the view and, if allItems is empty, starts loadAllAsync. That task fills
 * allItems on a background thread while the list and search box stay hidden. filter copies
 * case-insensitive matches from allItems into filteredItems, which ResultsAdapter renders and
 * openResult reads by position; it runs on every text change and on Enter. The active flag,
 * cleared in onDestroy, lets the background loading loops stop early.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.Analytics;
import app.config.AppConfig;
import app.data.DatabaseHelper;
import app.model.SearchEntry;

import com.venomoux.constitutionofusa.Article_Content;
import com.venomoux.constitutionofusa.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment
        extends Fragment
{

    //--------------------------------------------------------------------------------

//region CLASSES & INTERFACES

    class ResultsAdapter
            extends BaseAdapter
    {
        /**
         * Used only to obtain a LayoutInflater in getView.
         */
        private Context context;

        public ResultsAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            // Sizes the list from filteredItems, so the list shows only the current matches, not
            // everything loaded.
            return filteredItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return filteredItems.get(position).title;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // Inflates only when no recycled row is supplied; every bound field below is reset, so
            // reused rows show no stale data.
            if ( view == null )
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_three_lines, viewGroup, false);
            }

            TextView title = view.findViewById(R.id.tv_title);
            TextView subtitle = view.findViewById(R.id.tv_subtitle);
            TextView description = view.findViewById(R.id.tv_description);

            // The entry's title goes into the subtitle view and its chapter into the title view.
            String sub_title = filteredItems.get(i).title;
            // Visibility is set in both branches because a recycled row keeps whatever visibility
            // its previous item left.
            if ( sub_title != null && !sub_title.isEmpty() )
            {
                subtitle.setVisibility(View.VISIBLE);
            } else
            {
                subtitle.setVisibility(View.GONE);
            }

            // Amendment entries have an empty chapter, so their title view is hidden.
            String chapter = filteredItems.get(i).chapter;
            if ( chapter != null && !chapter.isEmpty() )
            {
                title.setVisibility(View.VISIBLE);
            } else
            {
                title.setVisibility(View.GONE);
            }

            title.setText(chapter);
            subtitle.setText(sub_title);
            description.setText(filteredItems.get(i).content);


            return view;
        }
    }

//endregion CLASSES & INTERFACES

    //--------------------------------------------------------------------------------

//region PROPERTIES

    TextView heading;
    /**
     * Read by filter, openResult and the key listener as the source of the query text.
     */
    EditText searchBox;
    ResultsAdapter adapter;
    /**
     * Everything loaded from the database, filled once by the background task; filter scans it on
     * each query.
     */
    List<SearchEntry> allItems = new ArrayList<>();
    ListView resultList;
    /**
     * The current matches, shared by ResultsAdapter and openResult so that positions line up.
     */
    List<SearchEntry> filteredItems = new ArrayList<>();
    /**
     * Cleared in onDestroy and checked by both loading loops, so a destroyed fragment stops
     * reading rows.
     */
    Boolean active = true;
    private ProgressBar progressBar;

//endregion PROPERTIES

    //--------------------------------------------------------------------------------

//region METHODS

    private void loadArticles(SQLiteDatabase database)
    {
        // Each row's content is decoded before storing so that filter matches and the list shows
        // the decoded text.
        Cursor cursor = database.rawQuery("SELECT chapter, title, content FROM articles order by _id", null);
        // moveToNext runs before active in the loop condition, so one more row is read only if the
        // fragment is still active.
        cursor.moveToFirst();

        do
        {
            String chapter = cursor.getString(0);
            String title = cursor.getString(1);
            String content = cursor.getString(2);

            SearchEntry entry = new SearchEntry();
            entry.chapter = chapter;
            entry.title = title;
            entry.content = AppConfig.decode(content);

            allItems.add(entry);

        } while (cursor.moveToNext() && active);

        cursor.close();
    }

    private void loadAmendments(SQLiteDatabase database)
    {
        // The overview is decoded as well and passed on by openResult.
        Cursor cursor = database.rawQuery("SELECT year, title, content, overview FROM amendment order by _id", null);
        cursor.moveToFirst();

        do
        {
            String year = cursor.getString(0);
            String title = cursor.getString(1);
            String content = cursor.getString(2);
            String overview = cursor.getString(3);

            SearchEntry entry = new SearchEntry();
            // An empty chapter, not null, lets filter call toLowerCase on it and makes openResult
            // use the title alone as heading.
            entry.chapter = "";
            entry.year = year;
            entry.title = title;
            entry.content = AppConfig.decode(content);
            entry.overview = AppConfig.decode(overview);

            allItems.add(entry);

        } while (cursor.moveToNext() && active);

        cursor.close();
    }

    /**
     * Enter on key-down runs filter and consumes the event; any other key returns false so the
     * EditText handles it normally.
     */
    private boolean onSearchKey(View view, int keyCode, KeyEvent keyEvent)
    {
        if ( keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER )
        {
            filter();
            return true;
        }

        return false;
    }

    /**
     * Reads by position from filteredItems, so it must match the list the adapter showed at click
     * time.
     */
    private void openResult(AdapterView<?> adapterView, View view, int i, long l)
    {
        String details = filteredItems.get(i).content;
        String title = filteredItems.get(i).title;
        String chapter = filteredItems.get(i).chapter;
        String overview = filteredItems.get(i).overview;
        String searchText = searchBox.getText().toString();

        // Logs the query text together with the opened title.
        Analytics.logEvent(getActivity(), Analytics.search, "Fragment_Search", "SearchText=" + searchText + ". Title=" + title);

        Intent in = new Intent(getActivity(), Article_Content.class);
        // With a chapter the heading has two lines, e.g. chapter "Article I" and title "Section 1"
        // give "Article I\nSection 1"; amendments give just the title.
        in.putExtra("heading", !chapter.isEmpty() ? chapter + "\n" + title : title);
        in.putExtra("content", details);
        in.putExtra("overview", overview);
        in.putExtra("searchText", searchText);
        in.putExtra("keyword", "comingFromFragmentSearch");
        startActivity(in);
    }

    /**
     * Only starts the background load; allItems is still empty when this returns.
     */
    private void loadData()
    {
        SQLiteDatabase db = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase();
        loadAllAsync(db);
    }

    /**
     * Any exception while showing the keyboard, such as from a detached activity, is ignored.
     */
    private void showKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, 0);
        } catch (Exception ignored)
        {

        }
    }

//endregion METHODS

    //--------------------------------------------------------------------------------

//region METHODS - Protocol implementations


    @Override
    public void onResume()
    {
        super.onResume();

        showKeyboard();

        // Runs filter only when the result list has no adapter attached.
        if ( resultList.getAdapter() == null )
        {
            filter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are cached in fields because filter and the async task reach them later.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_search, null);

        progressBar = viewGroup.findViewById(R.id.progressbar);
        resultList = viewGroup.findViewById(R.id.list_View_search);
        heading = viewGroup.findViewById(R.id.tvHeading);
        searchBox = viewGroup.findViewById(R.id.etSearch);

        heading.setText("Search");

        // Attached before loading starts, so notifyDataSetChanged in the task reaches this
        // adapter.
        adapter = new ResultsAdapter(getActivity());
        resultList.setAdapter(adapter);

        searchBox.setOnKeyListener((view, keyCode, keyEvent) -> onSearchKey(view, keyCode, keyEvent));

        // Only onTextChanged acts, re-running filter on each edit, so results track typing without
        // pressing Enter.
        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                filter();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        searchBox.requestFocus();

        // allItems belongs to the fragment instance, so it survives view recreation; loading only
        // when it is empty avoids duplicate entries.
        if ( allItems.isEmpty() )
        {
            loadData();
        }

        Analytics.logEvent(getActivity(), Analytics.screenOpen, "Fragment_Search", "");

        return viewGroup;
    }

    /**
     * The flag is cleared after super.onDestroy; a loop already running sees it at its next row.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stops the background loading loops
        active = false;
    }

    public void loadAllAsync(SQLiteDatabase database)
    {
        // onPreExecute hides the list and search box and shows the progress bar on the UI thread.
        // doInBackground then fills allItems, and onPostExecute reverses the visibility. Errors
        // touching the views in either UI callback are printed and ignored.
        new AsyncTask<String, String, String>()
        {
            @Override
            protected String doInBackground(String... strings)
            {
                // Articles are added before amendments, so allItems and every result list keep
                // that order.
                loadArticles(database);
                loadAmendments(database);

                return null;
            }

            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);

                try
                {
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    resultList.setVisibility(View.VISIBLE);
                    searchBox.setVisibility(View.VISIBLE);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();

                try
                {
                    progressBar.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    resultList.setVisibility(View.GONE);
                    searchBox.setVisibility(View.GONE);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * An empty query returns early, leaving the previous matches and heading in place.
     */
    public void filter()
    {
        String text = searchBox.getText().toString();
        if ( text.isEmpty() )
        {
            return;
        }

        filteredItems.clear();

        boolean found = false;
        for (int i = 0; i < allItems.size(); i++)
        {
            // Case-insensitive substring test on content, title or chapter; an entry is added once
            // even when several fields match, and in allItems order.
            if ( allItems.get(i).content.toLowerCase().contains(text.toLowerCase()) || allItems.get(i).title.toLowerCase().contains(text.toLowerCase()) || allItems.get(i).chapter.toLowerCase().contains(text.toLowerCase()) )
            {
                found = true;
                filteredItems.add(allItems.get(i));
            }
        }

        if ( found )
        {
            // E.g. three matches give "Search (3 results found)".
            heading.setText("Search (" + filteredItems.size() + " results found)");
            adapter.notifyDataSetChanged();

            // The click listener is set only after at least one match, so positions always refer
            // to a non-empty filteredItems.
            resultList.setOnItemClickListener((adapterView, view, i, l) -> openResult(adapterView, view, i, l));
        } else
        {
            // notifyDataSetChanged still runs so the list empties, because filteredItems was
            // cleared above.
            heading.setText("Search (0 results found)");
            adapter.notifyDataSetChanged();
        }
    }

//endregion METHODS - Protocol implementations

}
