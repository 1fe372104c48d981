/*
 * Works out a validity for a configurable-article position. It watches the position and then the
 * config article the position points to. If that article is a ConfigArticle whose slot count
 * matches the position's, it hands the position's slots to a PositionSlotValidatorList, and that
 * list's combined result becomes the final validity; otherwise the position is INVALID. Each new
 * value is stored, sent to this validator's observers and written back onto the position, and a
 * value equal to the current one is dropped.
 */
package com.pelmeria.android.model.user.position.validation;

import android.util.Log;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionObserver;

public class ConfigArticlePositionValidator implements PositionObserver, ArticleObserver, PositionValidator, ValidationObserver
{
    private ConfigArticlePosition _position;
    private Article.Observable _articlObservable;
    /**
     * Built fresh by setPosition and filled with slot validators only on the first accepted
     * article update, since setPositionSlots ignores later calls.
     */
    private PositionSlotValidatorList _positionSlotValidatorList;
    private PositionValidatorObservable _observable = new PositionValidatorObservable();
    /**
     * Null until a first result exists; resetting it to null in setPosition means the next result
     * is published even if it equals the previous one.
     */
    private PositionValidity _validity;


    public ConfigArticlePositionValidator(ConfigArticlePosition position)
    {
        setPosition(position);
    }


    public void setPosition(ConfigArticlePosition position)
    {
        _validity = null;
        _position = position;
        _positionSlotValidatorList = new PositionSlotValidatorList();
        position.addObserver(this, true);

    }


    @Override
    public void onPositionUpdated(Position position)
    {
        ConfigArticlePosition cap = (ConfigArticlePosition)position;
        setConfigArticle(cap.getConfigArticle());

    }


    @Override
    public void onPositionUnavailable(Ident id, int state, int error)
    {
    }


    /**
     * Detaches from the previous article observable before attaching, so only the current config
     * article drives onArticleUpdated.
     */
    private void setConfigArticle(Article.Observable articlObservable)
    {
        if (_articlObservable!=null)
            _articlObservable.removeObserver(this);

        _articlObservable = articlObservable;
        articlObservable.addObserver(this, true);
    }


    /**
     * Checks the article before any slot. A null or non-config article is INVALID, and so is a
     * slot-count mismatch: an article with 3 slots against a position with 2 gives INVALID. Only a
     * fully acceptable article lets the slot list decide.
     */
    @Override
    public void onArticleUpdated(Article article)
    {
        PositionValidity result = PositionValidity.VALID;

        if (article != null && article instanceof ConfigArticle)
        {
            ConfigArticle configArticle = (ConfigArticle) article;

            if (configArticle.getSlotCount() != _position.getSlotCount()) {
                Log.w("IFXShop", "Invalid position " + _position.getId() + ": wrong slot count");
                result = PositionValidity.INVALID;
            }
        }
        else
        {
            Log.w("IFXShop", "Invalid position " + _position.getId() + ": not a config article");
            result = PositionValidity.INVALID;
        }

        // the slot validators decide the final validity once the article itself is acceptable
        if (result == PositionValidity.VALID)
        {
            // The list reports back through onValidationChanged; registering with notifyNow true
            // replays its validity at once if it already has one.
            _positionSlotValidatorList.setPositionSlots(_position.getSlots());
            _positionSlotValidatorList.addObserver(this, true);
        }
        else
        {
            // Detaching stops later slot results from overwriting the INVALID set just below.
            _positionSlotValidatorList.removeObserver(this);
            setValidity(result);
        }

    }

    @Override
    public void onArticleUnavailable(int id, int state, int error)
    {
        // Marks the position INVALID directly, without going through setValidity.
        Log.w("IFXShop", "Invalid position " + _position.getId() + ": config article could not be loaded");
        _position.setValidity(PositionValidity.INVALID);
    }


    /**
     * Observers are notified before the position itself is updated.
     */
    private synchronized void setValidity(PositionValidity validity)
    {
        if (validity != _validity)
        {
            _validity = validity;
            _observable.notifyObservers(validity);

            _position.setValidity(validity);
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
        // Replays only a known validity, so a new observer never receives null.
        if (notifyNow && _validity != null)
            observer.onValidationChanged(_validity);
    }


    @Override
    public void removeObserver(ValidationObserver observer)
    {
        _observable.removeObserver(observer);
    }


    //When a slot validity changes
    @Override
    public void onValidationChanged(PositionValidity validity)
    {
        //whatever happens we set the position to the given validity
        this.setValidity(validity);
    }



}
