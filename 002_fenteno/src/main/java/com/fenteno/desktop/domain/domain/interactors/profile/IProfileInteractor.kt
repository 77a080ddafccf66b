/*
 * Declares the profile operations of the current user: reading the profile and agent records,
 * status changes, saving personal data and the avatar, password change, session termination, cache
 * clearing, ITS level data and external account links. Saves, status and password changes, session
 * termination, account linking and getCurrentUserShortEntity are suspend functions and must run in
 * a coroutine.
 */
package com.fenteno.desktop.domain.domain.interactors.profile

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.app.entities.ParameterEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.XmppStatus

import java.awt.image.BufferedImage

interface IProfileInteractor {

    fun getListCounterpartParametersEntities(counterpartId: String): List<ParameterEntity>

    fun getUserProfile(): CurrentUserEntity

    suspend fun getCurrentUserShortEntity(): AgentShortEntity?

    fun getCurrentUserEntity(): AgentEntity

    fun getCurrentUserId(): String

    fun isAccessToRemoteByCode(): Boolean

    fun isAccessToPageRemoteByCode(): Boolean

    suspend fun changeStatus(status: XmppStatus)

    suspend fun updateStatusInfo()
    suspend fun saveSearchAvailability(checked: Boolean)

    suspend fun saveHidePersonalData(checked: Boolean)

    /**
     * removeAvatar is the only non-nullable argument, so every caller must state explicitly
     * whether the avatar is removed.
     */
    suspend fun savePrivateData(
        name: String?, surname: String?, lastName: String?,
        post: String?, email: String?, phone: String?,
        birthday: String?, allowSearchMe: Boolean?, hideInfo: Boolean?,
        avatar: BufferedImage?, removeAvatar: Boolean
    )

    suspend fun validateAndChangePassword(
        currentPassword: String, newPassword: String,
        confirmation: String
    )

    fun getCurrentUserSessionCount(): Int

    suspend fun terminateSession()

    fun clearLocalCache()

    fun clearProfile()

    fun getItsInfo(agentId: String?): String

    /**
     * agentId defaults to null, so callers may omit it; in ProfileInteractor a null agentId yields
     * ITSLevel.NONE without any lookup.
     */
    fun getItsLevel(agentId: String? = null): ITSLevel

    fun isWindowsIconCacheNeedReset(): Boolean

    fun riseWindowsIconCacheResetFlag()

    fun getExternalAccounts(): List<ExternalAccountEntity>?

    suspend fun linkPortal1C(code: String): String?

    suspend fun unlinkAccount(account: ExternalAccountEntity): Int?

    fun getAccessToBusinessContacts(): Boolean
}
