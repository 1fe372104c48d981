/*
 * Feeds a ModelAdapter with the entries of one news group. setNewsGroupId loads the group and
 * observes it. Each group update loads the entries for the group's ids and hands them over as
 * models, and it keeps the ids so click handlers can build open-news events from them.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.util.Log;

import com.pelmeria.android.component.catalog.tableviewcells.ModelAdapter;
import com.pelmeria.android.model.shop.news.NewsEntry;
import com.pelmeria.android.model.shop.news.NewsGroup;
import com.pelmeria.android.model.shop.news.NewsGroupObserver;

import java.util.List;

public class NewsEntryAdapter extends ModelAdapter implements NewsGroupObserver {

    private static final boolean LOG_DEBUG = false;

    private NewsGroup.Observable _newsGroupObservable;
    /**
     * This is null until the first group update arrives. After a switch to another group it is an
     * empty array until that group reports.
     */
    private int[] _newsEntryIds;

    public NewsEntryAdapter(Context context) {
        super(context);
    }

    public NewsEntryAdapter(Context context, int newsGroupId) {
        super(context);
        setNewsGroupId(newsGroupId);
    }

    public void setNewsGroupId(int newsGroupId) {
        if (_newsGroupObservable != null) {
            _newsGroupObservable.removeObserver(this);
            // The old ids are cleared on a switch, so a click before the new group loads finds no
            // stale ids. The models already shown stay until the next update.
            _newsEntryIds = new int[0];
        }
        _newsGroupObservable = NewsGroup.load(newsGroupId);
        _newsGroupObservable.addObserver(this);
    }

    public int[] getNewsEntryIds() {
        return _newsEntryIds;
    }

    @Override
    public void onNewsGroupUpdated(NewsGroup newsGroup) {
        NewsEntry.Observable[] newsEntries;
        // An unavailable group shows no entries. The old ids are kept, because _newsEntryIds is
        // not changed on this branch.
        if (newsGroup.isAvailable()) {
            _newsEntryIds = newsGroup.getNewsEntryIds();
            List<NewsEntry.Observable> newsEntryList = NewsEntry.load(_newsEntryIds);
            newsEntries = newsEntryList.toArray(new NewsEntry.Observable[newsEntryList.size()]);
        } else {
            newsEntries = new NewsEntry.Observable[0];
        }
        setModels(newsEntries);
    }

    @Override
    public void onNewsGroupUnavailable(int id, int state, int error) {
        // This only logs. The models and ids stay as they were.
        Log.w("IFXShop", "onNewsGroupUnavailable: id=" + id + ", error=" + error);
    }

}
