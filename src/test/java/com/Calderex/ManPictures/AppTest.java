/*
 * Helpers shared by the Robolectric screen tests: they drive the main looper, click views, and
 * read back what the screen draws or which resource an icon was inflated from. Every click is
 * followed by frame, which idles, draws the whole window and idles again, so posted work and
 * draw-driven animations finish before a test asserts. Wallpaper checks compare one pixel of an
 * asset with one pixel of what is shown, so each asset has to be a single colour distinct from the
 * others. The favourites store is reached through a new FavoriteDatabase on the test application,
 * and the tests depend on it seeing the same rows as the app.
 */
package com.Calderex.ManPictures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.example.favorite.FavoriteDatabase;
import com.example.favorite.FavoriteEntry;
import com.github.clans.fab.FloatingActionButton;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;

/** What the tests of the app share: the user's clicks and what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Runs everything the main looper has queued or will have due within one second of fake time;
     * one second is the assumed upper bound for posted work and animations.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void click(Activity activity, int id) {
        // performClick runs the listener synchronously; frame then lets whatever it posted or
        // animated settle before the caller asserts.
        activity.findViewById(id).performClick();
        frame(activity);
    }

    /** Lets time pass and draws the window, which runs the animations that drawing drives (the drawer's slide). */
    public static void frame(Activity activity) {
        idle();
        // Drawing the decor view is what advances draw-driven animations; the returned bitmap is
        // thrown away.
        drawn(activity.getWindow().getDecorView());
        // A second idle runs whatever the draw pass itself posted.
        idle();
    }

    /** Clicks the toolbar's navigation icon: the drawer toggle or the up arrow. */
    public static void clickNav(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button has no id, so it is found as the toolbar's ImageButton child;
        // every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        frame(activity);
    }

    public static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The icon resource of a viewer's floating button, which draws it inside its own background. */
    public static int icon(FloatingActionButton button) throws Exception {
        // The icon drawable is read through a non-public getter by reflection; if that method is
        // renamed or removed this throws NoSuchMethodException.
        Method icon = FloatingActionButton.class.getDeclaredMethod("getIconDrawable");
        icon.setAccessible(true);
        return shadowOf((Drawable) icon.invoke(button)).getCreatedFromResId();
    }

    /** What a view draws, at its scroll position as its parent would show it. */
    public static Bitmap drawn(View view) {
        // Width and height must be positive, so calling this before the view is laid out makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the negative scroll offset puts the visible part at the origin: a pager with
        // 480-pixel pages on page 2 has scrollX 960, so content at x 960 lands at x 0.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /** Colour at the middle of what a view draws. */
    public static int centre(View view) {
        // Integer halves: a 480 by 800 view is sampled at (240, 400).
        return drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    public static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that an intent the app sent names, with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // An intent with no component, such as an implicit view intent, makes getComponent return
        // null and this line throw NullPointerException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so it is laid out
        // before the idle runs its posted work.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static String[] wallpapers() throws IOException {
        // The tests treat these names as gallery positions, so names[2] is the third wallpaper the
        // home screen shows.
        return RuntimeEnvironment.getApplication().getAssets().list("wallpaper");
    }

    public static int colourOf(String wallpaper) throws IOException {
        // Only pixel (1, 1) is read, which is enough solely because each wallpaper asset is one
        // flat colour.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                .open("wallpaper/" + wallpaper)).getPixel(1, 1);
    }

    /** Colour of the large image on the home screen. */
    public static int shown(Activity home) {
        ImageSwitcher switcher = home.findViewById(R.id.imageswitcher);
        // The casts assume the switcher's current child is an ImageView holding a BitmapDrawable;
        // any other drawable throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) switcher.getCurrentView()).getDrawable()).getBitmap().getPixel(1, 1);
    }

    public static FavoriteDatabase store() {
        // A fresh instance on every call, not the shared holder instance.
        return new FavoriteDatabase(RuntimeEnvironment.getApplication());
    }

    public static void favourite(String... names) {
        // One row per name with no duplicate check here, so favouriting a name twice gives two
        // rows.
        for (String name : names) store().insertFavorite(new FavoriteEntry(name));
    }

    public static boolean isFavourite(String name) {
        // True when at least one row has exactly this name.
        return !store().findFavorites(name).isEmpty();
    }
}
