/*
 * A position built from a config article: its reference carries the config article id and one
 * child reference per slot. The config article observable, slot wrappers, stock and a wrapper
 * around the resource's reference are each created on first use and cached. Slot edits go through
 * setReference(reference, index), which fires a state change only when the slot really changes.
 * onStateChanged re-points the cached reference wrapper at the resource's current reference before
 * observers run.
 */
package com.pelmeria.android.model.user.position;

import android.util.Log;

import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.stock.ConfigArticlePositionStock;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.user.position.reference.ConfigArticleReference;
import com.pelmeria.android.model.user.position.reference.PositionReference;
import com.pelmeria.android.model.user.position.validation.ConfigArticlePositionValidator;
import com.pelmeria.android.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfigArticlePosition extends Position {
    private static final boolean LOG_DEBUG = false;

    private ConfigArticlePositionValidator _validator = new ConfigArticlePositionValidator(this);

    private ConfigArticlePositionStock _stock;

    /**
     * Built once from the slot count. Each slot holds only an index and reads the reference on
     * every call, so slots stay current when their contents change. The list is not rebuilt if the
     * slot count changes later.
     */
    private List<ConfigArticlePositionSlot> _slots;
    private Article.Observable _configArticleObservable;

    public int getConfigArticleId() {
        return getReference().getConfigArticleId();
    }

    public Article.Observable getConfigArticle() {
        // The config article id is read only on the first call; the observable is reused after
        // that.
        if (_configArticleObservable == null) {
            int configArticleId = getConfigArticleId();
            _configArticleObservable = Article.load(configArticleId);
        }
        return _configArticleObservable;
    }

    //region Slot
    public int getSlotCount() {
        ConfigArticleReference reference = getReference();
        PositionReference[] references = reference.getReferences();
        // The count equals the length of the child reference array, which the factories size to
        // the config article's slot count.
        return references.length;
    }

    public ConfigArticlePositionSlot getSlot(int slotIndex) {
        // An index outside 0 to getSlotCount()-1 throws IndexOutOfBoundsException.
        return getSlots().get(slotIndex);
    }

    public List<ConfigArticlePositionSlot> getSlots() {
        if (_slots == null) {
            _slots = new ArrayList<ConfigArticlePositionSlot>();

            int count = getSlotCount();

            for (int i = 0; i < count; i++) {
                ConfigArticlePositionSlot slot = new ConfigArticlePositionSlot(this, i);
                _slots.add(slot);
            }
        }

        return _slots;
    }
    //endregion

    public void setReference(PositionReference reference, int index) {
        PositionReference oldReference = getReference().getReference(index);

        // A reference equal to the current one is neither stored nor announced, so clearing an
        // already empty slot fires no state change.
        if (EqualsUtil.equals(reference, oldReference) == false) {
            getReference().setReference(reference, index);

            dispatchOnStateChanged();
        }
    }

    @Override
    public Position copy(PositionFactory positionFactory) {
        ConfigArticle configArticle = (ConfigArticle) getConfigArticle().getModel();

        // Copying needs the loaded config article, and returns null while its model is not
        // available yet.
        if (configArticle == null) {
            Log.w("IFXShop", "cannot copy position: article is null");
            return null;
        }

        // The factory gives a fresh position with its own id and all-empty slots. Text, reference,
        // quantity and fields are then copied over it.
        ConfigArticlePosition copy = positionFactory.createConfigArticlePosition(configArticle);

        copy.setText(getText());

        // The reference is cloned so the copy holds its own reference object, not the original's.
        ConfigArticleReference reference = getReference().clone();
        copy.setReference(reference);

        copy.setQuantity(getQuantity());

        try {
            copy.setFields(getFields().clone());
        } catch (CloneNotSupportedException e) {
            // The checked clone failure is rethrown unchecked, so copy keeps the signature of the
            // base method.
            throw new RuntimeException(e);
        }

        return copy;
    }

    @Override
    public Position copyForEditing() {
        return (ConfigArticlePosition)super.copyForEditing();
    }

    @Override
    public ConfigArticleReference getReference() {
        // The wrapper is created lazily around the resource's reference; onStateChanged keeps it
        // bound to later instances.
        if (_reference == null) {
            _reference = new ConfigArticleReference((com.pelmeria.android.resources.position.ConfigArticleReference) getInstance().getReference());
        }
        return (ConfigArticleReference) _reference;
    }

    /**
     * The wrapper and the resource's reference are replaced together, so both stay in step before
     * observers are notified.
     */
    private void setReference(ConfigArticleReference reference) {
        _reference = reference;
        getInstance().setReference(reference.getResourceInstance());

        dispatchOnStateChanged();
    }

    @Override
    public boolean isLocked() {
        boolean articleLocked = false;

        // While the config article is not loaded, only the reference decides whether the position
        // is locked.
        Article configArticle = getConfigArticle().getModel();
        if (configArticle != null) {
            articleLocked = configArticle.isLocked();
        }

        return (articleLocked || getReference().isLocked());
    }

    public Stock.Observable loadStock() {
        if (_stock == null) {
            _stock = new ConfigArticlePositionStock(this);
        }

        return _stock.getObservable();
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        // The resource may now hold a different reference object. The cached wrapper is rebound
        // before super.onStateChanged notifies observers, so their reads see the current slots.
        if (_reference != null) {
            ((ConfigArticleReference)_reference).setInstance((com.pelmeria.android.resources.position.ConfigArticleReference) getInstance().getReference());
        }

        super.onStateChanged(state);
    }
}
