/*
 * Runs as a JUnit test under Robolectric but asserts nothing; it only prints. It drives
 * SugarActivity all the way to visible with window focus and runs the main looper. Then print
 * walks the decor view depth first, one line per view and two spaces of indent per level. Last,
 * every captured log line is printed in logcat's "P/tag: message" form.
 */
package com.teltano.sugar;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric (the README's run command, not part of the test suite): the
 * launcher activity through create / start / resume, the main looper run, then the window's view
 * tree and the log printed to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void run() {
        ActivityController<SugarActivity> controller = Robolectric.buildActivity(SugarActivity.class)
                .create().start().resume().visible().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== view tree");
        print(controller.get().getWindow().getDecorView(), "");
        System.out.println("== log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Android log priorities run from VERBOSE=2 to ASSERT=7, so type - 2 indexes "VDIWEA".
            // For example, WARN (5) gives index 3, which is 'W'. Values outside that range are
            // clamped to the ends.
            System.out.println("VDIWEA".charAt(Math.max(0, Math.min(5, item.type - 2))) + "/" + item.tag + ": "
                    + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Views with a resource id print its entry name.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // An id with no resource entry is printed in hex instead; for example, id 26
                // prints as " #1a".
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        // Each line gives the class, optional id, laid-out size and a marker when the view is not
        // VISIBLE.
        System.out.println(indent + view.getClass().getName() + id + " " + view.getWidth() + "x"
                + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " (not visible)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
