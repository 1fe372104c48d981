/*
 * Judges one slot of a configurable-article position. It watches the owning position, looks its
 * slot up again by index on each update, and then watches the article that fills the slot. A
 * missing slot or a missing slot definition is INVALID. An empty slot is VALID when optional and
 * INCOMPLETE otherwise, and a filled slot is VALID only when its article arrives as a
 * StandardArticle. Results reach observers, such as PositionSlotValidatorList, only when they
 * change.
 */
package com.pelmeria.android.model.user.position.validation;

import android.util.Log;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.ConfigArticleSlot;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionObserver;

public class PositionSlotValidator implements PositionObserver, ArticleObserver, PositionValidator
{
    /**
     * Used for its index and, in the constructor, for its owning position; fresh slot data is
     * always read from the updated position.
     */
    private ConfigArticlePositionSlot _slot;
    private Article.Observable _articlObservable;
    private PositionValidatorObservable _observable;
    private PositionValidity _validity;


    public PositionSlotValidator(ConfigArticlePositionSlot slot )
    {
        _slot = slot;
        _observable = new PositionValidatorObservable();

        slot.getPosition().addObserver(this, true);
    }


    @Override
    public void onPositionUpdated(Position position)
    {
        ConfigArticlePosition cap = (ConfigArticlePosition)position;
        // Looked up again because the updated position may carry different slot objects; a null
        // result is treated as INVALID.
        ConfigArticlePositionSlot slot = cap.getSlot(_slot.getIndex());
        if (slot==null)
        {
            Log.w("IFXShop", "Invalid position " + cap.getId() + " slot "  + _slot.getIndex() + ": slot is null");
            this.setValidity(PositionValidity.INVALID);
        }
        else
        {
            ConfigArticleSlot configArticleSlot = slot.getConfigArticleSlot();
            if (configArticleSlot==null)
            {
                Log.w("IFXShop", "Invalid position " + cap.getId() + " slot "  + _slot.getIndex() + ": config article slot is null");
                this.setValidity(PositionValidity.INVALID);
            }
            else
            {
                // An empty slot stops observing any previously watched article.
                if (slot.isEmpty())
                {
                    setArticle(null);
                    // With no article to check, the slot definition alone decides: optional gives
                    // VALID, required gives INCOMPLETE.
                    if (configArticleSlot.isOptional())
                    {
                        setValidity(PositionValidity.VALID);
                    }
                    else
                    {
                        setValidity(PositionValidity.INCOMPLETE);
                    }
                }
                else
                {
                    // No validity is set here; it arrives later through onArticleUpdated or
                    // onArticleUnavailable.
                    setArticle(slot.getArticle());

                }
            }
        }
    }


    @Override
    public void onPositionUnavailable(Ident id, int state, int error)
    {
    }


    /**
     * Unlike the position validators, accepts null, which only detaches the old article.
     */
    private void setArticle(Article.Observable articlObservable)
    {
        if (_articlObservable!=null)
            _articlObservable.removeObserver(this);

        _articlObservable = articlObservable;
        if (_articlObservable!=null)
            _articlObservable.addObserver(this, true);
    }


    @Override
    public void onArticleUpdated(Article article)
    {
        // A null article fails instanceof as well, so it is rated INVALID.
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


    @Override
    public PositionValidity getValidity()
    {
        return _validity;
    }


    @Override
    public void addObserver(ValidationObserver observer, boolean notifyNow)
    {
        _observable.addObserver(observer);
        // Replays the stored validity only once one is known.
        if (notifyNow && _validity != null)
            observer.onValidationChanged(_validity);
    }


    @Override
    public void removeObserver(ValidationObserver observer)
    {
        _observable.removeObserver(observer);
    }


    /**
     * Only publishes to observers; unlike the position validators, it writes nothing onto a
     * position.
     */
    private void setValidity(PositionValidity validity)
    {
        if (validity != _validity)
        {
            _validity = validity;
            _observable.notifyObservers(validity);
        }
    }



}
