/*
 * Declares the profile operations: reading the current user, status changes, privacy flags,
 * profile and avatar saving, password change, sessions, cache clearing, ITS level lookup, the
 * Windows icon-cache flag and external account links. Most mutating calls suspend and must run in
 * a coroutine. ProfileInteractor below implements it.
 */
package com.fenteno.desktop.domain.interactors.profile

import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.ExternalAccountEntity
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.model.ProfileInfoModel
import java.awt.image.BufferedImage

interface IProfileInteractor {

    fun getUserProfile(): CurrentUserEntity

    fun isAccessToRemoteByCode(): Boolean

    suspend fun changeStatus(status: XmppStatus)

    suspend fun updateStatusInfo()

    suspend fun saveSearchAvailability(checked: Boolean)

    suspend fun saveHidePersonalData(checked: Boolean)

    suspend fun savePrivateData(
        userProfileModel: ProfileInfoModel,
        avatar: BufferedImage?,
        removeAvatar: Boolean
    )

    suspend fun validateAndChangePassword(currentPassword: String, newPassword: String, confirmation: String)

    fun getCurrentUserSessionCount(): Int

    suspend fun terminateSession()

    fun clearLocalCache()

    fun clearProfile()

    /**
     * agentId defaults to null, so callers may omit it. ProfileInteractor then returns
     * ITSLevel.NONE without a repository lookup.
     */
    fun getItsLevel(agentId: String? = null): ITSLevel

    fun isWindowsIconCacheNeedReset(): Boolean

    fun riseWindowsIconCacheResetFlag()

    fun getExternalAccounts(): List<ExternalAccountEntity>?

    suspend fun linkPortal1C(code: String): String?

    suspend fun unlinkAccount(account: ExternalAccountEntity): Int?

    fun getAccessToBusinessContacts(): Boolean

}
