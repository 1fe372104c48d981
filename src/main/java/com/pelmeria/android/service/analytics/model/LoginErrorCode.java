/*
 * Possible outcomes of a login attempt, success included.
 */
package com.pelmeria.android.service.analytics.model;

public enum LoginErrorCode {

	ERROR_NO_ERROR,

	ERROR_ABORT,

	ERROR_AUTHENTICATION,

	ERROR_NETWORK,

	ERROR_OTHER;

}
