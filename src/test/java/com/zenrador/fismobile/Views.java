/*
 * Lets the screen tests read and drive views by what they show rather than by layout ids. texts,
 * withText and imageIn walk the view tree depth-first in child order, and the click and row
 * helpers build on them. menu, openFromMenu and open turn a click into a running activity: they
 * take the intent Robolectric recorded and build that activity with setup(). texts and withText
 * skip a view that is not VISIBLE along with its whole subtree, but imageIn does not check
 * visibility.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the card, alert, profile and information screens: what shows, and opening a section. */
final class Views {

    private Views() {
    }

    /** The texts of the visible TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Adds only non-empty texts, so an empty EditText adds nothing; hints are not read here,
     * unlike StartApp.print.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The visible view under root that shows exactly this text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return null;
        // The match is exact and case-sensitive on the whole text, and the first match in
        // depth-first order wins, so a label repeated earlier in the tree is found there.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The first ImageView under root. */
    static ImageView imageIn(View root) {
        // Returns root itself when it is an ImageView, whether or not it is visible.
        if (root instanceof ImageView)
            return (ImageView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ImageView found = imageIn(((ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks the row of the list that shows this text. */
    static void clickRow(ListView list, String text) {
        // Only the rows the ListView has created as children are searched, so a row scrolled out
        // of view is not found and the call fails listing the texts that do show.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("No row shows " + text + ": " + texts(list));
    }

    /** The texts of the list's row that shows this text. */
    static List<String> row(ListView list, String text) {
        // Same search as clickRow, but gives null instead of failing when no row matches.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text))
                return texts(list.getChildAt(i));
        return null;
    }

    /** The text of the latest toast (the app's toasts have their own layout). */
    static String toast() {
        // Gives null when no toast has been shown.
        if (ShadowToast.getLatestToast() == null)
            return null;
        View view = ShadowToast.getLatestToast().getView();
        // A toast with its own view carries its text in R.id.toast_message. With no view or no
        // such TextView, Robolectric's record of the toast's plain text is used instead.
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.toast_message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view that shows this text, or the nearest of its parents that takes clicks. */
    static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null)
            throw new AssertionError("Nothing shows " + text + ": " + texts(activity));
        // Climbs from the matched text to the first parent with a click listener, so a label
        // inside a clickable row clicks the row.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    /** Clicks the phone menu's entry with this label and returns the intent it starts. */
    static Intent menu(AppCompatActivity from, int labelId) {
        // The navigation drawer fragment's root view is taken to be the ListView of entries.
        ListView menu = (ListView) from.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Entries are made fresh from the adapter rather than read from the list's children,
            // so entries that are not laid out are still found. performItemClick hands the entry's
            // position and id to the list's item-click listener.
            View entry = menu.getAdapter().getView(i, null, menu);
            if (texts(entry).contains(from.getString(labelId))) {
                menu.performItemClick(entry, i, menu.getAdapter().getItemId(i));
                // Gives the intent the click recorded, or null if the entry started nothing.
                return shadowOf(from).getNextStartedActivity();
            }
        }
        throw new AssertionError("No menu entry " + from.getString(labelId));
    }

    /**
     * Opens a menu section by building and setting up an activity of the given type from the
     * intent the entry started.
     */
    static <T extends Activity> T openFromMenu(AppCompatActivity from, int labelId, Class<T> type) {
        return Robolectric.buildActivity(type, menu(from, labelId)).setup().get();
    }

    /** Clicks a home screen button and starts the activity it asks for. */
    static <T extends Activity> T open(Activity from, int buttonId, Class<T> type) {
        // The click must start its activity before performClick returns, since the recorded intent
        // is read straight away.
        from.findViewById(buttonId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
