/*
 * Wraps one configuration article slot resource, adding its position index, and passes name,
 * optional flag, group ids and default article straight through to that resource. The slot's
 * article groups load on first request and are cached. The entity list is built from that same
 * cached list, so both accessors hand out the same group observables.
 */
package com.pelmeria.android.model.shop.article;

import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.ResourceModelEntityList;

import java.util.List;

public class ConfigArticleSlot {

    // Attributes

    private ResourceModelEntityList<ArticleGroup> _articleGroupEntityList;
    /**
     * Null until loadArticleGroups first runs; after that it holds the result of the first
     * ArticleGroup.load call.
     */
    private List<ArticleGroup.Observable> _articleGroups;
    private com.pelmeria.android.resources.article.ConfigArticleSlot _instance;
    private int _index;

    // Public methods

    public ConfigArticleSlot(com.pelmeria.android.resources.article.ConfigArticleSlot instance, int index) {
        _instance = instance;
        _index = index;
    }

    public int getIndex() {
        return _index;
    }

    public String getName() {
        return _instance.getName();
    }

    public boolean isOptional() {
        return _instance.isOptional();
    }

    public int[] getArticleGroupIds() {
        return _instance.getArticleGroupIds();
    }

    public Integer getDefaultArticleId() {
        return _instance.getDefaultArticleId();
    }

    public List<ArticleGroup.Observable> loadArticleGroups() {

        // Only the first call loads. Later calls return the cached list even if the resource's
        // group ids have since changed.
        if (_articleGroups == null) {
            int[] ids = _instance.getArticleGroupIds();
            _articleGroups = ArticleGroup.load(ids);
        }

        return _articleGroups;
    }

    public EntityList<ArticleGroup> getArticleGroupEntityList() {

        if (_articleGroupEntityList == null) {

            // Goes through loadArticleGroups rather than loading again, so the entity list and the
            // cached list share the same observables.
            List<ArticleGroup.Observable> articleGroups = loadArticleGroups();

            _articleGroupEntityList = new ResourceModelEntityList<>();
            _articleGroupEntityList.setEntitiesObservables(articleGroups);
        }

        return _articleGroupEntityList;
    }
}
