/*
 * Declares the contract for the signed-in user's data and session: profile and preferences, XMPP
 * connection and presence status, logout and local cleanup, password and session management, and
 * linked external accounts. The suspend members must be called from a coroutine, and the other
 * members are plain calls. The connection, presence, session-info, account-link and unlink calls
 * return nullable results, so callers must handle null.
 */
package com.fenteno.desktop.data.repositories.currentuser

import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.models.XmppConnectionResult
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.entities.ActiveSessionEntity
import com.fenteno.desktop.domain.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.ExternalAccountEntity
import okhttp3.MultipartBody

interface ICurrentUserRepository {
    fun getCurrentUser() : CurrentUserEntity
    fun getCurrentUserID() : String
    fun checkForServiceDeskAccess(): Boolean
    /**
     * Takes the listener for XMPP service events, and the result is nullable, so callers must
     * handle a missing connection result.
     */
    suspend fun connectToXmpp(listener: XmppServiceListener): XmppConnectionResult?
    fun disconnectFromXmpp()
    fun removeListeners()
    fun doXmppReconnect()
    suspend fun sendLogoutRequest()
    fun clearLocalCache()
    fun clearProfile()
    /**
     * Both flags default to false, so a plain call passes only the status, and the returned
     * presence may be null.
     */
    suspend fun setStatus(status: XmppStatus, call: Boolean = false, auto: Boolean = false): AgentPresence?
    suspend fun setUpdatedStatusInfo(status: XmppStatus)
    suspend fun sendAuthStatus(lastStatus: XmppStatus, nssLastStatus: XmppStatus)
    /**
     * Every profile field is nullable, but removeAvatar must always be given. The avatar comes as
     * a multipart part together with its MD5 and a preview region, which is described by a
     * top-left pair and a size.
     */
    suspend fun savePrivateData(name: String?, surname: String?, lastName: String?,
                                post: String?, email: String?, phone: String?, birthday: String?,
                                allowSearchMe: Boolean?, hideInfo: Boolean?,
                                avatarPart: MultipartBody.Part?, avatarMD5: String?, avatarPreviewTopLeft: Pair<Int, Int>?,
                                avatarPreviewSize: Int?, removeAvatar: Boolean)

    fun saveHiddenConferencesState(checked: Boolean)

    fun saveBirthdayNotificationsDays(days: Int)

    fun getSessionID(): String
    fun getApplicationPreferences(): CurrentUserApplicationPreferenceEntity
    suspend fun changePassword(currentPasswordHash: String, newPassword: String)
    fun updateDataFromAgentUpdate(isEmailVerified: Boolean, hideInfo: Boolean, allowSearch: Boolean)
    fun updateUserInfo(counterpartUpdate: CounterpartUpdate)
    fun getSecondsToEdit(): Int
    fun getWindowsIconCacheResetFlag() : Boolean
    fun getAccessToVcs() : Boolean
    suspend fun getActiveSessions(): List<ActiveSessionEntity>
    suspend fun deleteSessions(token: String?)
    /**
     * newTime defaults to null, so callers may omit it.
     */
    suspend fun updateCurrentUserSessionTime(newTime: String? = null)
    suspend fun getCurrentUserSessionInfo(): ActiveSessionEntity?
    fun getCurrentUserExternalAccountsInfo(): List<ExternalAccountEntity>?
    suspend fun linkPortal1C(code: String): String?
    suspend fun unlinkAccount(account: ExternalAccountEntity): Int?
    fun getAccessToBusinessContacts(): Boolean
    fun setWindowsIconCacheResetFlag(state: Boolean)
}
