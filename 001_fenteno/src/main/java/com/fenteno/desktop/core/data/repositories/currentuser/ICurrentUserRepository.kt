/*
 * Declares what the application knows and does for the signed-in user. This covers identity
 * values, the XMPP connection and presence status, logout and local cleanup, profile and password
 * changes, preferences, active sessions and linked external accounts. Most network-facing calls
 * are suspend functions and must run inside a coroutine. Identity values are exposed as plain
 * properties.
 */
package com.fenteno.desktop.core.data.repositories.currentuser

import com.fenteno.desktop.app.entities.ActiveSessionEntity
import com.fenteno.desktop.app.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.models.XmppConnectionResult
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import okhttp3.MultipartBody

interface ICurrentUserRepository {
    val sessionID: String
    fun getCurrentUser(): CurrentUserEntity
    val currentUserShort: AgentShortEntity
    val currentUserID: String
    /**
     * The result is nullable, so callers must handle a connection attempt that yields no
     * XmppConnectionResult.
     */
    suspend fun connectToXmpp(listener: XmppServiceListener): XmppConnectionResult?
    fun disconnectFromXmpp()
    fun checkForServiceDeskAccess(): Boolean
    fun removeListeners()
    fun doXmppReconnect()
    suspend fun sendLogoutRequest()
    fun clearLocalCache()
    fun clearProfile()
    /**
     * Both call and auto default to false, so setStatus(status) passes false for both. The
     * returned presence may be null.
     */
    suspend fun setStatus(status: XmppStatus, call: Boolean = false, auto: Boolean = false): AgentPresence?
    suspend fun setUpdatedStatusInfo(status: XmppStatus)
    suspend fun sendAuthStatus(lastStatus: XmppStatus, nssLastStatus: XmppStatus)
    /**
     * Every profile field is nullable. Avatar crop data arrives as a top-left coordinate pair plus
     * a size, and removeAvatar is the only required argument.
     */
    suspend fun savePrivateData(
        name: String?, surname: String?, lastName: String?, post: String?, email: String?, phone: String?, birthday: String?, allowSearchMe: Boolean?, hideInfo: Boolean?,
        avatarPart: MultipartBody.Part?, avatarMD5: String?, avatarPreviewTopLeft: Pair<Int, Int>?, avatarPreviewSize: Int?, removeAvatar: Boolean
    )

    fun saveHiddenConferencesState(checked: Boolean)
    fun saveBirthdayNotificationsDays(days: Int)
    fun getApplicationPreferences(): CurrentUserApplicationPreferenceEntity
    suspend fun changePassword(currentPasswordHash: String, newPassword: String)
    fun updateDataFromAgentUpdate(isEmailVerified: Boolean, hideInfo: Boolean, allowSearch: Boolean)
    fun updateUserInfo(counterpartUpdate: CounterpartUpdate)
    val secondsToEdit: Int
    /**
     * This is the only var in the contract, so implementations must support both reading and
     * writing this flag.
     */
    var windowsIconCacheResetFlag: Boolean
    val accessToVcs: Boolean

    suspend fun getActiveSessions(): List<ActiveSessionEntity>
    suspend fun deleteSessions(token: String?)

    suspend fun getCurrentUserSessionInfo(): ActiveSessionEntity?
    suspend fun updateCurrentUserSessionTime(newTime: String? = null)

    /**
     * The list itself may be null, not just empty.
     */
    fun getCurrentUserExternalAccountsInfo(): List<ExternalAccountEntity>?
    suspend fun linkPortal1C(code: String): String?
    suspend fun unlinkAccount(account: ExternalAccountEntity): Int

    val accessToBusinessContacts: Boolean
}
