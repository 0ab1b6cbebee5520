/*
 * Reads heading, content, overview and search text from the starting intent and shows them. The
 * overview view is hidden when that extra is null or empty. Each case-insensitive match of the
 * search text in the content gets a yellow background. Last, a screen-open event is logged with
 * the intent's keyword extra as details.
 */
package com.venomoux.constitutionofusa;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.config.Analytics;

/**
 * Shows one text: its heading, its overview when given, and its content with each
 * case-insensitive match of the search text highlighted.
 */
public class Article_Content
        extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_content);

        String heading = getIntent().getStringExtra("heading");
        String content = getIntent().getStringExtra("content");
        String overview = getIntent().getStringExtra("overview");
        String searchText = getIntent().getStringExtra("searchText");

        ((TextView) findViewById(R.id.tvHeading)).setText(heading);

        TextView overviewView = findViewById(R.id.tvOverview);
        if ( overview != null && !overview.isEmpty() )
        {
            overviewView.setText(overview);
        } else
        {
            overviewView.setVisibility(View.GONE);
        }

        // Content must be present: it is wrapped here and lowered below.
        SpannableString text = new SpannableString(content);
        if ( searchText != null && !searchText.isEmpty() )
        {
            String lower = content.toLowerCase();
            String query = searchText.toLowerCase();
            // Matching runs on lowered copies, and each search resumes just after the previous
            // match, so matches never overlap: query aa in aaaa marks 0 to 2 and 2 to 4.
            for (int at = lower.indexOf(query); at >= 0; at = lower.indexOf(query, at + query.length()))
            {
                text.setSpan(new BackgroundColorSpan(Color.YELLOW), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) findViewById(R.id.tvContent)).setText(text);

        Analytics.logEvent(this, Analytics.screenOpen, "Article_Content", getIntent().getStringExtra("keyword"));
    }
}
