/*
 * Tests for the favourites grid and its viewer: each marks wallpapers 0 and 2 on the home screen,
 * opens the grid through the drawer, then checks the grid's hearts, a tile tap and the viewer's
 * button against the store. The grid is expected to list favourites in the order they were added,
 * so tile 1 is names[2].
 */
package com.Calderex.ManPictures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The favourites grid, reached from the drawer after favouriting on the home screen, and its viewer. */
public class FavoritesTest extends AppTest {

    String[] names;
    ActivityFavorite grid;

    /**
     * Hearts wallpaper 0, steps twice to wallpaper 2 and hearts it, then opens the drawer and its
     * favourites row; the grid is built from the intent the home screen started, so a wrong target
     * fails here.
     */
    void favouriteFirstAndThirdThenOpenGrid() throws Exception {
        names = wallpapers();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        click(home, R.id.image_fav);
        click(home, R.id.imageview_next);
        click(home, R.id.imageview_next);
        click(home, R.id.image_fav);
        clickNav(home);
        click(home, R.id.ll_fav);
        grid = open(started(home));
    }

    @Test
    public void gridShowsFavouritesAndEachRowHeartToggles() throws Exception {
        favouriteFirstAndThirdThenOpenGrid();
        GridView tiles = grid.findViewById(R.id.gridcat);
        assertEquals(2, tiles.getCount());
        ImageView heart = tiles.getChildAt(1).findViewById(R.id.imageViewfav);
        assertEquals(R.drawable.ic_fav_hover, icon(heart));

        // The first click unfavourites names[2] and the second favourites it again, so the toggle
        // is checked both ways on the same view.
        heart.performClick();
        assertEquals("Removed from Bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav, icon(heart));
        assertFalse(isFavourite(names[2]));
        heart.performClick();
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav_hover, icon(heart));
        assertTrue(isFavourite(names[2]));
    }

    @Test
    public void tileOpensTheFavouriteViewerOnItAndItsFavButtonRemovesIt() throws Exception {
        favouriteFirstAndThirdThenOpenGrid();
        GridView tiles = grid.findViewById(R.id.gridcat);
        // Position and id 1 select the second tile; the viewer intent must carry the whole
        // favourite list in grid order plus the tapped index.
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        Intent intent = started(grid);
        assertEquals(1, intent.getIntExtra("position", -1));
        assertArrayEquals(new String[]{names[0], names[2]}, intent.getStringArrayExtra("VID"));

        FavDetails_Activity viewer = open(intent);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager's centre showing names[2] proves the viewer opened on position 1 of the
        // two-name list.
        assertEquals(colourOf(names[2]), centre(pager));
        assertEquals(R.drawable.fav_hover, icon(viewer.favButton));
        click(viewer, R.id.button_fav);
        // Only the shown favourite is removed; names[0] keeps its row.
        assertFalse(isFavourite(names[2]));
        assertTrue(isFavourite(names[0]));
    }
}
