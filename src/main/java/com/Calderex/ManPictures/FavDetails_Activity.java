/*
 * Shows a full-screen pager over wallpaper assets whose file names come from the launching intent,
 * with a floating menu to share, save or favorite the current image. The inner adapter builds each
 * page from the "wallpaper/" asset folder. Page changes and favorite clicks look up the current
 * name in FavoriteDatabase to choose between the fav and fav_hover icons. Sharing and saving both
 * capture the pager's drawing cache into a PNG under saveFolder; saving then runs the media
 * scanner, and sharing hands the file to a chooser. onCreate must fill images before attaching the
 * adapter and listeners, because every one of them indexes into that array.
 */
package com.Calderex.ManPictures;

import android.annotation.SuppressLint;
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

import com.squareup.picasso.Picasso;
import com.example.favorite.FavoriteDatabase;
import com.example.favorite.FavoriteEntry;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FavDetails_Activity extends AppCompatActivity {

    ViewPager viewPager;
    ImageView currentImage;
    /**
     * Starting page taken from the "position" extra; favButton's click handler later overwrites it
     * with the page being toggled.
     */
    int position;
    /**
     * Asset file names from the "VID" extra; each is opened under "wallpaper/" and is also the key
     * stored in the favorites database.
     */
    String[] images;
    String currentFileName;
    /**
     * Kept in step with the pager by onPageSelected; the save and share paths read the pager
     * directly instead.
     */
    int currentPosition;
    FavoriteDatabase favDatabase;
    Toolbar toolbar;
    FloatingActionButton shareButton, saveButton, favButton;
    FloatingActionMenu floatingMenu;
    private int menuState = 0;
    static private int lastIndex = 0;
    /**
     * Built once in onCreate as "<external storage root>/<app_name>"; the folder itself is only
     * created by mkdir in the two save methods.
     */
    StringBuilder saveFolder;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        saveFolder = new StringBuilder();
        saveFolder.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.app_name));
        favDatabase = new FavoriteDatabase(this);

        viewPager = findViewById(R.id.view_pager);

        saveButton = findViewById(R.id.button_save);
        shareButton = findViewById(R.id.button_share_image);
        favButton = findViewById(R.id.button_fav);
        floatingMenu = findViewById(R.id.floating_menu);


        Intent i = getIntent();
        position = i.getIntExtra("position", 0);


        // The launching intent must carry this array, since the adapter and the length read below
        // depend on it.
        images = i.getStringArrayExtra("VID");
        viewPager.setAdapter(new ImagePagerAdapter());
        // The page listener is attached only after this jump, so the starting page's icon comes
        // from refreshFavIcon at the end of onCreate.
        viewPager.setCurrentItem(position);
        lastIndex = images.length - 1;
        // ViewPager clamps the requested item to 0..count-1, so with 5 images a "position" of 7
        // yields 4 here.
        currentPosition = viewPager.getCurrentItem();


        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        Picasso.with(getApplicationContext()).load(Uri.parse("file:///android_asset/wallpaper/" + images[currentPosition]));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = viewPager.getCurrentItem();
                currentFileName = images[currentPosition];
                // An empty list means not a favorite; otherwise only the first entry is compared,
                // and if its name differs the icon is left as it was.
                List<FavoriteEntry> fav_entries = favDatabase.findFavorites(currentFileName);
                if (fav_entries.size() == 0)
                    favButton.setImageResource(R.drawable.fav);

                else if (fav_entries.get(0).getName().equals(currentFileName))

                    favButton.setImageResource(R.drawable.fav_hover);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true); //close menu.
                String shareImagePath = saveShareImage();
                // saveShareImage returns null only when the output file cannot be opened.
                if (shareImagePath == null) {
                    Toast.makeText(FavDetails_Activity.this, "Image Not Shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                File shareImageFile = new File(shareImagePath);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Matches the PNG format that saveShareImage writes.
                shareIntent.setType("image/png");

                // A file: Uri pointing at the PNG just written in saveFolder.
                Uri uri = Uri.fromFile(shareImageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));


            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true); //close menu.
                String savedPath = saveGalleryImage();
                // The toast text depends only on whether a path came back; close errors inside the
                // save are logged, not reported.
                Toast.makeText(FavDetails_Activity.this, savedPath == null ? "Image Not Saved" : "Image Saved Succesfully", Toast.LENGTH_SHORT).show();
            }
        });


        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true); //close menu

                // Reads the page from the pager at click time rather than trusting
                // currentPosition.
                position = viewPager.getCurrentItem();
                currentFileName = images[position];

                List<FavoriteEntry> fav_entries = favDatabase.findFavorites(currentFileName);
                // Toggles: no entry adds the image, a matching first entry removes it, and any
                // other result changes nothing.
                if (fav_entries.size() == 0)  //not in db

                    addFavorite(position);
                else if (fav_entries.get(0).getName().equals(currentFileName))  //in db

                    removeFavorite(position);
            }
        });
        // refresh fav button after setOnPageChangeListener
        refreshFavIcon();

    }


    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every touch-down anywhere in the window collapses the menu, and the event is still
        // passed on so the menu's buttons still get their clicks.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)

            floatingMenu.close(true);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Copies the pager's drawing cache, scales it to the display's pixel size (for example 1080 x
     * 1920) and writes it as "<share_image_name>_photo_<millis>.png" under saveFolder. Returns the
     * path of that file, or null when it cannot be created.
     */
    private String saveShareImage() {

        // With the cache enabled, getDrawingCache below returns a bitmap of what the pager
        // currently shows.
        viewPager.setDrawingCacheEnabled(true);
        viewPager.invalidate();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // The capture is stretched to the full display size whatever the pager's own aspect ratio,
        // with filtering turned on for smoother scaling.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(viewPager.getDrawingCache()),
                width, height, true);

        String folder = saveFolder.toString();

        File dir = new File(folder);
        // mkdir creates only the last folder level and its result is ignored; if the folder cannot
        // be made, opening the file below fails and null is returned.
        dir.mkdir();

        // The millisecond timestamp keeps names distinct for saves made at least a millisecond
        // apart.
        String fileName = getString(R.string.share_image_name) + "_photo_" + System.currentTimeMillis() + ".png";
        File file = new File(dir, fileName);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        final StringBuilder stringBuilder = new StringBuilder();
        // Built from the same folder and name as the File above, so the returned path names the
        // file just written.
        stringBuilder.append(saveFolder.toString()).append(File.separator)
                .append(fileName);

        // A failure while flushing or closing is only logged, and the path is still returned.
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        viewPager.destroyDrawingCache();
        return stringBuilder.toString();

    }


    //Save Image.

    public String saveGalleryImage() {

        viewPager.invalidate();
        viewPager.setDrawingCacheEnabled(true);
        // Builds the cache explicitly so the pager's current state is drawn before it is read.
        viewPager.buildDrawingCache();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Bitmap bitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(viewPager.getDrawingCache()), width, height, true);
        // The cache is switched off once the scaled bitmap exists; the scaled bitmap is what gets
        // written.
        viewPager.setDrawingCacheEnabled(false);
        String folder = saveFolder.toString();

        File dir = new File(folder);
        dir.mkdir();
        // Gallery saves use this fixed prefix instead of share_image_name, so saved and shared
        // files can be told apart in the same folder.
        String fileName = "Christmas_Gallery_" + System.currentTimeMillis() + ".png";
        File file = new File(dir, fileName);

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(saveFolder.toString()).append(File.separator)
                .append(fileName);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Registers the new file with the media store so gallery apps can list it; the scan runs
        // asynchronously, its empty callback ignores the result, and the path is returned before
        // the scan finishes.
        MediaScannerConnection.scanFile(FavDetails_Activity.this,
                new String[]{stringBuilder.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        return stringBuilder.toString();

    }

    // Add the image to favorites.

    public void addFavorite(int position) {
        currentFileName = images[position];
        // Only the file name is stored; the icon is switched directly instead of querying the
        // database again.
        favDatabase.insertFavorite(new FavoriteEntry(currentFileName));

        favButton.setImageResource(R.drawable.fav_hover);
    }

    // Remove the image from favorites.

    public void removeFavorite(int position) {
        currentFileName = images[position];
        // Deletes by name, using a new entry built from the current file name.
        favDatabase.deleteFavorite(new FavoriteEntry(currentFileName));

        favButton.setImageResource(R.drawable.fav);
    }


    /**
     * Pages are created fresh in instantiateItem and removed in destroyItem; each page's ImageView
     * doubles as the key object the pager tracks.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return loadImage(container, position);
        }

        @Override
        public int getCount() {
            return images.length;
        }


        public View loadImage(ViewGroup container, int position) {
            final Context ctx = FavDetails_Activity.this;

            // currentImage is overwritten for every page the pager builds, including off-screen
            // neighbours, so it holds the last page created, not necessarily the visible one.
            currentImage = new ImageView(container.getContext());
            InputStream inputStream = null;
            try {
                inputStream = ctx.getAssets().open("wallpaper/" + images[position]);
            } catch (IOException e) {
                // A failed asset open is only logged, and the page still gets added.
                e.printStackTrace();
            }

            Drawable drawable = Drawable.createFromStream(inputStream, null);
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // FIT_XY stretches the image to the page bounds, ignoring its aspect ratio.
            currentImage.setScaleType(ImageView.ScaleType.FIT_XY);

            currentImage.setImageDrawable(drawable);
            ((ViewPager) container).addView(currentImage, 0);

            return currentImage;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that loadImage returned for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself.
            return view == object;
        }
    }


    /**
     * Uses the same lookup rule as onPageSelected, for the page the pager shows on entry.
     */
    public void refreshFavIcon() {
        int currentItem = viewPager.getCurrentItem();

        String fileName = images[currentItem];

        List<FavoriteEntry> fav_entries = favDatabase.findFavorites(fileName);
        if (fav_entries.size() == 0)
            favButton.setImageResource(R.drawable.fav);
        else if (fav_entries.get(0).getName().equals(fileName))
            favButton.setImageResource(R.drawable.fav_hover);
    }

    // The up arrow that onCreate turns on returns like the back key, as on the other screens.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
