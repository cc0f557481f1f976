/*
 * Boots the app under Robolectric and finds the launcher activity from the package's launch
 * intent. It then builds that activity through setup, which takes it to resumed and visible. Last,
 * it prints every view with an id under the content root, depth first, with visibility, text and
 * checked state. It asserts nothing; its output is a map of the start screen.
 */
package com.miverix.onetaptorch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Robolectric hosts it and prints the launcher screen's views with ids.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        var launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the class only as a string, so the class is loaded by name and
        // checked to be an Activity.
        var launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(launcher, launch).setup().get().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A view without an id is not printed, but its children still are.
        if (view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + (view.isShown() ? " shown" : " hidden")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                    + (view instanceof Checkable ? (((Checkable) view).isChecked() ? " checked" : " unchecked") : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
