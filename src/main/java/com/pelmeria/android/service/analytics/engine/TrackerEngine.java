/*
 * The contract shared by the delayed and synchronous engines: sending messages, plus optional
 * transactions.
 */
package com.pelmeria.android.service.analytics.engine;

import com.pelmeria.android.service.analytics.model.AnalyticsMessage;

/**
 * Processes analytics messages, optionally grouped in transactions.
 */
public interface TrackerEngine {

	public void sendMessage(AnalyticsMessage hit);

	public boolean hasTransactionSupport();

	public void startTransaction();

	public void commitTransaction();

	public void rollbackTransaction();

}
