/*
 * Carries no data; the event type alone is the message to handlers.
 */
package com.pelmeria.android.component.articleconfigurator.event;

import com.pelmeria.android.event.Event;

public class CloseConfigArticleEvent implements Event {
}
