/*
 * Static helpers shared by the Robolectric tests. until alternates draining the main looper with
 * short sleeps, so that work finishing on other threads can post its results and the condition can
 * see them. contentList, tapRow and nextStarted read a screen's own list, click one of its rows,
 * and take the intent the app started.
 */
package com.cyvania;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lanmerix.movietubehd.R;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Shared steps of the tests: waiting for the app's threads, and reading its screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // 500 rounds of a 20 ms sleep make the ten seconds, not counting the time spent draining.
        for (int i = 0; i < 500; i++) {
            // Draining before the check lets results already posted count without waiting a
            // further round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The list of the screen's content, not the one of the feeds menu behind it. */
    public static ListView contentList(Activity activity) {
        // content_frame exists only on some screens; otherwise the search starts at
        // android.R.id.content, and either way the menu's list behind the content is never found.
        View content = activity.findViewById(R.id.content_frame);
        return (ListView) (content != null ? content : activity.findViewById(android.R.id.content))
                .findViewById(R.id.list);
    }

    /** Taps a row of a list the way a user does: the row's view goes to the click listener. */
    public static void tapRow(ListView list, int position) {
        // A row built fresh from the adapter, with no view to reuse, stands in for the view a user
        // would tap.
        View row = list.getAdapter().getView(position, null, list);
        // The id comes from the adapter, so the listener gets the same id that a real tap would
        // pass.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The activity that the app started last, or null. */
    public static Intent nextStarted() {
        // Each call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
