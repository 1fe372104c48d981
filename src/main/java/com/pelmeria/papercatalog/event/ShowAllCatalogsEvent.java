package com.pelmeria.papercatalog.event;

import com.pelmeria.android.event.Event;

/**
 * Event which shows all catalogs.
 */
public class ShowAllCatalogsEvent implements Event {
}
