/*
 * Shows a static "about" screen. Six text views are filled from string resources. A further string
 * resource is wrapped in an HTML page and shown in a transparent web view that uses a font bundled
 * in the app's assets. The toolbar's up arrow acts like the back button.
 */
package com.Calderex.ManPictures;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

public class AboutUsActivity extends AppCompatActivity {

    /**
     * Bound with findViewById in onCreate, so these fields are only valid after setContentView has
     * run.
     */
    TextView appNameText, versionText, companyText, emailText, websiteText, contactText;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_about));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The status bar color calls exist only from API 21, so older devices keep the theme's
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark   ));
        }


        appNameText = (TextView) findViewById(R.id.text_app_name);
        versionText = (TextView) findViewById(R.id.text_version);
        companyText = (TextView) findViewById(R.id.text_company);
        emailText = (TextView) findViewById(R.id.text_email);
        websiteText = (TextView) findViewById(R.id.text_website);
        contactText = (TextView) findViewById(R.id.text_contact);
        webView = (WebView) findViewById(R.id.webView);

        appNameText.setText(getString(R.string.app_name));
        versionText.setText(getString(R.string.version_name));
        companyText.setText(getString(R.string.company_name));
        emailText.setText(getString(R.string.email_id));
        websiteText.setText(getString(R.string.website_name));
        contactText.setText(getString(R.string.contact_no));

        webView.setBackgroundColor(Color.TRANSPARENT);
        // With focus turned off, the web view stays out of key and touch focus and acts as a
        // read-only block of text.
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        String mimeType = "text/html";
        String encoding = "utf-8";
        // The resource text is inserted into the page as is, so it may hold HTML markup as well as
        // plain text.
        String htmlText = getString(R.string.about_desc);

        String text = "<html><head>"
                + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/OpenSans-Regular.ttf\")}body{font-family: MyFont;color: #545454;text-align:justify}"
                + "</style></head>"
                + "<body>"
                + htmlText
                + "</body></html>";

        // Loads the string as text/html decoded as utf-8; no base URL and no history URL are
        // given.
        webView.loadDataWithBaseURL(null, text, mimeType, encoding, null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The toolbar's up arrow behaves like the back button, and returning true marks the
            // item as handled. Every other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
