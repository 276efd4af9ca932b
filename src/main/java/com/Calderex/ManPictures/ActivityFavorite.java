/*
 * Shows the saved favorites in a grid. All entries are read from the favorite database and handed
 * to the adapter. Their names are copied into an array in the same order. A tap opens the favorite
 * detail screen with the tapped position and that name array. It also builds a separate list
 * holding an entry for each wallpaper asset.
 */
package com.Calderex.ManPictures;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.favorite.FavoriteAdapter;
import com.example.favorite.FavoriteDatabase;
import com.example.favorite.FavoriteEntry;
import com.example.util.ItemClickHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityFavorite extends AppCompatActivity {

    /**
     * Same order as the grid, so the tapped position indexes the matching name.
     */
    String[] favoriteNames;
    GridView gridView;
    FavoriteDatabase favoriteStore;
    List<FavoriteEntry> favorites;
    FavoriteAdapter favoriteAdapter;
    private FavoriteDatabase.DatabaseHolder favoriteHelper;
    private String[] wallpaperNames;
    MyApplication application;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_fav));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark   ));
        }



        gridView = (GridView) findViewById(R.id.gridcat);

        favoriteStore=new FavoriteDatabase(ActivityFavorite.this);
        favoriteHelper = FavoriteDatabase.DatabaseHolder.INSTANCE;
        // The shared database holder is set up with this activity before any reads.
        favoriteHelper.init(ActivityFavorite.this);

        // For example, stored favorites a, b and c give ["a","b","c"], and tapping the second cell
        // later sends position 1, which points to "b".
        favorites = favoriteStore.getAllFavorites();
        favoriteNames = new String[favorites.size()];
        for (int i = 0; i < favoriteNames.length; i++) favoriteNames[i] = favorites.get(i).getName();
        favoriteAdapter = new FavoriteAdapter(this, R.layout.list_item, favorites);

        gridView.setAdapter(favoriteAdapter);

        // Assigning a new list to the field does not change the list the adapter got above, so the
        // grid keeps showing the database entries.
        favorites = new ArrayList<>();

        // listAssets returns null when the folder is empty or cannot be listed.
        wallpaperNames = listAssets("wallpaper");

        application = MyApplication.getInstance();
        for (int i = 0; i < wallpaperNames.length; i++) {
            FavoriteEntry entry=new FavoriteEntry();
            entry.setName(wallpaperNames[i]);

            favorites.add(entry);
        }

        //handle click
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs first on every tap, before the detail screen is started.
                ItemClickHelper.onItemClick(ActivityFavorite.this);

                    Intent i = new Intent(ActivityFavorite.this, FavDetails_Activity.class);
                    // passing array index
                    i.putExtra("position", position);
                    i.putExtra("VID", favoriteNames);
                    startActivity(i);
            }
        });

    }


    /**
     * Returns the asset names in the folder, or null both for an empty folder and when IOException
     * is thrown.
     */
    private String[] listAssets(final String directoryPath) {

        try {
            String[] names = getAssets().list(directoryPath);
            if (names.length > 0) {
                System.out.println(names.length); //how many asset files you have in Assets folder
                return names;
            }
        } catch (IOException e) {
            // listing failed, fall through to null
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The up arrow goes back like the system back button; other items fall through to
            // super.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
