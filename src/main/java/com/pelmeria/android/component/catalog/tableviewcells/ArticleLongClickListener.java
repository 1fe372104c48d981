/*
 * Shows a context menu on a long press in an article list that adds the pressed article to the
 * user's favorite list or removes it from it. The label is picked by whether the list already
 * holds the article id, and the item starts disabled. The listener registers itself as an observer
 * of the favorite list, and onFavoriteListUpdated enables the item of the most recent menu.
 * Clicking the item toggles the id in the list and saves it.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.contextmenu.MenuItem;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.favoritelist.FavoriteList;
import com.pelmeria.android.model.user.favoritelist.FavoriteListObserver;
import com.pelmeria.ifxshop.R;

/**
 * Listener of article long click inside article list.
 * This shows a context menu.
 */
public class ArticleLongClickListener implements AdapterView.OnItemLongClickListener, FavoriteListObserver {

    private Context _context;
    private MenuItem _addToFavoritesItem;

    public ArticleLongClickListener(Context context) {
        super();

        _context = context;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Never changed below, so the long press is consumed even for unsupported models, which
        // are only logged.
        boolean handled = true;

        Object model = adapterView.getItemAtPosition(position);

        if (model instanceof Article == false) {
            Log.w("IFXShop", "Unsupported model: " + model);
        } else {

            Article article = (Article) model;
            final int articleId = article.getArticleId();

            // The favorite list comes from the app-wide user, not from the adapter's model.
            User user = App.getInstance().getUser_2();
            final FavoriteList favoriteList = user.getFavoriteList();

            boolean articleIsAlreadyFavorite = favoriteList.containsArticleId(articleId);

            ContextMenu menu = new ContextMenu(_context);
            if (articleIsAlreadyFavorite == false) {
                _addToFavoritesItem = menu.add(R.string.add_to_favorites);
            } else {
                _addToFavoritesItem = menu.add(R.string.remove_from_favorites);
            }

            // Disable button until favoriteList will be loaded.
            _addToFavoritesItem.setEnabled(false);
            // Registering here is what later re-enables the item through onFavoriteListUpdated.
            favoriteList.addObserver(this, true);

            _addToFavoritesItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClicked(MenuItem item) {

                    // One handler serves both labels, because toggling flips membership either
                    // way; the change is then saved.
                    favoriteList.toggleArticleId(articleId);
                    favoriteList.save();
                }
            });

            menu.createDialog().show();
        }

        return handled;
    }

    @Override
    public void onFavoriteListUpdated(FavoriteList favoriteList) {

        // Acts on the item stored by the latest long click, so onItemLongClick must have run
        // before this is called.
        _addToFavoritesItem.setEnabled(true);
    }
}
