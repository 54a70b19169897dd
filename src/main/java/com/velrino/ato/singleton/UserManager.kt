/*
 * Tracks registration and device state on the shared UserInstance objects and mirrors each change
 * into StorageManager under fixed keys. Each setter writes the in-memory field first and then
 * persists it, while logout resets both layers. getStatus reduces this state to a stage number by
 * checking, in order, whether the push token was sent, then whether a device uuid exists, then
 * whether a registration session is still within its timeout.
 */
package com.velrino.ato.singleton

import android.util.Log
import com.velrino.ato.model.RegistrationSession
import com.velrino.ato.model.User
import com.velrino.ato.utils.SystemCallsInstance

/**
 * This is a top-level value, so the UserManager log calls share this tag.
 */
val tag = "UserManager"

internal class UserManager {

    companion object {

        // An expired registration session is cleared before reporting whether one is active
        private fun isRegistrationSessionActive():Boolean {
            // Expiry uses a strict less-than: inserted at 1000 with a timeout of 500, the session
            // is still live at time 1500 but is cleared at 1600.
            if (UserInstance.user.mail.isNotEmpty() &&
                UserInstance.registrationSession.mailInsertedDate + UserInstance.registrationSession.sessionTimeOut < SystemCallsInstance.clientInstance.currentTimeMillis())
            {
                logout()
            }
            // After logout clears the mail, this returns false for an expired session.
            return UserInstance.user.mail.isNotEmpty()
        }

        fun getStatus(): Int {
            // The later checks run only when the earlier ones fail, so expiry clearing happens
            // only at stage 0 or 1. For example, a uuid set with the push token not yet sent gives
            // 2.
            return if(isPushTokenSent())3 else if(hasSession()) 2 else if(isRegistrationSessionActive()) 1 else 0
        }

        fun hasPushToken():Boolean{
            return UserInstance.user.pushToken.isNotEmpty();
        }

        fun hasSession():Boolean{
            return UserInstance.user.uuid.isNotEmpty();
        }

        fun isPushTokenSent():Boolean{
            return UserInstance.user.pushTokenSent
        }

        /**
         * The defaults target the shared instances; passing other objects still clears the shared
         * stored keys.
         */
        fun logout(user: User = UserInstance.user,
                   registrationSession: RegistrationSession= UserInstance.registrationSession){
            user.mail = ""
            user.uuid = ""
            user.pushToken =""
            user.pushTokenSent = false
            // The session timeout is neither reset nor removed, so a value from setSessionTimeOut
            // survives logout.
            registrationSession.mailInsertedDate = 0
            registrationSession.session =""
            StorageManager.remove("key_device_uuid")
            StorageManager.remove("key_usermail")
            StorageManager.remove("key_push_token")
            StorageManager.remove("key_push_token_sent")
            StorageManager.remove("key_MailInsertedDate")
            StorageManager.remove("key_RegistrationSession")
        }

        fun setInitiateRegistrationDetails(userMail: String, session: String) {
            setUserMail(userMail)
            setSession(session)
            // The current time stamped here starts the window that isRegistrationSessionActive
            // checks against sessionTimeOut.
            setMailInsertedDate(SystemCallsInstance.clientInstance.currentTimeMillis())
        }

        private fun setMailInsertedDate(date: Long) {
            UserInstance.registrationSession.mailInsertedDate = date
            StorageManager.save("key_MailInsertedDate", date)
        }

        private fun setSession(session:String) {
            UserInstance.registrationSession.session = session
            StorageManager.save("key_RegistrationSession", session)
        }

        fun setPushTokenSent(sent: Boolean) {
            Logger.log(Log.INFO, tag, "User set push token sent- $sent")
            UserInstance.user.pushTokenSent = sent
            StorageManager.save("key_push_token_sent", sent)

        }

        fun setSessionTimeOut(timeOut: Long):Boolean{
            // A zero or negative value is rejected and the previous timeout stays in place.
            if(timeOut > 0) {
                UserInstance.registrationSession.sessionTimeOut = timeOut
                StorageManager.save("key_RegistrationSessionTimeOut", timeOut)
                Logger.log(Log.WARN,tag, "sessionTimeOut has changed to $timeOut")
                return true
            }
            Logger.log(Log.WARN,tag, "time has to be higher than 0")
            return false
        }

        fun setUserPushToken(userPushToken: String) {
            // Only the hash code is logged, never the token itself.
            Logger.log(Log.INFO, tag, "User set push token- ${userPushToken.hashCode()}")
            UserInstance.user.pushToken = userPushToken
            StorageManager.save("key_push_token", userPushToken)

        }

        /**
         * A non-empty uuid is what makes hasSession true and lifts getStatus to at least 2.
         */
        fun setUserUuid(userUuid: String) {
            Logger.log(Log.INFO, tag, "User set uuid- ${userUuid.hashCode()}")
            UserInstance.user.uuid = userUuid
            StorageManager.save("key_device_uuid", userUuid)
        }

        /**
         * A non-empty mail is what isRegistrationSessionActive treats as an open session.
         */
        private fun setUserMail(mail: String){
            Logger.log(Log.INFO,tag, "User set - ${mail.hashCode()}")
            UserInstance.user.mail = mail
            StorageManager.save("key_usermail", mail)
        }
    }
}
