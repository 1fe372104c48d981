/*
 * A frame layout that shows one Page and builds its child view from the page type. A cell page
 * becomes a static list of cell rows. An HTML page goes into a web view or becomes Html.fromHtml
 * text, and a text page becomes plain text. The constructor loads the page when one is given, and
 * setPage clears the children and loads again. The view controller acts as the event handler for
 * cell rows, which also get the track context. destroy releases the web view created for an HTML
 * page.
 */
package com.pelmeria.android.component.common.pages;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.common.lists.StaticListController;
import com.pelmeria.android.common.lists.StaticListView;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.CleanWebView;
import com.pelmeria.android.resources.page.CellPage;
import com.pelmeria.android.resources.page.HtmlPage;
import com.pelmeria.android.resources.page.Page;
import com.pelmeria.android.resources.page.TextPage;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;

public class PageView extends FrameLayout {
    public static final boolean LOG_DEBUG = false;

    protected NavigationController _navController;
    protected ViewController _viewController;
    protected Page _page;
    protected TrackContext _trackContext;
    /**
     * Chooses a web view over Html.fromHtml for HTML pages; the five-argument constructor sets it
     * to true.
     */
    protected boolean _useWebView;
    protected View _view;
    protected StaticListController _listController;
    /**
     * Non-null only after an HTML page has been loaded with a web view.
     */
    protected CleanWebView _webView;

    public PageView(Context context,
                    NavigationController navController,
                    ViewController viewController,
                    Page page,
                    TrackContext trackContext) {
        this(context, navController, viewController, page, trackContext, true);
    }

    public PageView(Context context,
                    NavigationController navController,
                    ViewController viewController,
                    Page page,
                    TrackContext trackContext,
                    boolean useWebView) {
        super(context);

        _navController = navController;
        _viewController = viewController;
        _page = page;
        _trackContext = trackContext;
        _useWebView = useWebView;

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A null page leaves the frame empty until setPage is called.
        if (page != null) {
            loadPage();
        }
    }

    public void setPage(Page page) {
        _page = page;
        // Old children are removed first so that only the view of the new page is shown.
        removeAllViews();
        loadPage();
    }

    protected void loadPage() {
        Context context = getContext();
        switch (_page.getType()) {
            case Page.CELL_PAGE: {
                // Cell page
                CellPage cellPage = (CellPage) _page;

                StaticListView listView = new StaticListView(context);
                listView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // In multi-view mode the list allows one checked row at a time.
                if (_navController.isMultiViewMode()) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
                listView.setBackgroundColor(getContext().getResources().getColor(R.color.grouped_list_background));

                ArrayList<ListItem> listItems = getListItems(cellPage);

                _listController = new StaticListController(context, listView);
                _listController.setItems(listItems);

                _view = listView;
                break;
            }
            case Page.HTML_PAGE: {
                // Html page
                HtmlPage page = (HtmlPage) _page;

                // The tag text goes after the head element and before the closing html tag, with
                // no body element around it; the stylesheet link points at a file in the app's
                // assets.
                String text = page.getTag().toString();

                StringBuilder sb = new StringBuilder();
                sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
                sb.append("<head>");

                // Add CSS file from assets.
                sb.append("<link href=\"file:///android_asset/htmlpage.css\" rel=\"stylesheet\" type=\"text/css\" />");

                sb.append("</head>");

                sb.append(text);
                sb.append("</html>");

                if (_useWebView) {
                    CleanWebView webView = new CleanWebView(context);
                    webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", null);
                    _webView = webView;
                    _view = wrapView(context, webView);
                } else {
                    TextView textView = new TextView(context);
                    try {
                        CharSequence chars = Html.fromHtml(sb.toString());
                        textView.setText(chars);
                    } catch (Exception exception) {
                        // On failure the text view is still wrapped and shown, only without text.
                        String message = "Error while processing html:\n" + sb + "\n" + exception.getMessage();
                        Log.e("IFXShop", message, exception);
                    }
                    _view = wrapView(context, textView);
                }
                break;
            }
            case Page.TEXT_PAGE: {
                // Text page
                TextView textView = new TextView(context);

                // TODO: Adjust text view padding
                int padding = (int)(context.getResources().getDisplayMetrics().density * 4);
                textView.setPadding(padding, padding, padding, padding);

                String text = ((TextPage) _page).getText();
                textView.setText(text);

                _view = wrapView(context, textView);
                break;
            }
            default:
                Log.e("IFXShop", "PageView.getView(): Unsupported page type: " + _page.getType());
                break;
        }

        // The single child of this frame; setPage relies on removeAllViews so views do not pile
        // up.
        addView(_view);
    }

    /**
     * A second call does nothing because the field is cleared.
     */
    public void destroy() {
        if (_webView != null) {
            _webView.removeAndDestroy();
            _webView = null;
        }
    }

    protected ArrayList<ListItem> getListItems(CellPage cellPage) {
        ArrayList<ListItem> result = new ArrayList<ListItem>();

        // The view controller is passed as the event handler, so taps on rows go to it.
        CellItemFactory cellItemFactory = new CellItemFactory(getContext(), _viewController, _trackContext);
        ArrayList<ListItem> items = cellItemFactory.createCellItems(cellPage.getCellGroups());
        result.addAll(items);

        return result;
    }

    /**
     * Wraps the specified view. Override this method in order to
     * add additional view hierarchy to the passed view.
     * @param context The Android context.
     * @param view View to wrap.
     * @return Wrapped view.
     */
    protected View wrapView(Context context, View view) {
        // Every page type goes through this hook except cell pages, whose list view is added as it
        // is.
        return view;
    }
}
