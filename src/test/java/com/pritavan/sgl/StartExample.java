/*
 * Gets the launch intent from the package manager, loads its component class by name and checks
 * that it is an Activity. The same intent is passed to buildActivity so the activity sees it.
 * print then walks the decor view tree depth-first.
 */
package com.pritavan.sgl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example, kept out of the test run (see README): launches the manifest's launcher
 * activity and prints the screen's title and the text of each view it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println(screen.getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view's whole subtree is skipped, since the children of an invisible parent are
        // not on screen.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons and EditTexts extend TextView, so their text is printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
