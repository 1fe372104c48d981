// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Play services GCM, which no
// registry serves): a push messaging device service, so only what the app's message handling
// calls, reading the type of a received message from its intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Tells the type of a push message that a broadcast receiver was handed.
 */
public class GoogleCloudMessaging {
  /**
   * The type of a message that carries data for the app.
   */
  public static final String MESSAGE_TYPE_MESSAGE = "gcm";

  /**
   * The intent extra that names a message's type; a message without it carries data.
   */
  private static final String EXTRA_MESSAGE_TYPE = "message_type";

  private static GoogleCloudMessaging _instance;

  private String _registrationId;

  private GoogleCloudMessaging() { }

  public static synchronized GoogleCloudMessaging getInstance(Context context) {
    if (_instance == null) {
      _instance = new GoogleCloudMessaging();
    }

    return _instance;
  }

  /**
   * The message type of the received intent, {@link #MESSAGE_TYPE_MESSAGE} unless it names
   * another.
   */
  public String getMessageType(Intent intent) {
    // Unlike the real class, which gives null for an intent that is not a GCM message, this stub
    // never checks the intent's action.
    String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);

    return type != null ? type : MESSAGE_TYPE_MESSAGE;
  }

  /**
   * Registers the app for messages from the given senders and returns its registration id. There
   * is no messaging service behind this stand-in, so the id is a random one, kept for the life of
   * the process.
   */
  public synchronized String register(String... senderIds) {
    if (_registrationId == null) {
      _registrationId = UUID.randomUUID().toString();
    }

    return _registrationId;
  }
}
