/*
 * Shows one URL in a full-size web view with JavaScript enabled, taking the URL and the title from
 * the controller's intent extras. onCreate reads the extras before onCreateView loads the page,
 * and onDestroy tears the web view down.
 */
package com.pelmeria.android.common.viewcontroller;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.common.widget.CleanWebView;

public class SimpleWebViewController extends ViewController
{
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private static final boolean LOG_DEBUG = false;

    private String _title;
    private String _url;
    private CleanWebView _webView;

    @Override
    public String getTitle()
    {
        return _title;
    }

    @Override
    public void onCreate()
    {
        // Relies on setIntent having been called before create(), which runs onCreate.
        Intent intent = getIntent();
        _url = intent.getStringExtra(EXTRA_URL);
        _title = intent.getStringExtra(EXTRA_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater)
    {
        _webView = new CleanWebView(getContext());
        _webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.loadUrl(_url);

        return _webView;
    }

    @Override
    public void onDestroy()
    {
        if (_webView != null)
        {
            _webView.removeAndDestroy();
        }

        // Clearing the field lets a repeated onDestroy skip the teardown.
        _webView = null;
    }
}
