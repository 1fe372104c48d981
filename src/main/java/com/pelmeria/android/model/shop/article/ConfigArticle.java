/*
 * Extends Article with slots read from the configurable article resource. The slot list is built
 * on first request by wrapping each resource slot together with its position. It is dropped on
 * every state change, so the next request rebuilds it from the current resource.
 */
package com.pelmeria.android.model.shop.article;

import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.article.ConfigArticleFields;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a configurable article with slots.
 *
 */
public class ConfigArticle extends Article {
    private List<ConfigArticleSlot> _configArticleSlots;

    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS  //////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getArticleId() {
        return  ((Ident32) getId()).getId32();
    }

    @Override
    public com.pelmeria.android.resources.article.ConfigArticle getInstance() {
        return (com.pelmeria.android.resources.article.ConfigArticle) super.getInstance();
    }

    /**
     * Synchronized on this model, like the reset in onStateChanged, so a rebuild and a reset
     * cannot interleave. For example, three resource slots give slots with indexes 0, 1 and 2.
     */
    public synchronized List<ConfigArticleSlot> getConfigArticleSlots() {
        if(_configArticleSlots == null) {
            _configArticleSlots = new ArrayList<ConfigArticleSlot>();
            int index = 0;
            for( com.pelmeria.android.resources.article.ConfigArticleSlot resourceSlot : getInstance().getConfigArticleSlots()) {
                ConfigArticleSlot position = new ConfigArticleSlot(resourceSlot, index);
                _configArticleSlots.add(position);
                index++;
            }
        }
        return _configArticleSlots;
    }

    /**
     * Counting builds the slot list first if it has not been built yet.
     */
    public int getSlotCount() {
        return getConfigArticleSlots().size();
    }

    public ConfigArticleFields getFields() {
        return getInstance().getFields();
    }
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ///  PROTECTED METHODS  ///////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onStateChanged(ResourceModelState resourceModelState) {
        // The cache is cleared before the superclass notifies observers. A listener that reads
        // slots in its callback therefore gets slots built from the new resource.
        synchronized (this) {
            // Null on state changed
            _configArticleSlots = null;
        }
        super.onStateChanged(resourceModelState);
    }
}
