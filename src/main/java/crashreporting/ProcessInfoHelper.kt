/*
 * Builds f0_2.e_2.d_2.a_2.c_2 records through their chained builder, either from given values or
 * from the running processes that share the app's uid. getCurrentProcess looks for Process.myPid()
 * in that list. If nothing matches, it builds a record from the name getProcessName finds for the
 * API level.
 */
package crashreporting

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import xk.f0_2

object ProcessInfoHelper {

    /**
     * Delegates with the default-process flag left false.
     */
    fun createProcessInfo(processName: String, pid: Int, importance: Int): f0_2.e_2.d_2.a_2.c_2 =
        buildProcessInfo(processName, pid, importance)

    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false,
    ): f0_2.e_2.d_2.a_2.c_2 {
        return f0_2.e_2.d_2.a_2.c_2.a()
            .e(processName)
            .d(pid)
            .c(importance)
            .b(isDefaultProcess)
            .a()
    }

    /**
     * Returns an empty list if the service is not an ActivityManager or lists no processes. Null
     * entries are dropped.
     */
    fun getSameUidProcesses(context: Context): List<f0_2.e_2.d_2.a_2.c_2> {
        val currentUid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName

        return (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter { it.uid == currentUid }
            .map {
                f0_2.e_2.d_2.a_2.c_2.a()
                    .e(it.processName)
                    .d(it.pid)
                    .c(it.importance)
                    .b(it.processName == defaultProcessName)
                    .a()
            }
    }

    fun getCurrentProcess(context: Context): f0_2.e_2.d_2.a_2.c_2 {
        val pid = Process.myPid()
        return getSameUidProcesses(context)
            .firstOrNull { it.c() == pid }
            // not among the running processes: build the record from the process name
            ?: buildProcessInfo(processName = getProcessName(), pid = pid)
    }

    /**
     * Above API 33 this uses Process.myProcessName, and from API 28 Application.getProcessName.
     * Below API 28 no name is looked up.
     */
    fun getProcessName(): String =
        when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
            else -> ""
        }
}
