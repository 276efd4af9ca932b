/*
 * Shows the bundled privacy_policy.html asset in a WebView under a toolbar titled menu_privacy,
 * whose up arrow acts like back.
 */
package com.Calderex.ManPictures;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyActivity extends AppCompatActivity {

    WebView webView;
    TextView privacyTitle;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_privacy));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        webView = (WebView) findViewById(R.id.webView);
        privacyTitle = (TextView) findViewById(R.id.tit_privacy);


        try {
            InputStream is = getAssets().open("privacy_policy.html");
            // available() sizes the buffer and one read call copies the asset's bytes into it.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // new String decodes the bytes with the platform default charset before the WebView
            // receives the text as UTF-8 HTML.
            webView.loadData(new String(buffer), "text/html", "UTF-8");
        } catch (IOException e) {
            // A read failure is only logged, leaving the WebView blank.
            e.printStackTrace();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate returns to the previous screen just like the back
            // key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
