/*
 * Declares the current user's profile operations: reading the profile entity and remote-access
 * flags, changing presence status, editing private data and password, managing sessions, clearing
 * local data, reading ITS subscription details and managing linked external accounts. Nine
 * operations are suspend functions and must be called from a coroutine; the others are plain
 * calls.
 */
package com.fenteno.desktop.domain.domain.interactors.profile

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.XmppStatus
import java.awt.image.BufferedImage

interface IProfileInteractor {
    val userProfile: CurrentUserEntity
    val isAccessToRemoteByCode: Boolean
    val isAccessToPageRemoteByCode: Boolean

    suspend fun changeStatus(xmppStatus: XmppStatus)

    suspend fun updateStatusInfo()

    suspend fun saveSearchAvailability(allow: Boolean)
    suspend fun saveHidePersonalData(hideInfo: Boolean)

    suspend fun savePrivateData(
        name: String?,
        surname: String?,
        lastName: String?,
        post: String?,
        email: String?,
        phone: String?,
        birthday: String?,
        allowSearchMe: Boolean?,
        hideInfo: Boolean?,
        image: BufferedImage?,
        needRemoveImage: Boolean
    )

    suspend fun validateAndChangePassword(passwordOld: String, passwordNew: String, passwordVerify: String)

    fun getCurrentUserSessionCount(): Int

    suspend fun terminateSession()

    fun clearLocalCache()

    //  reset
    fun clearProfile()

    fun getItsInfo(typeSubscribe: String?): String

    /**
     * itsPlan defaults to null, so callers may call this with no argument.
     */
    fun getItsLevel(itsPlan: String? = null): ITSLevel
    fun riseWindowsIconCacheResetFlag()
    fun isWindowsIconCacheNeedReset(): Boolean

    /**
     * The result is a nullable list, so callers must handle null as well as an empty list.
     */
    fun getExternalAccounts(): List<ExternalAccountEntity>?
    suspend fun linkPortal1C(uri: String): String?
    suspend fun unlinkAccount(account: ExternalAccountEntity): Int?

    fun getAccessToBusinessContacts(): Boolean
}
