/*
 * Builds the WebView with the application context instead of the context it is given.
 * removeAndDestroy detaches the view from a ViewGroup parent, clears its WebViewClient and
 * destroys it, so the view must not be used after that call.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

@SuppressWarnings("unused")
public class CleanWebView extends WebView {

	public CleanWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
    }
	
    public CleanWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }
    
    public CleanWebView(Context context) {
        super(context.getApplicationContext());
    }

    public void removeAndDestroy() {
    	ViewParent parent = getParent();
    	if (parent != null && parent instanceof ViewGroup)
    		((ViewGroup)parent).removeView(this);
    	setWebViewClient(null);
    	destroy();
    }
    
}
