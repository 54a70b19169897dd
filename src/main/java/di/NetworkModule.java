package di;

import app.vpn.notify.NotificationCallback;

import crypto.EncryptionMigration;
import crypto.StringCipher;

/**
 * What the VPN graph (di.AppComponent) takes from the app: the string cipher and encryption
 * migration of its encrypted preferences and the callback that shows its notification.
 * app.di2.DelegatingFeatureComponent hands each call on to the app graph.
 */
public interface NetworkModule {
  StringCipher stringCipher();

  EncryptionMigration encryptionMigration();

  NotificationCallback notificationCallback();
}
