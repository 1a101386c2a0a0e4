/*
 * Base class for the home-screen tests. open() launches IndexActivity the way the launcher does
 * and keeps its controller. home() and homeView() reach the HomeFragment through its class-name
 * tag. find() searches a view tree for visible text, and tap(), nextScreen() and
 * assertLoginPrompt() act as a user would and check which screen that leads to. Call open() first,
 * because every instance helper reads index.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Private helpers of the IndexActivity / HomeFragment tests: the launched screen and what a user taps. */
abstract class IndexScreen extends AppTestBase {
    protected ActivityController<IndexActivity> ctl;
    protected IndexActivity index;

    protected void open() {
        ctl = Robolectric.buildActivity(IndexActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        index = ctl.get();
        // The loop ends only when nextStarted returns null, so it consumes every intent started
        // during setup. A later nextScreen then sees only what the test itself caused.
        while (nextStarted(index) != null) {
            // drops the permission request's intent; a test reads the request itself
        }
    }

    protected HomeFragment home() {
        // Null until IndexActivity has added the fragment under its class name; homeView and shows
        // then fail with a NullPointerException.
        return (HomeFragment) index.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    protected View homeView(int id) {
        return home().getView().findViewById(id);
    }

    protected boolean shows(String text) {
        return find(home().getView(), text) != null;
    }

    /** The visible TextView under v showing exactly this text, or null. */
    protected static View find(View v, String text) {
        // An INVISIBLE or GONE view stops the search for its whole subtree, so text inside a
        // hidden container is never found.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // This is an exact whole-text match, and Buttons count because they are TextViews.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The search is depth-first in child order, so when two visible views show the same text,
        // the earlier one in the tree is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void tap(String text) {
        // Searches the activity's whole window rather than only the fragment's view, so texts
        // outside HomeFragment can be tapped too.
        View v = find(index.getWindow().getDecorView(), text);
        // If the text is missing, the assertion fails with the text itself as its message.
        assertNotNull(text, v);
        v.performClick();
        idle(20);
    }

    protected static String nextScreen(android.app.Activity activity) {
        Intent i = nextStarted(activity);
        // Returns null when nothing was started. An intent without a component would throw a
        // NullPointerException here.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The login prompt is showing; its "登录" opens LoginActivity (and nothing was opened before it). */
    protected void assertLoginPrompt() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d != null && d.isShowing());
        assertEquals("请先登录", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        // open() drained the intents from setup, so the next started screen must be the one this
        // button opened.
        assertEquals(LoginActivity.class.getName(), nextScreen(index));
    }
}
