/*
 * Callback that receives the full current information model list on each change.
 */
package com.pelmeria.android.model.shop.information;

import java.util.List;

/**
 * Observer For InformationList.
 */
public interface InformationListObserver {
    void onInformationsUpdated(List<Information> informations);
}
