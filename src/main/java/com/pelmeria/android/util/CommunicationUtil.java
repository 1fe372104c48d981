package com.pelmeria.android.util;

import android.content.Context;
import android.content.Intent;

/**
 * Hands messages to the communication apps of the device.
 */
public final class CommunicationUtil {
	private CommunicationUtil() { }

	/**
	 * Opens a new e-mail in a mail app, filled with the subject and the plain text body. Without
	 * recipients the user chooses them in the mail app. Nothing happens if no app can send mail.
	 */
	public static void sendEmail(Context context, String[] recipients, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// This type limits the chooser to mail apps rather than any app that shares text.
		intent.setType("message/rfc822");
		if (recipients != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, recipients);
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// Checking first avoids ActivityNotFoundException when no installed app handles the
		// intent.
		if (IntentUtil.isIntentStartable(context, intent)) {
			context.startActivity(intent);
		}
	}
}
