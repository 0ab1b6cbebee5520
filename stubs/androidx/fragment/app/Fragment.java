// Stand-in for androidx's Fragment, which no reachable registry serves: it hands on to the
// framework's android.app.Fragment.
package androidx.fragment.app;

/**
 * Unlike androidx's Fragment, this one extends the framework Fragment.
 */
public class Fragment
        extends android.app.Fragment
{
}
