/*
 * Keeps one SQLiteOpenHelper for constitution.db at schema version 1; the first time the database
 * is created it reads the SQL asset line by line and runs each non-blank line as one statement.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates and fills the tables from assets/constitution.sql, one statement a line.
 */
public class DatabaseHelper
        extends SQLiteOpenHelper
{
    /**
     * One helper is shared by every caller; getInstance is synchronized so two threads can't each
     * build one.
     */
    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context)
    {
        super(context, "constitution.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context)
    {
        if ( instance == null )
        {
            // The application context is kept, not the caller's, so the static instance does not
            // hold on to a short-lived activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("constitution.sql"), "UTF-8")))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Blank lines are skipped; every other line must hold one complete statement.
                if ( !line.trim().isEmpty() )
                {
                    db.execSQL(line);
                }
            }
        } catch (IOException e)
        {
            // A read failure, such as a missing asset, is rethrown unchecked, so opening the
            // database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
