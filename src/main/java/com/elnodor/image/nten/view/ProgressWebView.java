/*
 * A WebView that adds a horizontal ProgressBar, 3 dp high, as a child along its top, and updates
 * it from the chrome client's progress callback. JavaScript is enabled, and the plain
 * WebViewClient keeps link navigation inside this view.
 */
package com.elnodor.image.nten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView's LayoutParams with x and y of 0 pin the bar to the top left at full width.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context, 3), 0, 0));
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again as soon as a new load reports less, so each
                // page gets its own bar.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Goes one page back in the history; false when there is no page to go back to.
     */
    public boolean onBack() {
        // A false result leaves the back press to the caller, for example to close the screen.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
