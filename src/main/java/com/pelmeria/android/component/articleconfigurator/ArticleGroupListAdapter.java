/*
 * Adapts an observed EntityList of article groups to a ListView. Each row is a SimpleTextListItem
 * showing the group's name. The adapter registers itself as an observer when it is built and calls
 * notifyDataSetChanged on every list update, so rows always reflect the list's current entities.
 */
package com.pelmeria.android.component.articleconfigurator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmeria.android.common.lists.items.SimpleTextListItem;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.EntityListObserver;
import com.pelmeria.android.model.shop.article.ArticleGroup;
import com.pelmeria.ifxshop.R;

import java.util.List;

public class ArticleGroupListAdapter extends BaseAdapter implements EntityListObserver<ArticleGroup> {

    private Context _context;
    private EntityList<ArticleGroup> _articleGroupList;

    public ArticleGroupListAdapter(Context context, EntityList<ArticleGroup> articleGroupList) {
        _context = context;
        _articleGroupList = articleGroupList;
        articleGroupList.addObserver(this, true);
    }

    @Override
    public int getCount() {
        return _articleGroupList.getEntities().size();
    }

    @Override
    public ArticleGroup getItem(int position) {
        List<ArticleGroup> entities = _articleGroupList.getEntities();
        // Positions outside 0..size-1 give null instead of throwing.
        return position >= 0 && position < entities.size() ? entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        List<ArticleGroup> entities = _articleGroupList.getEntities();
        // The id is the hash code of the group's id, so two groups whose ids hash alike share a
        // row id. An out-of-range position gives -1.
        return position >= 0 && position < entities.size() ? entities.get(position).getId().hashCode() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleGroup articleGroup = getItem(position);
        // A new item is built for every call; convertView is not reused.
        SimpleTextListItem listItem = new SimpleTextListItem(_context, R.layout.list_item_article_group, R.id.text, articleGroup.getName(), true, 0L);
        return listItem.getView();
    }

    @Override
    public void onEntityListUpdated(EntityList<ArticleGroup> entityList) {
        notifyDataSetChanged();
    }

}
