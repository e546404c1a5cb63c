/*
 * Checks that the package's launch intent resolves to MainActivity and brings that activity up as
 * a launcher would. It then asserts that every child of the column holding the scan button is a
 * visible Button, and prints their labels on one line.
 */
package com.velrarel.wifiexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, left on its home screen,
 * whose buttons are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velrarel.wifiexpert");
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and this line would then throw.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes if either check holds, so a window that reports no focus under the test runtime
        // still counts when its decor view is shown.
        assertTrue(home.hasWindowFocus() || home.getWindow().getDecorView().isShown());

        StringBuilder screen = new StringBuilder(home.getString(R.string.app_name) + " home screen:");
        // The column is reached through the scan button's parent. Every sibling is cast to Button,
        // so any other view type in that column fails the test.
        ViewGroup column = (ViewGroup) home.findViewById(R.id.scan_button).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            Button button = (Button) column.getChildAt(i);
            assertEquals(View.VISIBLE, button.getVisibility());
            screen.append(" [").append(button.getText()).append(']');
        }
        System.out.println(screen);
    }
}
