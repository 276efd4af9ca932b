/*
 * Tests for the home activity's start, its storage permission handling, the drawer rows and the
 * dialog shown before leaving. Intents the rows start are read back from Robolectric without
 * running the target apps, so the share, rate and more-apps checks only inspect action, type and
 * data.
 */
package com.Calderex.ManPictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * The activity is set up as each test instance is created, so its permission request has
     * already happened when a test starts.
     */
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void startShowsHomeAndAsksForStorage() throws Exception {
        idle();
        // The test application is the app's own MyApplication, so its start-up code runs under
        // Robolectric.
        assertTrue(activity.getApplication() instanceof MyApplication);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(R.drawable.ic_nav, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        Gallery gallery = activity.findViewById(R.id.gallery);
        // The strip holds every asset in the wallpaper folder, and the large image starts on the
        // first.
        assertEquals(wallpapers().length, gallery.getCount());
        assertEquals(colourOf(wallpapers()[0]), shown(activity));
        // Only the first permission of the last request is checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void storagePermissionDeniedEmptyOrGranted() {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial shows a toast; an empty result array, which the platform gives when the request
        // is cancelled, shows one too, making two; a grant shows none.
        activity.onRequestPermissionsResult(102, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You cannot see images without requested permission", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(102, asked, new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(102, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ShadowToast.shownToastCount());

        // With the permission already granted, a newly set-up home activity requests nothing.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void shareApp() {
        click(activity, R.id.ll_share);
        Intent send = started(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The share text is share_msg with the store page address appended directly, with no
        // separator.
        assertEquals(activity.getString(R.string.share_msg)
                + "https://play.google.com/store/apps/details?id=com.example.wallpapers",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStoreOrElseWebPage() {
        click(activity, R.id.ll_rate);
        // Robolectric starts any intent while activity checks are off, so the first tap starts the
        // market URI as is.
        assertEquals("market://details?id=com.Calderex.ManPictures", started(activity).getDataString());

        // With checks on, the market intent has no handler and starting it throws
        // ActivityNotFoundException, so the second tap takes the app's fallback; the web intent is
        // registered so that it resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.Calderex.ManPictures"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        click(activity, R.id.ll_rate);
        assertEquals(web.getDataString(), started(activity).getDataString());
    }

    @Test
    public void moreApps() {
        click(activity, R.id.ll_more);
        Intent view = started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data URI is the play_more_apps string unchanged.
        assertEquals(activity.getString(R.string.play_more_apps), view.getDataString());
    }

    @Test
    public void navIconOpensDrawerAndEveryRowClosesIt() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Every row must close the drawer, including rows that start another screen, so the drawer
        // is reopened before each one.
        for (int row : new int[]{R.id.ll_ab, R.id.ll_fav, R.id.ll_more, R.id.ll_priv, R.id.ll_rate, R.id.ll_share}) {
            clickNav(activity);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            click(activity, row);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // alertTitle is the support library's dialog title view, which shows app_name.
        assertEquals(activity.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.exit_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.exit_no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button leaves the activity running; only the positive one finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit_yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
