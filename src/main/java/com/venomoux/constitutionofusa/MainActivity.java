/*
 * The launcher shows the Search fragment in its container at first, and each tap on the Search or
 * Extras button swaps in a new fragment of that kind.
 */
package com.venomoux.constitutionofusa;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import app.ui.MoreFragment;
import app.ui.SearchFragment;

/**
 * The launcher: a fragment container, opened on the Search screen, and buttons for Search and
 * Extras.
 */
public class MainActivity
        extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnSearch).setOnClickListener(v -> show(new SearchFragment()));
        findViewById(R.id.btnExtras).setOnClickListener(v -> show(new MoreFragment()));

        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself, and adding one here would replace it.
        if ( savedInstanceState == null )
        {
            show(new SearchFragment());
        }
    }

    private void show(Fragment fragment)
    {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
