/*
 * Lists the article groups allowed for one configurator slot. A tap sends an OpenArticleGroupEvent
 * up the event chain, and ArticleConfigurationController answers it by pushing that group's
 * screen. The slot is stored so the event can carry it. setTrackInfo supplies the values logged
 * when the screen appears.
 */
package com.pelmeria.android.component.articleconfigurator;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.articleconfigurator.event.OpenArticleGroupEvent;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.shop.article.ArticleGroup;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

public class ArticleGroupListController extends ViewController implements AdapterView.OnItemClickListener {

    private ListView _listView;
    private EntityList<ArticleGroup> _articleGroupList;
    private ArticleGroupListAdapter _adapter;
    private ConfigArticlePositionSlot _slot;
    private TrackCategory _trackCategory;
    private TrackContext _trackContext;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.article_groups_title);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.list_view, null);
        _listView = (ListView) view.findViewById(R.id.list);
        _listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Requires onCreateView to have run, because the new adapter is set on _listView. The adapter
     * starts observing the list as soon as it is built.
     */
    public void setArticleGroups(EntityList<ArticleGroup> articleGroupList, ConfigArticlePositionSlot slot) {
        _articleGroupList = articleGroupList;
        _slot = slot;
        _adapter = new ArticleGroupListAdapter(getContext(), _articleGroupList);
        _listView.setAdapter(_adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Takes the group from the adapter; an out-of-range position yields null, which
        // ArticleConfigurationController ignores.
        ArticleGroup articleGroup = _adapter.getItem(position);
        OpenArticleGroupEvent event = new OpenArticleGroupEvent(articleGroup, _slot);
        handleEvent(event);
    }

    public void setTrackInfo(TrackCategory trackCategory, TrackContext trackContext) {
        _trackCategory = trackCategory;
        _trackContext = trackContext;
    }

    @Override
    public void onAppear() {
        super.onAppear();
        // If setTrackInfo has not been called, both values passed here are null.
        getApp().getTracker().trackAppView(_trackCategory, _trackContext);
    }
}
