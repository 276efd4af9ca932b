/*
 * Tests for the About and Privacy screens, opened from the home screen's drawer rows, and for the
 * toolbar's up arrow on every secondary screen. Each screen is built from the intent the home
 * screen actually started, so a row that starts the wrong activity fails when opened.
 */
package com.Calderex.ManPictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** About and Privacy, opened from the drawer, and the up arrow on every screen that has one. */
public class ScreensTest extends AppTest {

    MainActivity home = Robolectric.setupActivity(MainActivity.class);

    /**
     * Assumes the view is a TextView; text is compared as a plain string, so any styling is
     * dropped.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheAppsDetailsAndDescription() throws Exception {
        click(home, R.id.ll_ab);
        AboutUsActivity about = open(started(home));
        int[] views = {R.id.text_app_name, R.id.text_version, R.id.text_company, R.id.text_email,
                R.id.text_website, R.id.text_contact};
        int[] strings = {R.string.app_name, R.string.version_name, R.string.company_name, R.string.email_id,
                R.string.website_name, R.string.contact_no};
        // views and strings are paired by index, so both arrays must keep the same order.
        for (int i = 0; i < views.length; i++) assertEquals(about.getString(strings[i]), text(about, views[i]));
        // The description sits inside an HTML page loaded with a base URL, so only containment is
        // checked.
        String page = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(about.getString(R.string.about_desc)));
    }

    @Test
    public void privacyShowsThePolicyAsset() throws Exception {
        click(home, R.id.ll_priv);
        PrivacyActivity privacy = open(started(home));
        try (InputStream policy = privacy.getAssets().open("privacy_policy.html")) {
            // The \A delimiter makes next() return the whole asset as one token, so the page must
            // equal the file exactly; an empty file would throw NoSuchElementException.
            assertEquals(new Scanner(policy).useDelimiter("\\A").next(),
                    shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadData().data);
        }
    }

    @Test
    public void upArrowLeavesEveryScreen() throws Exception {
        // The viewer intents carry the extras the viewers read: an index, or an index plus the
        // list of names.
        Intent[] screens = {
                new Intent(home, AboutUsActivity.class),
                new Intent(home, PrivacyActivity.class),
                new Intent(home, ActivityFavorite.class),
                new Intent(home, ActivityDetail.class).putExtra("id", 0),
                new Intent(home, FavDetails_Activity.class).putExtra("position", 0).putExtra("VID", wallpapers())};
        for (Intent screen : screens) {
            Activity activity = open(screen);
            clickNav(activity);
            // The assertion message names the screen that did not finish.
            assertTrue(screen.getComponent().getClassName(), activity.isFinishing());
        }
    }
}
