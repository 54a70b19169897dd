/*
 * Keeps the process-wide application Context behind a class lock and builds package-scoped values
 * from it: broadcast action names, the IPC permission name and the files directory path. Every
 * action getter prefixes the stored context's package name, so setAppContext must run first; until
 * then getAppContext returns null and those getters throw NullPointerException. Receiver
 * registration goes through one helper that passes the exported or not-exported flag on Android 13
 * and later and uses the older overload below that. Outgoing broadcasts are limited to this
 * package and require the IPC permission, and a failure is logged instead of thrown.
 */
package app.netutil;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.velrino.urlrsdk.UrlReputationSdk;

public class ContextHolder {

    /**
     * Each action is the package name plus a fixed suffix, so the value differs per host app; a
     * package named a.b yields a.b.UrlReputationSdk.ACTION_START from getStartAction.
     */
    public  static  String      getBlockEventAction()               { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_BLOCK_EVENT";                }
    public  static  String      getBlockEventDomainAction()         { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_BLOCK_EVENT_DOMAIN";         }
    public  static  String      getBlockEventIdAction()             { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_BLOCK_EVENT_ID";             }
    public  static  String      getCaptivePortalAction()            { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_CAPTIVE_PORTAL";             }
    public  static  String      getDisconnectedAction()             { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_DISCONNECTED";               }
    public  static  String      getEnterpriseVpnDisconnectedAction(){ return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_ENTERPRISE_VPN_DISCONNECTED";}
    public  static  String      getLoopbackEventAction()            { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_LOOPBACK_EVENT";            }
    public  static  String      getNativeLoadFailedAction()         { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_NATIVE_LOAD_FAILED";       }
    public  static  String      getNemoResultAction()               { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_NEMO_RESULT";               }
    public  static  String      getRevokedAction()                  { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_REVOKED";                  }
    public  static  String      getSafeDnsFailureAction()           { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_SAFE_DNS_FAILURE";           }
    public  static  String      getSafeDnsStatusResultAction()      { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_SAFE_DNS_STATUS_RESULT";     }
    public  static  String      getStartAction()                    { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_START";                    }
    public  static  String      getStartedChangedAction()           { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_STARTED_CHANGED";          }
    /**
     * Receivers must match the string value, which for the three getObdeLix getters ends in a
     * TE_DOWNLOAD suffix rather than anything in the method name.
     */
    public  static  String      getObdeLixFileReadyAction()      { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_TE_DOWNLOAD_FILE_READY";   }
    public  static  String      getObdeLixStartAction()          { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_TE_DOWNLOAD_START";        }
    public  static  String      getObdeLixStopAction()           { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_TE_DOWNLOAD_STOP";         }
    public  static  String      getTrustFailedAction()              { return getAppContext().getPackageName() + ".UrlReputationSdk.ACTION_TRUST_FAILED";             }

    /**
     * Unlike the action getters, this reads the package name from the argument, so it works before
     * setAppContext has run.
     */
    public  static  String      getIpcPermission(Context context)   { return context.getPackageName() + ".urlf.IPC";       }

    /**
     * Reads under the same class lock that setAppContext writes under, so a context set on one
     * thread is seen by callers on others.
     */
    public static Context getAppContext() {
        synchronized (ContextHolder.class) {
            return appContext;
        }
    }

    /**
     * Throws NullPointerException when no context has been stored yet.
     */
    public static String getFilesDirPath() {
        return getAppContext().getFilesDir().getAbsolutePath();
    }

    /**
     * On Android 13 and later, exported picks RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED; older
     * versions lack that overload, so the flag is dropped there. A non-null permission restricts
     * which senders can reach the receiver.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public static Intent registerReceiverWithPermission(
            final Context context, final BroadcastReceiver broadcastReceiver,
            final IntentFilter intentFilter,
            final String permission, final boolean exported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(broadcastReceiver, intentFilter, permission, null,
                    exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter, permission, null);
    }

    public static Intent registerReceiver(
            final Context context, final BroadcastReceiver broadcastReceiver,
            final IntentFilter intentFilter, final boolean exported
    ) {
        // A null permission means senders need no permission to reach this receiver.
        return registerReceiverWithPermission(context, broadcastReceiver, intentFilter, null/*permission*/, exported);
    }

    /**
     * setPackage limits delivery to this app, and the permission argument limits it to receivers
     * holding the IPC permission; any error, such as a null context, is logged and dropped.
     */
    public static void sendSecureBroadcast(Context context, Intent intent) {
        try {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, getIpcPermission(context));
        }
        catch (Throwable e) {
            UrlReputationSdk.LogE("ContextHolder", "sendBroadcast: " + e.toString());
        }
    }

    public static void sendSecureBroadcastViaAppContext(Intent intent) {
        sendSecureBroadcast(getAppContext(), intent);
    }

    /**
     * Stores getApplicationContext() rather than the argument, so an Activity or Service passed in
     * isn't kept alive; a null argument throws NullPointerException.
     */
    public static void setAppContext(Context context) {
        synchronized (ContextHolder.class) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Null until setAppContext runs.
     */
    public static  Context appContext = null;
}
