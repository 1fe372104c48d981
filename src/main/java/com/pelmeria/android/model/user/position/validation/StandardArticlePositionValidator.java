/*
 * Validates a position that holds a single standard article. It watches the position, follows the
 * article observable the position exposes, and rates the position VALID when the article arrives
 * as a StandardArticle. The position is INVALID when the article is of another kind or cannot be
 * loaded. Each change is written onto the position before this validator's own observers are
 * notified.
 */
package com.pelmeria.android.model.user.position.validation;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionObserver;
import com.pelmeria.android.model.user.position.StandardArticlePosition;

public class StandardArticlePositionValidator implements PositionObserver, ArticleObserver, PositionValidator
{
    private StandardArticlePosition _position;
    private Article.Observable _articlObservable;
    private PositionValidatorObservable _observable;
    private PositionValidity _validity;


    /**
     * Both fields are assigned before registering, because a callback that reaches setValidity
     * uses them.
     */
    public StandardArticlePositionValidator(StandardArticlePosition position)
    {
        _position = position;
        _observable = new PositionValidatorObservable();

        position.addObserver(this, true);
    }



    @Override
    public void onPositionUpdated(Position position)
    {
        setArticle(((StandardArticlePosition) position).getArticleObservable());
    }

    @Override
    public void onPositionUnavailable(Ident id, int state, int error)
    {

    }

    /**
     * Detaches from the previous article so that updates from a replaced article are no longer
     * received.
     */
    private void setArticle(Article.Observable articlObservable)
    {
        if (_articlObservable!=null)
            _articlObservable.removeObserver(this);

        _articlObservable = articlObservable;
        articlObservable.addObserver(this, true);
    }


    @Override
    public void onArticleUpdated(Article article)
    {
        // A null article fails instanceof and so is rated INVALID.
        if (article instanceof StandardArticle)
        {
            setValidity(PositionValidity.VALID);
        }
        else
        {
            setValidity(PositionValidity.INVALID);
        }
    }


    @Override
    public void onArticleUnavailable(int id, int state, int error)
    {
        setValidity(PositionValidity.INVALID);
    }


    /**
     * Repeated values are dropped, so the position and observers see each change only once.
     */
    private void setValidity(PositionValidity validity)
    {
        if (_validity != validity)
        {
            _validity = validity;
            _position.setValidity(validity);
            _observable.notifyObservers(validity);
        }
    }


    @Override
    public PositionValidity getValidity()
    {
        return _validity;
    }



    @Override
    public void addObserver(ValidationObserver observer, boolean notifyNow)
    {
        _observable.addObserver(observer);
        // Replays only a known validity.
        if (notifyNow && _validity != null)
            observer.onValidationChanged(_validity);
    }


    @Override
    public void removeObserver(ValidationObserver observer)
    {
        _observable.removeObserver(observer);
    }



}
