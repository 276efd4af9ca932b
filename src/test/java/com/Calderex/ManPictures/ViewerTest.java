/*
 * Tests for the two full-screen viewers, each put through the same checks in turn: saving to
 * external storage, sharing through a chooser, and toggling the favourite button. Both viewers
 * open on index 1, so every saved or shared image must be the second wallpaper at display size.
 * Each pass deletes its file or toggles its row back before the next viewer runs, because both use
 * the same folder and store.
 */
package com.Calderex.ManPictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.github.clans.fab.FloatingActionButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** Save, share and favourite in both full-screen viewers, each opened on the second wallpaper. */
public class ViewerTest extends AppTest {

    Activity[] viewers() throws Exception {
        String[] names = wallpapers();
        // The detail viewer takes an index into all wallpapers and the favourite viewer an index
        // into the names it is given, here the first three, so both show names[1].
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("id", 1);
        Intent favourites = new Intent(RuntimeEnvironment.getApplication(), FavDetails_Activity.class)
                .putExtra("position", 1).putExtra("VID", new String[]{names[0], names[1], names[2]});
        return new Activity[]{open(detail), open(favourites)};
    }

    static void assertShowsSecondWallpaper(Activity viewer, File png) throws Exception {
        // The image must be exactly the display size and coloured as the shown wallpaper at its
        // centre.
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(png));
        DisplayMetrics screen = viewer.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, saved.getWidth());
        assertEquals(screen.heightPixels, saved.getHeight());
        assertEquals(colourOf(wallpapers()[1]), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void saveWritesTheShownPageAndScansIt() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Wallpapers");
        for (Activity viewer : viewers()) {
            click(viewer, R.id.button_save);
            assertEquals("Image Saved Succesfully", ShadowToast.getTextOfLatestToast());
            File[] saved = folder.listFiles();
            // Exactly one file, because each pass deletes its own file before the next viewer
            // saves.
            assertEquals(1, saved.length);
            assertShowsSecondWallpaper(viewer, saved[0]);
            // The saved path must also have been handed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
            assertTrue(saved[0].delete());
        }
    }

    @Test
    public void saveAndShareReportAFolderThatCannotBeWritten() throws Exception {
        // A plain file named Wallpapers stands where the folder should be, so saving fails;
        // sharing writes there too, so it fails and starts nothing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Wallpapers").createNewFile());
        for (Activity viewer : viewers()) {
            click(viewer, R.id.button_save);
            assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
            click(viewer, R.id.button_share_image);
            assertEquals("Image Not Shared", ShadowToast.getTextOfLatestToast());
            assertNull(started(viewer));
        }
    }

    @Test
    public void shareHandsTheShownPageToAChooser() throws Exception {
        for (Activity viewer : viewers()) {
            click(viewer, R.id.button_share_image);
            Intent chooser = started(viewer);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The send intent travels inside the chooser as EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream URI's path is opened as a file, so this expects a file URI; a content
            // URI's path would not name the file.
            assertShowsSecondWallpaper(viewer, new File(file.getPath()));
        }
    }

    @Test
    public void favButtonTogglesTheShownPage() throws Exception {
        String shown = wallpapers()[1];
        for (Activity viewer : viewers()) {
            FloatingActionButton fav = viewer.findViewById(R.id.button_fav);
            assertEquals(R.drawable.fav, icon(fav));
            click(viewer, R.id.button_fav);
            assertEquals(R.drawable.fav_hover, icon(fav));
            assertTrue(isFavourite(shown));
            // Exactly one row, which also proves the previous viewer's second click removed its
            // row.
            assertEquals(1, store().getAllFavorites().size());
            click(viewer, R.id.button_fav);
            assertEquals(R.drawable.fav, icon(fav));
            assertFalse(isFavourite(shown));
        }
    }
}
