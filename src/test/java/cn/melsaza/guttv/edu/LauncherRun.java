/*
 * Follows the app's launch chain screen by screen. It builds the first screen, then repeatedly
 * waits up to ten seconds for the current screen to start another activity, resolves that intent
 * to a class through the package manager and builds it, for at most ten hops. The walk ends
 * without failing when nothing is started in time or when the intent resolves to no activity.
 */
package cn.melsaza.guttv.edu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsaza.guttv.edu.mvp.view.GuideActivity;

/**
 * Not a test: starts the app from its launcher against the server its settings name (the stand-in
 * server on 127.0.0.1:8900) and prints each screen it opens. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (int opened = 0; opened < 10; opened++) {
            Intent next = null;
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                // Idling the main looper runs posted work; the 50 ms sleep gives request threads
                // time to reply.
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(50);
            }
            // resolveActivity maps explicit and implicit intents alike to a declared activity; a
            // null result, like no intent at all, ends the run.
            ResolveInfo target = next == null ? null
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (target == null) {
                return;
            }
            // Building the activity with the started intent lets the next screen read its action
            // and extras.
            screen = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName() + " (" + next.getAction() + ")");
        }
    }
}
