/*
 * Shows one news entry as a pager page, with its image, title, HTML body in a WebView and a row of
 * tappable action labels. The nested factory inflates the layout and injects the child views into
 * the page before setView, and setCellModel depends on those views being present. The page
 * observes its entry model and, while rendering, the entry's image model. Each entry update loads
 * the image, sets the title, renders the body and rebuilds the actions. A tap on an action turns
 * the Action stored in the view tag into an Event and passes it to the event handler.
 */
package com.pelmeria.android.component.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactoryBase;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.image.Image;
import com.pelmeria.android.model.shop.image.ImageObserver;
import com.pelmeria.android.model.shop.news.NewsEntry;
import com.pelmeria.android.model.shop.news.NewsEntryObserver;
import com.pelmeria.android.resources.action.Action;
import com.pelmeria.android.resources.action.PaperCatalogAction;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

public class NewsEntryPage implements Cell, NewsEntryObserver, ImageObserver, View.OnClickListener {
    private static final boolean LOG_DEBUG = false;
    private EventHandler _eventHandler;
    
    private Context _context;
    /**
     * The entry this page currently observes; setCellModel replaces it and unregisters from the
     * previous one so a reused page reacts to only one entry.
     */
    private NewsEntry.Observable _model;
    private View _view;
    private ImageView _imageView;
    private TextView _titleView;
    private ViewGroup _actionList;
    private WebView _webView;
    
    /**
     * Views are not set here; the factory assigns them afterwards, so setCellModel called before
     * that would throw NullPointerException in reset.
     */
    public NewsEntryPage(Context context, EventHandler eventHandler) {
        _context = context;
        _eventHandler = eventHandler;
    }

