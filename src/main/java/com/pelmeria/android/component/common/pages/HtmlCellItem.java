/*
 * A list row that renders the tag string of an HtmlCell as styled text in a small text layout,
 * using Html.fromHtml. The cell's action goes to ActionListItem, so tapping and the arrow work as
 * in any action row. A web view branch sits behind a local flag that is false. finalize destroys
 * that web view if one was ever created.
 */
package com.pelmeria.android.component.common.pages;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.android.common.widget.CleanWebView;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.resources.page.HtmlCell;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

public class HtmlCellItem extends ActionListItem {
    private static final boolean LOG_DEBUG = false;

    protected HtmlCell _cell;
    /**
     * Set only by the web view branch; finalize checks it for null.
     */
    protected CleanWebView _webView;

    public HtmlCellItem(Context context, EventHandler eventHandler, HtmlCell cell) {
        super(context, eventHandler, cell.getAction());
        _cell = cell;
    }

    @Override
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(_context);
        HtmlCell htmlCell = _cell;

        // The web view variant is switched off; the html is rendered with Html.fromHtml().
        boolean USE_WEB_VIEW = false;
        if (USE_WEB_VIEW) {
            FrameLayout frameLayout = new FrameLayout(_context);
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            int padding = DisplayUtil.dipToPixel(_context, 10);
            frameLayout.setPadding(padding, padding, padding, padding);

            CleanWebView webView = new CleanWebView(_context);
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            frameLayout.addView(webView);

            String text = htmlCell.getTag().toString();

            webView.loadDataWithBaseURL("", text, "text/html", "UTF-8", null);

            _webView = webView;
            _view = frameLayout;
        } else {
            View view = inflater.inflate(R.layout.list_item_text_small, null);

            TextView textView = (TextView) view.findViewById(R.id.text);

            // The tag is converted with toString; a parsing failure is logged and leaves the text
            // view with the layout's own text.
            String html = htmlCell.getTag().toString();
            try {
                CharSequence text = Html.fromHtml(html);
                textView.setText(text);
            } catch (Exception exception) {
                String message = "Error while processing html:\n" + html + "\n" + exception.getMessage();
                Log.e("IFXShop", message, exception);
            }

            _view = view;
        }

        // Called after _view is set because updateArrow looks for the arrow inside it; the small
        // text layout decides whether an arrow exists.
        updateArrow();

        return _view;
    }

    @Override
    protected void finalize() throws Throwable {
        // Destroys the web view when the item is garbage collected, then clears the field so a
        // repeated run does nothing.
        if (_webView != null) {
            _webView.removeAndDestroy();
            _webView = null;
        }
        super.finalize();
    }
}
