/*
 * Backs up and restores the trial state through the Android key/value backup API. onCreate injects
 * the persistence manager, which the platform calls before any backup or restore callback.
 * onBackup serialises the trial start time and trial flag into one entity under BACKUP_KEY.
 * onRestore looks for that key, decodes it in the same field order and writes both values back.
 * Every failure in either direction is caught and only logged.
 */
package com.obvoza.components.backup

import android.app.backup.BackupAgent
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.os.ParcelFileDescriptor
import com.obvoza.components.ObvozaApplication
import com.gallarix.core.common.logging.Logger2
import lib.mobile.engine.prefs.SbmPersistenceManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import javax.inject.Inject

class AppBackupAgent : BackupAgent() {

    companion object {
        /**
         * The single entity key: onRestore decodes only this key and skips all others.
         */
        private const val BACKUP_KEY = "backup_key"
    }

    @Inject
    lateinit var persistenceManager: SbmPersistenceManager

    /**
     * The layout is a big-endian 8-byte long followed by a 1-byte boolean, so a backup always has
     * 9 bytes; readBackupData must read in this same order.
     */
    private fun writeBackupData(outputStream: DataOutputStream) {
        val trialStartTime = persistenceManager.getTrialStartTime()
        val trialMode = persistenceManager.isTrialMode()
        Logger2.info("Performing backup [trialStartTime=$trialStartTime] [trialMode=$trialMode]")
        outputStream.writeLong(trialStartTime)
        outputStream.writeBoolean(trialMode)
        Logger2.info("Backup complete")
    }

    private fun readBackupData(inputStream: DataInputStream) {
        Logger2.info("Performing restore")
        // Both fields are read before either setter runs. With a truncated entity, such as 8
        // bytes, readBoolean throws EOFException, onRestore catches it, and neither value is
        // stored.
        val trialStartTime = inputStream.readLong()
        val trialMode = inputStream.readBoolean()
        Logger2.info("Restore complete [trialStartTime=$trialStartTime] [trialMode=$trialMode]")
        persistenceManager.setTrialStartTime(trialStartTime)
        persistenceManager.setTrialMode(trialMode)
    }

    override fun onBackup(oldState: ParcelFileDescriptor?,
                          data: BackupDataOutput?, newState: ParcelFileDescriptor?) {
        // Catching Exception also covers a null data, which makes data!! throw; nothing is written
        // in that case.
        try {
            Logger2.debug("onBackup Started")
            val byteArrayOutputStream = ByteArrayOutputStream()
            val outputStream = DataOutputStream(byteArrayOutputStream)

            writeBackupData(outputStream)

            val buffer = byteArrayOutputStream.toByteArray()
            val len = buffer.size
            // The header length must equal the number of bytes passed to writeEntityData, here the
            // full buffer.
            data!!.writeEntityHeader(BACKUP_KEY, len)
            data.writeEntityData(buffer, len)
        } catch (ioe: Exception) {
            Logger2.error("Failed to backup", ioe)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.info("Creating backup agent")
        (applicationContext as ObvozaApplication).appComponent().inject(this)
    }

    override fun onQuotaExceeded(backupDataBytes: Long, quotaBytes: Long) {
        Logger2.error("Backup data size exceeded [backupDataBytes=$backupDataBytes] [quotaBytes=$quotaBytes]")
    }

    /**
     * appVersionCode is not checked, so data from any app version is decoded with the current
     * layout.
     */
    override fun onRestore(data: BackupDataInput?, appVersionCode: Int,
                           newState: ParcelFileDescriptor?) {
        try {
            Logger2.debug("onRestore Started")
            var key: String?
            while (data!!.readNextHeader()) {
                key = data.key
                // Unknown keys are skipped with skipEntityData so that the stream moves on to the
                // next header.
                if (key == BACKUP_KEY) {
                    val dataBuffer = ByteArray(data.dataSize)
                    data.readEntityData(dataBuffer, 0, data.dataSize)
                    val byteArrayInputStream = ByteArrayInputStream(dataBuffer)
                    val inputStream = DataInputStream(byteArrayInputStream)
                    readBackupData(inputStream)
                } else {
                    data.skipEntityData()
                }
            }
        } catch (ioe: Exception) {
            Logger2.error("Failed to restore from backup", ioe)
        }
    }
}