    @Override
    public void setCellModel(Object model) {
        // Clears the previous entry's content first so a rebound page never shows old text or an
        // old image while the new model reports in.
        reset();
        // Links tapped inside the body are handed to an external app through ACTION_VIEW instead
        // of loading inside the WebView; returning true tells the WebView not to load the URL
        // itself.
        _webView
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean handled = true;
                        try {
                            Uri uri = Uri.parse(url);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            _context.startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(_context, "No app installed to open this URL",
                                    Toast.LENGTH_LONG).show();
                            // startActivity throws when no activity can handle the URI, so the
                            // user gets a toast and the default WebViewClient decision is returned
                            // instead.
                            handled = super.shouldOverrideUrlLoading(view, url);
                        }
                        return handled;
                    }
                });
        // Keeps the WebView out of focus handling.
        _webView.setFocusable(false);
        _webView.setFocusableInTouchMode(false);

        if (_model != null) {
            _model.removeObserver(this);
        }
        _model = (NewsEntry.Observable) model;
        // Updates for the new entry then arrive through onNewsEntryUpdated or
        // onNewsEntryUnavailable.
        _model.addObserver(this, true);
    }

    @Override
    public View getView() {
        return _view;
    }
    
    public void setView(View view) {
        _view = view;
    }

    @Override
    public void onNewsEntryUpdated(NewsEntry model) {
        // Only an available entry is rendered; otherwise the cleared state from reset stays.
        if (model.isAvailable()) {
            if (model.getImageId() != null) {
                // The result is delivered to this page through onImageUpdated; entries without an
                // image id keep an empty image view.
                Image.load(model.getImageId().intValue(), getImageSize(), this);
            }
            
            _titleView.setText(model.getTitle());
    
            String text = model.getText();
            // The body is wrapped in a minimal HTML page whose base URL is the app's asset folder,
            // so the relative link newsentry.css resolves to the bundled stylesheet.
            _webView.loadDataWithBaseURL("file:///android_asset/", "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"newsentry.css\" /></head><body>" + text + "</body></html>", "text/html", "UTF-8", null);
    
            updateActions(model.getActions());
        }
    }

    @Override
    public void onNewsEntryUnavailable(int id, int loadState, int loadError) {
        // Clears the page so nothing from a failed or earlier load stays visible.
        reset();
    }

    /**
     * Builds fully wired pages: inflate, create the page, inject child views, then attach the root
     * view; the type argument is not used.
     */
    public static class NewsEntryCellFactory extends CellFactoryBase {
        protected LayoutInflater _layoutInflater;
        protected Context _context;
        protected EventHandler _eventHandler;
        
        public NewsEntryCellFactory(Context context, EventHandler eventHandler) {
            _context = context;
            _eventHandler = eventHandler;
            _layoutInflater = LayoutInflater.from(context);
        }
        
        @Override
        @SuppressLint("InflateParams")
        public Cell createCell(int type) {
            // Inflated without a parent because the pager adapter adds the view to its container
            // itself.
            View convertView = _layoutInflater.inflate(R.layout.news_entry_page, null);
            
            NewsEntryPage cell = createCell(_context);
            cell._actionList = (ViewGroup) convertView.findViewById(R.id.actionList);
            cell._titleView = (TextView) convertView.findViewById(R.id.title);
            cell._webView = (WebView) convertView.findViewById(R.id.text);
            cell._imageView = (ImageView) convertView.findViewById(R.id.image);
            cell.setView(convertView);
            
            return cell;
        }

        /**
         * Overridable hook so a subclass factory can return a subclass page; the child views are
         * still injected by createCell(int).
         */
        protected NewsEntryPage createCell(Context context) {
            return new NewsEntryPage(context, _eventHandler);
        }
    }
    
    /**
     * Computes a square target size for the entry image. Tablets use the maximum width; phones use
     * the smaller of display width and maximum, e.g. display 480 and max 600 gives 480x480,
     * display 1080 and max 600 gives 600x600.
     */
    private ImageSize getImageSize() {
        ImageSize imageSize;
        App app = App.getInstance(); 
        int maxWidth = (int) _context.getResources().getDimension(R.dimen.news_entry_image_max_width);
        if (app.isTablet()) {
            imageSize = new ImageSize(maxWidth, maxWidth);
        } else {
            Point displaySize = new Point();
            DisplayUtil.getDisplaySize(_context, displaySize);
            int width = Math.min(displaySize.x, maxWidth);
            int height = width;
            imageSize = new ImageSize(width, height);
        }
        return imageSize;
    }
    
    /**
     * Rebuilds the action row from scratch; each label keeps its Action in the view tag for
     * onClick. The array must not be null, since the for-each loop would throw.
     */
    public void updateActions(Action[] actions) {
        LayoutInflater layoutInflater = LayoutInflater.from(_context);
        
        _actionList.removeAllViews();
        
        for (Action action : actions) {
            if (checkActionPermission(action)) {
                // Inflated with attachToRoot false so the row's layout params apply while addView
                // does the attaching.
                TextView actionView = (TextView) layoutInflater.inflate(R.layout.news_entry_action_view, _actionList, false);
                actionView.setText(getActionText(action));
                actionView.setTag(action);
                actionView.setOnClickListener(this);
                _actionList.addView(actionView);
            }
        }
    }

    private boolean checkActionPermission(Action action) {
        boolean result = true;
        if (action instanceof PaperCatalogAction) {
            App.getInstance();
        }
        return result;
    }
    
    /**
     * Maps each of the four supported action types to its label string; any other type is logged
     * and yields null.
     */
    private String getActionText(Action action) {
        String str = null;
        
        switch (action.getType()) {
        case Action.ARTICLE_ACTION:
            str = _context.getString(R.string.news_entry_article_action);
            break;
            
        case Action.ARTICLES_ACTION:
            str = _context.getString(R.string.news_entry_articles_action);
            break;
            
        case Action.URL_ACTION:
            str = _context.getString(R.string.news_entry_url_action);
            break;
            
        case Action.DEPARTMENT_ACTION:
            str = _context.getString(R.string.news_entry_department_action);
            break;
            
        default:
            Log.e("IFXShop", "Unsupported Action type: " + action.getType());
            break;
        }
        
        return str;
    }
    
    /**
     * Unavailable image updates are ignored, leaving whatever bitmap is already shown.
     */
    @Override
    public void onImageUpdated(Image model) {
        if (model.isAvailable()) {
            _imageView.setImageBitmap(model.getBitmap());
        }
    }

    /**
     * Loading about:blank drops the previous HTML body from the WebView.
     */
    private void reset() {
        _titleView.setText(null);
        _webView.loadUrl("about:blank");
        _imageView.setImageBitmap(null);
        _actionList.removeAllViews();
    }

    /**
     * A fresh NewsEventFactory is obtained from the app's ComponentFactory on each tap, letting
     * the app supply its own subclass; a null event, such as a URL action with an empty URL, is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        Action action = (Action) view.getTag();
        
        App app = App.getInstance();
        ComponentFactory componentFactory = app.getComponentFactory();
        NewsEventFactory newsEventFactory = componentFactory.createNewsEventFactory(_context);
        Event event = newsEventFactory.createEvent(action);
        if (event != null) {
            _eventHandler.handleEvent(event);
        }
    }
}
