/*
 * Holds one user's session identifiers, credentials, permission flags and limits as read-only
 * properties, plus a derived resource name and a whole-object copy.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.XmppStatus

class CurrentUserEntity(
    val id: String,
    val whiteIP: String?,
    val allowSearchMe: Boolean,
    val hideMyInfo: Boolean,
    val accessToClientsOnMobileVersion: Boolean,
    val accessToPartnerAPI: Boolean,
    val accessToServiceDesk: Boolean,
    val fileSizeLimitForUpload: Long?,
    val uploadedInChatFileStoragePeriod: Int?,
    val gmtServerDate: String?,
    val secondsToMessageEdit: Int,
    val sessionID: String,
    val beforeCallStatus: XmppStatus,
    val xmppPassword: String,
    val mediaPassword: String,
    val accessToVcs: Boolean,
    val accessToRemoteByCode: Boolean
){
    /**
     * Computed on each read, not stored: sessionID "a1" yields "desktop-a1".
     */
    val xmppResource: String get() = "desktop-$sessionID"

    private fun correctPhone(phone: String?): String?{
        if(phone == null)
            return null
        // Removes every run of non-digits, so "+7 (900) 12-3" becomes "7900123"; null input
        // returns null.
        return phone.replace("\\D+".toRegex(), "")
    }

    /**
     * Builds a new instance from every constructor argument in declaration order; the property
     * values are shared, not deep-copied.
     */
    fun copy(): CurrentUserEntity{
        return CurrentUserEntity(id, whiteIP, allowSearchMe, hideMyInfo, accessToClientsOnMobileVersion,
            accessToPartnerAPI, accessToServiceDesk, fileSizeLimitForUpload, uploadedInChatFileStoragePeriod,
            gmtServerDate, secondsToMessageEdit, sessionID, beforeCallStatus, xmppPassword, mediaPassword,
            accessToVcs, accessToRemoteByCode)
    }
}
