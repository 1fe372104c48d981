/*
 * Builds the catalog's entity list from two id arrays. Each id is wrapped in an Ident32, the app's
 * resource model manager is asked for the matching department or article models, and the results
 * are stored with departments first, then articles. A null or empty array contributes nothing, so
 * two empty arrays give an empty list.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelsLoad;
import com.pelmeria.android.model.entitylist.MutableEntityList;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.resources.ResourceId;

import java.util.ArrayList;
import java.util.List;

public class CatalogEntityList extends MutableEntityList<ResourceModel<?>> {

    public void setData (int[] departmentIds, int[] articleIds) {

        App app = App.getInstance();
        ResourceModelManager resourceModelManager = app.getResourceModelManager();

        List<ResourceModel<?>> entities = new ArrayList<ResourceModel<?>>();

        // Skipping the request for an empty array avoids asking the manager for zero models.
        if (departmentIds != null && departmentIds.length > 0) {

            List<Ident> departments = getIdents(departmentIds);
            // model type 5: departments
            ResourceModelsLoad<Department> departmentsLoad =
                (ResourceModelsLoad<Department>) (ResourceModelsLoad) resourceModelManager.getModels(
                    ResourceId.DEPARTMENT, departments);

            // Departments are added before articles, so they come first in the order the adapter
            // shows.
            entities.addAll(departmentsLoad.getModels());
        }

        if (articleIds != null && articleIds.length > 0) {

            List<Ident> articles = getIdents(articleIds);
            // model type 2: articles
            ResourceModelsLoad<Article> articlesLoad =
                (ResourceModelsLoad<Article>) (ResourceModelsLoad) resourceModelManager.getModels(
                    ResourceId.ARTICLE, articles);

            entities.addAll(articlesLoad.getModels());
        }

        // The combined list is stored with one setEntities call.
        setEntities(entities);
    }

    private List<Ident> getIdents (int[] ids) {

        // Keeps the order and any duplicates of the input; {3, 3} gives two idents for 3.
        int count = ids.length;

        ArrayList<Ident> idents = new ArrayList<Ident>(count);
        for (int i = 0; i < count; i++) {
            idents.add(new Ident32(ids[i]));
        }

        return idents;
    }
}
