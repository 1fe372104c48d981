/*
 * Displays a text row that reports a failure to load an article's detail, by observing an
 * ArticleDetail.Observable. A successful update clears the text, and an unavailable notification
 * maps the error code to a message.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.content.Context;
import android.util.Log;

import com.pelmeria.android.common.lists.items.SimpleTextListItem;
import com.pelmeria.android.ifxcore.model.ResourceModelLoadError;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.shop.articledetail.ArticleDetailObserver;
import com.pelmeria.ifxshop.R;

public class ArticleDetailErrorItem
    extends SimpleTextListItem
    implements ArticleDetailObserver
{

    private ArticleDetail.Observable _articleDetailObservable;

    private int _error;

    public ArticleDetailErrorItem(Context context) {
      super(context, R.layout.list_item_text, R.id.text, null, false, 0L);
    }

    /**
     * Detaches from any previous observable before attaching, so only one source drives the text.
     * The argument must not be null because addObserver is called on it.
     */
    public void setArticleDetailObservable(ArticleDetail.Observable articleDetailObservable) {
        if(_articleDetailObservable != null) {
            _articleDetailObservable.removeObserver(this);
        }
        _articleDetailObservable = articleDetailObservable;
        _articleDetailObservable.addObserver(this, true);
    }

    public void setError(int error) {
      _error = error;
      updateView();
    }

    /**
     * Clears the message once the detail loads, so an earlier error text does not linger.
     */
    @Override
    public void onArticleDetailUpdated(ArticleDetail articleDetail) {
      setText(null);
    }

    @Override
    public void onArticleDetailUnavailable(int articleId, int state, int errorCode) {
      setError(errorCode);
    }

    /**
     * Not-found and no-connection share the same load-error message, and maintenance gets its own.
     * Any other code is logged and leaves the current text unchanged.
     */
    private void updateView() {
      Context context = getContext();
      switch(_error) {
        case ResourceModelLoadError.LOAD_ERROR_NOT_FOUND:
          setText(context.getString(R.string.article_detail_load_error));
          break;
        case ResourceModelLoadError.LOAD_ERROR_NO_CONNECTION:
          setText(context.getString(R.string.article_detail_load_error));
          break;
        case ResourceModelLoadError.LOAD_ERROR_SERVER_MAINTENANCE:
          setText(context.getString(R.string.maintenance_mode));
          break;
        default:
          Log.e("IFXShop", "Unknown error while loading article detail: " + _error);
          break;
      }
    }
}
