/*
 * Robolectric tests for the favourites store: an instance on the test application keeps duplicate
 * names, lists rows in insertion order, finds rows by exact name and deletes every row of a name.
 * The second test clears the shared holder's helper and reruns the application's start-up, which
 * must set it again.
 */
package com.example.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDatabaseTest {

    static List<String> names(List<FavoriteEntry> entries) {
        List<String> names = new ArrayList<>();
        for (FavoriteEntry entry : entries) names.add(entry.getName());
        return names;
    }

    @Test
    public void addsListsFindsAndDeletesEveryRowOfAName() {
        FavoriteDatabase store = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        // a.png is inserted twice to show that inserts do not remove duplicates.
        for (String name : new String[]{"a.png", "a.png", "b.png"}) store.insertFavorite(new FavoriteEntry(name));
        assertEquals(List.of("a.png", "a.png", "b.png"), names(store.getAllFavorites()));
        assertEquals(List.of("a.png", "a.png"), names(store.findFavorites("a.png")));
        assertTrue(store.findFavorites("c.png").isEmpty());

        // The entry passed in is a new object, yet both a.png rows go, so deletion matches by
        // name.
        store.deleteFavorite(new FavoriteEntry("a.png"));
        assertTrue(store.findFavorites("a.png").isEmpty());
        assertEquals(List.of("b.png"), names(store.getAllFavorites()));
    }

    @Test
    public void startInitialisesTheSharedStore() {
        // Clearing the helper first means the assertion can only pass if onCreate sets it again.
        FavoriteDatabase.DatabaseHolder.INSTANCE.helper = null;
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        assertNotNull(FavoriteDatabase.DatabaseHolder.INSTANCE.helper);
    }
}
