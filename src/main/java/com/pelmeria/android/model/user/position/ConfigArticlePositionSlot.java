/*
 * A view onto one slot of a config article position, identified only by its index. Reads fetch the
 * child reference at that index on every call. Writes replace it through the position's
 * setReference, so the slot keeps no data of its own.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.article.ConfigArticleSlot;
import com.pelmeria.android.model.user.position.reference.ConfigArticleReference;
import com.pelmeria.android.model.user.position.reference.EmptyReference;
import com.pelmeria.android.model.user.position.reference.PositionReference;
import com.pelmeria.android.model.user.position.reference.StandardArticleReference;

public class ConfigArticlePositionSlot {
    private ConfigArticlePosition _position;
    private int _index;

    public ConfigArticlePositionSlot(ConfigArticlePosition position, int index) {
        _position = position;
        _index = index;
    }

    public Article.Observable getArticle() {
        // Stays null both for an empty slot and for any child reference that is not a standard
        // article reference.
        Article.Observable article = null;

        ConfigArticleReference reference = getPosition().getReference();
        // The index must lie within the child reference array, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        PositionReference positionReference = reference.getReferences()[_index];
        if (positionReference instanceof StandardArticleReference) {
            StandardArticleReference articleRef = (StandardArticleReference) positionReference;
            article = articleRef.getArticleObservable();
        }
        return article;
    }

    public void setArticle(Article.Observable article) {
        PositionReference reference;

        // A null article clears the slot by storing an EmptyReference.
        if (article != null) {
            reference = new StandardArticleReference(article);
        } else
        {
            reference = new EmptyReference();
        }

        _position.setReference(reference, _index);
    }

    public boolean isEmpty() {
        ConfigArticleReference reference = getPosition().getReference();
        PositionReference positionReference = reference.getReferences()[_index];
        // Only an EmptyReference counts as empty; a child of another non-article kind is neither
        // empty nor has an article.
        return (positionReference instanceof EmptyReference);
    }

    public ConfigArticlePosition getPosition() {
        return _position;
    }

    public void clear() {
        setArticle(null);
    }

    public ConfigArticleSlot getConfigArticleSlot() {
        ConfigArticleSlot slot = null;
        // Returns null until the config article model is loaded. The index follows the config
        // article's slot list, which is the order the factories use for the child references.
        ConfigArticle configArticle = (ConfigArticle)getPosition().getConfigArticle().getModel();
        if (configArticle != null) {
            slot = configArticle.getConfigArticleSlots().get(_index);
        }
        return slot;
    }

    public int getIndex() {
        return _index;
    }

    @Override
    public String toString() {
        Article.Observable article = getArticle();

        // The article id is shown as "null" for a slot without a standard article.
        return "Slot index=" + _index +", articleId=" + (article != null ? article.getArticleId() : null);
    }
}
