/*
 * Builds the launcher activity, lets its posted work run once, prints every non-empty visible text
 * in its view tree, then takes the next activity the application was asked to start and repeats.
 * The only state carried between screens is the application's queue of started intents. The run
 * stops when a screen starts nothing.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the manifest's launcher in Robolectric against the server stand-in and prints what each
 * screen it opens shows. Run: mvn -q test -Dtest=AppRun
 */
public class AppRun extends AppCase {

    @Test
    public void run() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Intents are taken from the front of the queue, so if a screen starts several activities,
        // each later one is visited on a following pass.
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(screenClass(intent), intent).setup().get();
            // An always-true condition idles the main looper once, so work posted during setup
            // runs before the texts are read.
            waitFor(() -> true);
            StringBuilder shown = new StringBuilder();
            texts(screen.getWindow().getDecorView(), shown);
            System.out.println("== " + intent.getComponent().getClassName() + "\n" + shown);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> screenClass(Intent intent) {
        try {
            // The unchecked cast is needed because Class.forName returns Class<?>; an unknown
            // class name ends the run with an exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Depth-first walk: an invisible view hides its whole subtree. Both the view itself and its
     * children are checked, so nested texts print in layout order.
     */
    private void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
