/*
 * Home screen tests that drive the arrows, the heart and the image tap, checking the gallery
 * selection, the large image's colour, the heart icon and the store. Each test gets a freshly
 * set-up MainActivity, so each starts on wallpaper 0, and some steps need at least five
 * wallpapers.
 */
package com.Calderex.ManPictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home screen: the gallery strip, the arrows, the heart and the way into the viewer. */
public class HomeTest extends AppTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own activity.
     */
    MainActivity home = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void arrowsStepOneWallpaperAndWrap() throws Exception {
        // Idling first lets the work the activity posted during setup finish before the first
        // click.
        idle();
        String[] names = wallpapers();
        // From 0, next, next, previous and previous give 1, 2, 1 and 0; previous at 0 wraps to the
        // last index and next there wraps back to 0.
        int[] steps = {R.id.imageview_next, R.id.imageview_next, R.id.imageview_pre, R.id.imageview_pre,
                R.id.imageview_pre, R.id.imageview_next};
        int[] expected = {1, 2, 1, 0, names.length - 1, 0};
        for (int i = 0; i < steps.length; i++) {
            click(home, steps[i]);
            assertEquals(expected[i], ((Gallery) home.findViewById(R.id.gallery)).getSelectedItemPosition());
            // The large image is checked as well as the strip, so both must move together.
            assertEquals(colourOf(names[expected[i]]), shown(home));
        }
    }

    @Test
    public void heartTogglesAndFollowsTheShownWallpaper() throws Exception {
        String[] names = wallpapers();
        // Wallpaper 1 is stored before any click, so the heart must read the store whenever the
        // shown wallpaper changes.
        favourite(names[1]);
        ImageView heart = home.findViewById(R.id.image_fav);
        assertEquals(R.drawable.ic_fav, icon(heart));

        click(home, R.id.image_fav);
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav_hover, icon(heart));
        assertTrue(isFavourite(names[0]));

        // Moving to wallpaper 1 turns the heart on without a click, because of the row stored
        // above.
        click(home, R.id.imageview_next);
        assertEquals(R.drawable.ic_fav_hover, icon(heart));
        click(home, R.id.image_fav);
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav, icon(heart));
        assertFalse(isFavourite(names[1]));

        // Back on wallpaper 0 the heart is on from the first click; one more previous wraps to the
        // last wallpaper, which has no row.
        click(home, R.id.imageview_pre);
        assertEquals(R.drawable.ic_fav_hover, icon(heart));
        click(home, R.id.imageview_pre);
        assertEquals(R.drawable.ic_fav, icon(heart));
    }

    @Test
    public void tappingTheWallpaperOpensTheViewerOnIt() throws Exception {
        String[] names = wallpapers();
        // Index 3 is favourited so that paging from 2 to 3 turns the viewer's button on and paging
        // on to 4 turns it off.
        favourite(names[3]);
        click(home, R.id.imageview_next);
        click(home, R.id.imageview_next);
        click(home, R.id.imageswitcher);
        Intent intent = started(home);
        // The home screen passes the shown wallpaper's index as the extra "id", not its name.
        assertEquals(2, intent.getIntExtra("id", -1));

        ActivityDetail viewer = open(intent);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // The viewer pages through every wallpaper and opens on the tapped one.
        assertEquals(names.length, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(colourOf(names[2]), centre(pager));
        assertEquals(R.drawable.fav, icon(viewer.favButton));

        // false skips the smooth scroll, so the page changes at once without running an animation.
        pager.setCurrentItem(3, false);
        assertEquals(colourOf(names[3]), centre(pager));
        assertEquals(R.drawable.fav_hover, icon(viewer.favButton));
        pager.setCurrentItem(4, false);
        assertEquals(R.drawable.fav, icon(viewer.favButton));
    }
}
