/*
 * Shows a label/value row with an article's packaging unit and keeps it current by observing the
 * article. setArticle moves the observer registration from the previous article observable to the
 * new one. onArticleUpdated fills in the value, and it hides the whole row when there is no
 * packaging unit to show.
 */
package com.pelmeria.sonepar.component.common.positionedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.resources.article.Unit;
import com.pelmeria.sonepar.R;

public class PackagingUnitHeaderController implements ArticleObserver {

    private Article.Observable _articleObservable;
    private TextView _valueView;
    private View _view;


    @SuppressLint("InflateParams")
    public PackagingUnitHeaderController(Context context, ViewGroup parent) {
        // Inflated against the parent for correct layout parameters but not attached to it,
        // because attachToRoot is false.
        View view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.list_item_label_value, parent, false);
        _view = view;
        _valueView = (TextView) _view.findViewById(R.id.value);

        // Label initialization
        TextView labelView = (TextView) _view.findViewById(R.id.label);
        labelView.setText(R.string.packaging_unit);
        
        // The row's tag points back to this controller, so code holding only the view can reach
        // it.
        view.setTag(this);
    }


    public View getView() {
        return _view;
    }


    public void setArticle(Article.Observable article) {
        // Unregister from the old ArticleObservable if necessary
        if (_articleObservable != null) {
            // Dropping the old registration first keeps this controller from receiving updates
            // from two articles at once.
            _articleObservable.removeObserver(this);
        }

        _articleObservable = article;
        _articleObservable.addObserver(this, true);
    }


    // ------------------------------------------------------------------------
    // ARTICLE OBSERVER
    // ------------------------------------------------------------------------

    @Override
    public void onArticleUpdated(Article article) {
        // Starts hidden; only a StandardArticle with a non-null packaging unit makes the row
        // visible.
        boolean showPackagingUnit = false;

        if (article instanceof StandardArticle) {
            Unit unit = ((StandardArticle) article).getPackagingUnit();
            if (unit != null) {
                String name = unit.getName();
                _valueView.setText(name);
                showPackagingUnit = true;
            } else {
                // Clears text left by a previous article before the row is hidden.
                _valueView.setText(null);
            }
        }

        // Show/hide the view
        _view.setVisibility(showPackagingUnit ? View.VISIBLE : View.GONE);
    }


    /**
     * Unavailability changes nothing: the row keeps the text and visibility set by the last
     * update.
     */
    @Override
    public void onArticleUnavailable(int articleId, int state, int errorCode) {
    }

}
