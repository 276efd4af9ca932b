/*
 * Home screen: it starts the StartApp ad SDK with timed auto-interstitials, places a
 * WallpaperFragment in the container, and wires a navigation drawer opened from the toolbar. Every
 * drawer row shares the activity's onClick, which starts an activity or an intent for that row and
 * then closes the drawer. On creation it asks for external-storage write permission if that is
 * missing; the answer only produces a toast or a log line. The back key opens an exit confirmation
 * dialog instead of leaving at once.
 */
package com.Calderex.ManPictures;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    LinearLayout llShare, llRate, llMore, llPrivacy, llAbout, llFav;
    NavigationView navigationView;
    TextView titleText;
    MyApplication app;
    private FragmentManager fragmentManager;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's own
     * request.
     */
    final int permissionRequestCode = 102;
    /**
     * Write access to external storage, where the detail screen stores its saved and shared PNGs.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The ad SDK is set up before the layout is inflated; the pacing of its auto-interstitials
        // is set further down.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.enableAutoInterstitial();

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Posting defers this until after onCreate, so it runs after drawerToggle.syncState and
        // replaces the toggle's default icon with ic_nav.
        toolbar.post(new Runnable() {

            @Override
            public void run() {
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav, null);
                toolbar.setNavigationIcon(drawable);
            }
        });

        // Automatic interstitials are spaced at least 20 seconds apart.
        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences()
                        .setSecondsBetweenAds(20));

        fragmentManager = getSupportFragmentManager();

        app = MyApplication.getInstance();

        navigationView = findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        titleText = findViewById(R.id.textView_ab);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        // Matches the toolbar indicator to the drawer's current open or closed state.
        drawerToggle.syncState();

        WallpaperFragment wallpaperFragment = new WallpaperFragment();

        fragmentManager
                .beginTransaction()
                .add(R.id.Container, wallpaperFragment)
                .commit();

        // hasPermissions is always true below API 23, so the runtime request appears only on newer
        // devices where the permission is not yet granted.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }

        llAbout = findViewById(R.id.ll_ab);
        llMore = findViewById(R.id.ll_more);
        llPrivacy = findViewById(R.id.ll_priv);
        llRate = findViewById(R.id.ll_rate);
        llShare = findViewById(R.id.ll_share);
        llFav = findViewById(R.id.ll_fav);

        llAbout.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llFav.setOnClickListener(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's navigation icon arrives here as home and opens the drawer from the
                // start edge.
                drawerLayout.openDrawer(Gravity.START);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_ab) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (v.getId() == R.id.ll_share) {
            // Plain-text share of share_msg followed by a fixed store listing; it is started
            // directly, with no chooser.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg)
                    + "https://play.google.com/store/apps/details?id=com.example.wallpapers");
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        } else if (v.getId() == R.id.ll_rate) {
            String packageName = getPackageName();
            Log.e("package:", packageName);
            try {
                // The market: scheme needs an installed store app; without one,
                // ActivityNotFoundException triggers the web fallback below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }

        } else if (v.getId() == R.id.ll_more) {
            // The play_more_apps string is opened as a Uri by whatever app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
        } else if (v.getId() == R.id.ll_priv) {
            startActivity(new Intent(this, PrivacyActivity.class));
        } else if (v.getId() == R.id.ll_fav) {
            startActivity(new Intent(this, ActivityFavorite.class));
        }

        // Runs after every row, including rows that have just started another screen.
        drawerLayout.closeDrawer(Gravity.START);
    }


    @SuppressLint("NewApi")

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the dialog's positive button finishes the activity.
        showExitDialog();
    }


    private void showExitDialog() {

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.exit_msg))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.exit_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.exit_no), new DialogInterface.OnClickListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }


    /**
     * Returns true below API 23, for a null context or array, or when every permission is granted;
     * it stops at the first denied one, and an empty array gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case permissionRequestCode:

                // Only the first result is read, which matches the one-element permissions array;
                // an empty result (an interrupted request) counts as denied.
                boolean permissionAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!permissionAccepted) {
                    Toast.makeText(this, "You cannot see images without requested permission", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("Permission", "granted");
                }
                break;
        }
    }


}
