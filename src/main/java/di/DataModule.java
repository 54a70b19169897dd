package di;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;

import crypto.EncryptionMigration;
import crypto.StringCipher;

import storage.ObjectStreamFactory;

/**
 * The VPN graph's storage: its preferences file, the files of its VPN profiles and the encrypted
 * preferences over the file.
 */
public class DataModule {
  public SharedPreferences sharedPreferences(Context context) {
    return context.getSharedPreferences("com.p81.encrypted_preferences", Context.MODE_PRIVATE);
  }

  public ObjectStreamFactory profileStorage(Context context) {
    return new ObjectStreamFactory(context);
  }

  public EncryptedSharedPreferences encryptedPreferences(SharedPreferences preferences,
      StringCipher stringCipher, EncryptionMigration encryptionMigration) {
    encryptionMigration.migrate();
    return new EncryptedSharedPreferences(preferences, stringCipher);
  }
}
