package com.garnoro.pet.diary.bc;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the privacy policy page in a WebView, with a loading dialog while each page loads; back
 * closes the screen and any loading dialog.
 */
public class PrivacyPolicyActivity extends Activity {

    protected WebView webView;
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_privacy_policy);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl("http://policy-host.example/app/privacy_policy.html");
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps every followed link inside this WebView
         * instead of handing it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Fires for every page start, including links followed inside the view.
            ShowLoadingDialog("Fetching Privacy & Policy");
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            DismissLoadingDialog();
        }
    }

    /**
     * Builds a fresh dialog on each call and stores it in the shared static field;
     * DismissLoadingDialog closes it and clears the field.
     */
    public void LoadingDialog(String message) {
        loading_dialog = new Dialog(this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);
        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        Typeface roboto_font = Typeface.createFromAsset(getAssets(), NewsMarathonHelper.roboto_font_path);
        loading_dialog_message.setTypeface(roboto_font);
        loading_dialog_message.setText(message);
        loading_dialog.show();
    }

    private void ShowLoadingDialog(String message) {
        // A page that starts again before finishing replaces the dialog that is still showing.
        DismissLoadingDialog();
        LoadingDialog(message);
    }

    private static void DismissLoadingDialog() {
        // Null before a page has started and after each dismiss.
        if (loading_dialog != null)
            loading_dialog.dismiss();
        // Cleared, so the static fields do not keep a closed screen alive.
        loading_dialog = null;
        loading_dialog_message = null;
    }

    @Override
    public void onBackPressed() {
        BackScreen();
    }

    void BackScreen() {
        // Back while a page is loading closes its dialog too.
        DismissLoadingDialog();
        finish();
    }
}
