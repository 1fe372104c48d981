/*
 * Feeds departments and articles to a list adapter by observing an EntityList and copying its
 * entities into the adapter's models each time the list updates. setData builds a fresh
 * CatalogEntityList from id arrays and swaps it in through setEntityList, which detaches from the
 * previous list. Item ids are taken from article or department ids, and getPosition scans them to
 * find the row for an id.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.EntityListObserver;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.department.Department;

import java.util.List;

public class CatalogCellAdapter extends ModelAdapter
    implements EntityListObserver<ResourceModel<?>>
{
    private static final boolean LOG_DEBUG = false;

    private App _app;
    private EntityList<ResourceModel<?>> _entityList;

    public CatalogCellAdapter (App app, Context context)
    {
        super(context);

        _app = app;
    }

    /**
     * Detaching first stops updates from the old list from replacing the models; the double cast
     * below drops the wildcard so this adapter can observe the list.
     */
    public void setEntityList (EntityList<? extends ResourceModel<?>> entityList)
    {
        if (_entityList != null) {
            _entityList.removeObserver(this);
        }

        _entityList = (EntityList<ResourceModel<?>>) (EntityList) entityList;
        _entityList.addObserver(this, true);
    }

    public void setData (int[] departmentIds, int[] articleIds)
    {
        CatalogEntityList catalogList = new CatalogEntityList();
        catalogList.setData(departmentIds, articleIds);

        setEntityList(catalogList);
    }

    public void setFilter (Filter<ResourceModel<?>> filter)
    {
        // With no list yet, the filter is dropped.
        if (_entityList != null) {
            _entityList.setFilter(filter);
        }
    }

    @Override
    public long getItemId (int position)
    {
        Object model = getItem(position);
        long id;

        // Ids are article ids, department ids, or the row position for other models; a department
        // and an article can share a number.
        if (model instanceof StandardArticle) {

            StandardArticle article = (StandardArticle) model;
            id = article.getArticleId();
            
        } else if (model instanceof Department) {

            Department department = (Department) model;
            id = department.getDepartmentId();

        } else {

            id = position;
        }

        return id;
    }

    /**
     * Linear scan returning the first matching row, or -1; with department 7 at row 0 and article
     * 7 at row 3, getPosition(7) gives 0.
     */
    public int getPosition (long id)
    {
        int result = -1;

        int count = getCount();

        for (int i = 0; i < count; i++) {
            
            long itemId = getItemId(i);

            if (itemId == id) {

                result = i;
                break;
            }
        }

        return result;
    }
    
    @Override
    public void onEntityListUpdated (EntityList<ResourceModel<?>> entityList)
    {
        List<ResourceModel<?>> entities = entityList.getEntities();

        // The whole model array is replaced on each update; an empty list gives an empty array.
        Object[] models = entities.toArray(new Object[entities.size()]);
        setModels(models);
    }
}
