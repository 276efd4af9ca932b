/*
 * Pages full screen through the wallpaper images stored in the app's assets, starting at the index
 * passed in the intent. A floating menu offers three actions. Save and share both capture what the
 * pager draws, stretch it to the display size and write it as a PNG file in an app-named folder on
 * external storage. Save also hands the file to the media scanner, and share sends it through a
 * chooser. The favorite button adds or removes the current file name in the favorite database. Its
 * icon is kept in step with the shown page by the page listener, by the click handler and by one
 * call at the end of onCreate.
 */
package com.Calderex.ManPictures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.favorite.FavoriteDatabase;
import com.example.favorite.FavoriteEntry;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ActivityDetail extends AppCompatActivity {
    /**
     * Built in onCreate as the external storage root, a separator and the app name; both save
     * methods write their PNG files into this folder.
     */
    StringBuilder folderPath;
    StringBuilder shareFolderPath;
    FloatingActionMenu floatingMenu;
    FloatingActionButton saveButton, shareButton, favButton;
    FavoriteDatabase favoriteStore;
    ViewPager viewPager;
    /**
     * currentPosition is refreshed from the pager before each favorite check, and initialPosition
     * is the page index read from the intent extra "id".
     */
    int currentPosition, initialPosition;
    /**
     * Overwritten each time the adapter creates a page, so it holds the page made last, which may
     * be a neighbor of the one on screen.
     */
    ImageView imageView;
    /**
     * File names under the assets "wallpaper" folder; a pager position is used directly as an
     * index into this array.
     */
    private String[] wallpaperNames;
    /**
     * Name of the wallpaper most recently looked up for a favorite check or change.
     */
    String currentFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // Sets the ad library's automatic interstitials to be at least 20 seconds apart.
        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences()
                        .setSecondsBetweenAds(20));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark   ));
        }



        //build the folder paths

        folderPath=new StringBuilder();
        folderPath.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.app_name));

        shareFolderPath=new StringBuilder();
        shareFolderPath.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.share_image_name));

        favoriteStore=new FavoriteDatabase(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        saveButton = (FloatingActionButton) findViewById(R.id.button_save);
        shareButton = (FloatingActionButton) findViewById(R.id.button_share_image);
        favButton = (FloatingActionButton) findViewById(R.id.button_fav);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.floating_menu);
        // The adapter is not set yet at this point, so this reads the pager's default item, 0.
        currentPosition=viewPager.getCurrentItem();


        //get the name of the wallpapers
        wallpaperNames = listAssets("wallpaper");

        //get index of the image to display
        initialPosition = (Integer) getIntent().getExtras().get("id");

        PictureAdapter adapter = new PictureAdapter();
        viewPager.setAdapter(adapter);
        // The listener is registered after this call, so it is not told about the starting page;
        // updateFavIcon at the end of onCreate sets the icon for it.
        viewPager.setCurrentItem(initialPosition);

        //register listener to check fav icon show on view change
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition=viewPager.getCurrentItem();
                currentFileName=wallpaperNames[currentPosition];

                List<FavoriteEntry> get_entry = favoriteStore.findFavorites(currentFileName);

                //entry not exists
                if(get_entry.size()==0) {
                    favButton.setImageResource(R.drawable.fav);
                }
                else {

                    if(get_entry.get(0).getName().equals(currentFileName)){
                        //entry exists
                        favButton.setImageResource(R.drawable.fav_hover);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the menu first, so it is animated shut before the capture and
                // the toast.
                floatingMenu.close(true);
                // Returns null when the file cannot be opened for writing; in that case the user
                // gets a toast and no chooser is shown.
                String filepath = saveShareBitmap();
                if (filepath == null) {
                    Toast.makeText(ActivityDetail.this, "Image Not Shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                File file = new File(filepath);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true);
                String filepath = saveGalleryImage();
                Toast.makeText(ActivityDetail.this, filepath == null ? "Image Not Saved" : "Image Saved Succesfully", Toast.LENGTH_SHORT).show();

            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true);
                currentPosition=viewPager.getCurrentItem();
                currentFileName=wallpaperNames[currentPosition];

                List<FavoriteEntry> get_entry = favoriteStore.findFavorites(currentFileName);


                //entry not exists
                if(get_entry.size()==0) {
                    addFavorite(currentPosition);
                }
                else {
                    if(get_entry.get(0).getName().equals(currentFileName)){
                        //entry exists
                        removeFavorite(currentPosition);
                    }
                }

            }
        });

        // Sets the icon for the starting page, which the page listener skipped.
        updateFavIcon();

    }

    /**
     * Returns the asset names in the folder, or null when the folder is empty or listing throws
     * IOException. For example, an empty "wallpaper" folder gives null, not an empty array.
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

    /**
     * Closes the floating menu on any touch down
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before any child view gets the event, so a touch anywhere, the pager included,
        // shuts the menu. The event still goes on to super, so children keep working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            floatingMenu.close(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds one ImageView for each asset name. The view itself is returned as the page key, which
     * is why isViewFromObject compares by identity.
     */
    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return wallpaperNames.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == ((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            //get image at this position
            Context context = ActivityDetail.this;
            imageView = new ImageView(context);
            InputStream inputStream = null;
            try {
                // Paths are relative to the assets root, for example "wallpaper/" plus the file
                // name at this position.
                inputStream = context.getAssets().open("wallpaper/"+wallpaperNames[position]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The stream is decoded in full here, so it can be closed right after.
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(drawable);


            ((ViewPager) container).addView(imageView, 0);
            return imageView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((ImageView) object);
        }

    }


    /**
     * Captures what the pager currently draws, stretches it to the display size and writes it as a
     * PNG into folderPath. Returns the full path of the new file, or null when it
     * cannot be created.
     */
    private String saveShareBitmap(){
        // With the drawing cache on, getDrawingCache below renders the pager's current frame, the
        // page on screen, into a bitmap.
        viewPager.setDrawingCacheEnabled(true);
        viewPager.invalidate();

        //get screen resolution
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        //Convert bitmap to have full screen dimension
        Bitmap bm = Bitmap.createBitmap(viewPager.getDrawingCache());
        // The frame is stretched to exactly the display's width and height, so the aspect ratio is
        // not kept. For example, a 1080x1500 frame on a 1080x1920 display is stretched taller to
        // 1080x1920.
        Bitmap scaledImage = Bitmap.createScaledBitmap(bm, width, height, true);

        //save bitmap in gallery
        File folder = new File(folderPath.toString());
        boolean success = false;
        // Only a missing folder leads to mkdir, which creates just the last level and whose result
        // is ignored. If the folder still does not exist, the FileOutputStream below throws and
        // the method returns null.
        if (folder.isDirectory()) {
            success=true;
        }

        if (!success) {
            folder.mkdir();
        }
        // Built from the share_image_name string, "_photo_", the current time in milliseconds and
        // ".png", so two saves in the same millisecond use the same name.
        String fileName = getString(R.string.share_image_name)+"_photo_"+System.currentTimeMillis()+".png";
        File destination = new File(folder, fileName);
        FileOutputStream foStream=null;
        try {
            foStream = new FileOutputStream(destination);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        scaledImage.compress(Bitmap.CompressFormat.PNG, 100, foStream);

        StringBuilder completePath=new StringBuilder();
        // Builds the same path as destination, the folder path plus the separator plus the file
        // name, and this is what callers get back.
        completePath.append(folderPath.toString()).append(File.separator).append(fileName);
        try {
            foStream.flush();
            foStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Frees the cached frame; the bitmap copied from it has already been written to the file.
        viewPager.destroyDrawingCache();
        return completePath.toString();
    }

    /**
     * Works like saveShareBitmap, but builds the cache explicitly and turns it off once the frame
     * is copied. The name is the fixed prefix shown below plus a millisecond timestamp. After
     * writing, the path is passed to the media scanner so that gallery apps can find the file.
     * Returns the full path, or null when the file cannot be opened.
     */
    public String saveGalleryImage(){

        viewPager.invalidate();
        viewPager.setDrawingCacheEnabled(true);
        viewPager.buildDrawingCache();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        //Convert bitmap to have full screen dimension
        Bitmap bm = Bitmap.createBitmap(viewPager.getDrawingCache());
        Bitmap scaledImage = Bitmap.createScaledBitmap(bm, width, height, true);

        viewPager.setDrawingCacheEnabled(false);
        //save bitmap in gallery
        File folder = new File(folderPath.toString());
        boolean success = false;
        if (folder.isDirectory()) {
            success=true;
        }

        if (!success) {
            folder.mkdir();
        }
        String fileName = "Christmas_Gallery_"+System.currentTimeMillis()+".png";
        File destination = new File(folder, fileName);
        FileOutputStream foStream=null;
        try {
            foStream = new FileOutputStream(destination);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Written as PNG, a lossless format, so the stored image is the scaled bitmap pixel for
        // pixel.
        scaledImage.compress(Bitmap.CompressFormat.PNG, 100, foStream);

        StringBuilder completePath=new StringBuilder();
        completePath.append(folderPath.toString()).append(File.separator).append(fileName);
        try {
            foStream.flush();
            foStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //send absolute path to mediaScanner
        MediaScannerConnection.scanFile(ActivityDetail.this, new String[] { completePath.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return completePath.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the file name at this position and shows the filled icon. No check for an existing
     * entry happens here; the callers check first.
     */
    public void addFavorite(int currentPosition){
        currentFileName=wallpaperNames[currentPosition];
        favoriteStore.insertFavorite(new FavoriteEntry(currentFileName));

        favButton.setImageResource(R.drawable.fav_hover);
    }

    /**
     * Deletes the entry that FavoriteEntry builds from the file name at this position, then shows
     * the outline icon.
     */
    public void removeFavorite(int currentPosition){
        currentFileName=wallpaperNames[currentPosition];
        favoriteStore.deleteFavorite(new FavoriteEntry(currentFileName));

        favButton.setImageResource(R.drawable.fav);
    }

    /**
     * Uses the same rule as the page listener: the outline icon when nothing is found, and the
     * filled icon when the first match has the same name.
     */
    public void updateFavIcon(){
        int currentItem=viewPager.getCurrentItem();
        String fileName=wallpaperNames[currentItem];
        List<FavoriteEntry> get_entry = favoriteStore.findFavorites(fileName);

        //entry not exists
        if(get_entry.size()==0) {
            favButton.setImageResource(R.drawable.fav);
        }
        else {

            if(get_entry.get(0).getName().equals(fileName)){
                //entry exists
                favButton.setImageResource(R.drawable.fav_hover);
            }
        }
    }
}
