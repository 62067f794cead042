/*
 * Helpers that walk the app's screens as a user would: launch starts the manifest's launcher
 * activity, tile taps grid items, and follow starts whatever activity the previous one asked for.
 * Every step ends with idle, so the next call sees a settled main looper. Intents are taken from a
 * shadow queue, and each read removes one, so the order of follow, answerStorageRequest and a
 * test's own getNextStartedActivity calls matters.
 */
package com.mivorio.dev623844.app679010;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Takes the app's screens the way a user does: from the launcher, by taps and long presses. */
final class Screens {
    /**
     * Used both to grant the permission in the shadow application and as the names in the
     * permission answer.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Screens() {}

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Throws if the manifest's launcher class is not an Activity; a missing launch intent
        // fails earlier with a NullPointerException.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(launcher, intent);
    }

    /** Starts the activity that the last one asked for, checking that it is the expected one. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // Removes the oldest started intent; if none was started this is null and the next line
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    static Gallery106613 openIndex() throws ClassNotFoundException {
        Activity dashboard = launch().get();
        tile(dashboard, 0).performClick();
        return follow(dashboard, Gallery106613.class).get();
    }

    /**
     * Returns the controller rather than the activity so tests can recreate it.
     */
    static ActivityController<Gallery106613_Content> openViewerAt(int position) throws ClassNotFoundException {
        Gallery106613 index = openIndex();
        tile(index, position).performClick();
        return follow(index, Gallery106613_Content.class);
    }

    static View tile(Activity activity, int position) {
        // getChildAt counts only the children the RecyclerView has laid out, so a position past
        // them gives null and the caller's click throws.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** Long-presses the view and picks the context menu's entry with that title. */
    static void chooseFromContextMenu(View view, String title) {
        view.performLongClick();
        idle();
        // The latest dialog must be an AlertDialog with a list; another kind fails the cast.
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are matched by their toString, and the first match wins.
            if (title.equals(entries.getItemAtPosition(i).toString())) {
                shadowOf(entries).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("No context menu entry " + title);
    }

    /** Checks that the activity asked for storage under request code 2, and answers as the system's dialog does. */
    static void answerStorageRequest(Activity activity, boolean grant) {
        // Takes the permission request off the queue, so later reads see only what the answer
        // caused.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        if (grant) {
            // Granting in the shadow application first makes permission checks agree with the
            // result that is delivered below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        idle();
    }

    static void idle() {
        // Runs every task due at the current looper time without moving the clock forward; delayed
        // work such as animations needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and making it
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return controller;
    }
}
