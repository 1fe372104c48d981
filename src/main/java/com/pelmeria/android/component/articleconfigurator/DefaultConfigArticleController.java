/*
 * Shows a configurable article's slots in a list and lets the user continue to a quantity dialog
 * once the edited position is valid. setConfigArticle stores the article observable and the result
 * of copyForEditing on any given position, then subscribes to the article. Each article update
 * does one of two things: a locked article closes the screen; otherwise the title is set, a
 * position is created if none exists, the controller subscribes to that position and hands it to
 * the slot adapter. Position updates decide whether the "next" menu item is enabled, and an
 * invalid position closes the screen. Closing and opening the quantity dialog are both raised as
 * events through handleEvent.
 */
package com.pelmeria.android.component.articleconfigurator;

import android.annotation.SuppressLint;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.articleconfigurator.event.CloseConfigArticleEvent;
import com.pelmeria.android.component.articleconfigurator.event.OpenQuantityDialogEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.ConfigArticlePositionUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionObserver;
import com.pelmeria.android.model.user.position.validation.PositionValidity;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

public class DefaultConfigArticleController extends ViewController implements ArticleObserver, PositionObserver,
        ConfigArticleController {

    private static final boolean LOG_DEBUG = false;

    protected static final int MENU_NEXT = 100;

    private ConfigArticle _configArticle; // set after article is available
    private ConfigArticlePosition _position; // set after article is available
    /**
     * Remembers the latest validity result, so onPrepareOptionsMenu can apply it to a menu item
     * created after the position update arrived.
     */
    private boolean _nextItemEnabled;

    private Article.Observable _articleObservable; // set on setConfigArticle()
    private TrackContext _trackContext; // set on setTrackContext()

    private ListView _listView;
    private ConfigArticleSlotAdapter _adapter;
    private MenuItem _nextItem;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.list_view, null);

        _listView = (ListView) view.findViewById(R.id.list);

        _adapter = new ConfigArticleSlotAdapter(getActivity(), this);

        _listView.setAdapter(_adapter);

        // One listener instance serves both short and long clicks on the list rows.
        ListItemClickListener listener = new ListItemClickListener();
        _listView.setOnItemClickListener(listener);
        _listView.setOnItemLongClickListener(listener);

        return view;
    }

    @Override
    public void setConfigArticle(Article.Observable configArticleObservable, ConfigArticlePosition position) {

        _articleObservable = configArticleObservable;
        // The controller keeps what copyForEditing returns, not the given position itself. With a
        // null position, _position stays unset until onArticleUpdated creates one from the
        // article.
        if (position != null) {
            _position = (ConfigArticlePosition) position.copyForEditing();
        }

        // Registration comes last, so any update callback finds _article Observable and _position
        // already set.
        _articleObservable.addObserver(this, true);
    }

    @Override
    public void setTrackContext(TrackContext trackContext) {
        _trackContext = trackContext;
    }

    // ####################################################################################
    // Implements ArticleObserver
    // ####################################################################################

    @Override
    public void onArticleUpdated(Article article) {

        // The locked check comes first, so a locked article closes the screen even when it is a
        // ConfigArticle.
        if (article.isLocked()) {
            // article locked => close
            close();
        }

        else if (article instanceof ConfigArticle) {
            _configArticle = (ConfigArticle) article;

            setTitle(_configArticle.getName());

            // create new position if necessary
            if (_position == null) {
                // Only reached when setConfigArticle got no position; once created, the same
                // position is reused on every later article update.
                _position = ConfigArticlePositionUtil.createPosition(_configArticle);
            }

            // set new position
            _position.addObserver(this, true);
            _adapter.setConfigArticlePosition(_position);
        }
    }

    /**
     * Unavailable articles are ignored; the screen keeps its current state.
     */
    @Override
    public void onArticleUnavailable(int id, int state, int error) {
    }

    // ####################################################################################
    // Menu
    // ####################################################################################

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The item is added each time the menu is prepared and takes its enabled state from
        // _nextItemEnabled. The reference is kept so onPositionUpdated can toggle it later.
        _nextItem = menu.add(Menu.NONE, MENU_NEXT, Menu.NONE, R.string.next);

        _nextItem.setEnabled(_nextItemEnabled);

        MenuItemCompat.setShowAsAction(_nextItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case MENU_NEXT:
                showQuantityDialog();
                break;
        }

        // The base handler still runs for every item, MENU_NEXT included, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void showQuantityDialog() {
        // The event carries the edited position and the track context from setTrackContext, which
        // is null if that was never called.
        OpenQuantityDialogEvent event = new OpenQuantityDialogEvent(_position);
        event.setTrackContext(_trackContext);
        handleEvent(event);
    }

    // ####################################################################################
    // Implements PositionObserver
    // ####################################################################################

    @Override
    public void onPositionUpdated(Position position) {

        ConfigArticlePosition cap = (ConfigArticlePosition) position;

        PositionValidity validity = cap.getValidity();

        // Both conditions are needed: a VALID position that is read-only still leaves "next"
        // disabled.
        _nextItemEnabled = (validity == PositionValidity.VALID && !position.isReadOnly());
        // _nextItem is null until the menu has been prepared once; in that case the stored flag is
        // applied when the menu is built.
        if (_nextItem != null) {
            _nextItem.setEnabled(_nextItemEnabled);
        }

        // Only INVALID closes the screen; any other non-VALID state just disables "next".
        if (validity == PositionValidity.INVALID) {
            close();
        }
    }

    @Override
    public void onPositionUnavailable(Ident id, int state, int error) {
    }

    private void close() {

        // Closing is requested as an event rather than done here, so the handler that receives it
        // decides what closing means.
        Event event = new CloseConfigArticleEvent();
        handleEvent(event);
    }
}
