/*
 * Exposes the current user's profile operations by passing calls to the current-user and agent
 * repositories, adding checks and derived values along the way. Each profile edit goes through the
 * same savePrivateData repository call. The edit methods pass null for every field except the one
 * being set. When an avatar image is given, it becomes a multipart body, an md5 value, a top-left
 * offset and the side of a centered square. Password changes pass two stages of checks before
 * reaching the repository. Support-level text comes from the agent's counterpart entity and
 * localized strings.
 */
package com.fenteno.desktop.domain.domain.interactors.profile

import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.commonutils.sha256
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.exceptions.ProfileException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.imageloader.utils.md5
import com.fenteno.desktop.services.locale.ILocale

import java.awt.image.BufferedImage

import javax.inject.Inject

import okhttp3.MultipartBody

import org.joda.time.DateTime

class ProfileInteractor @Inject constructor(
    private val context: IApplicationContext,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val localeService: ILocale
) : IProfileInteractor {

    /**
     * A getter, so every access asks the repository again; the properties and methods below that
     * use userProfile each read it fresh.
     */
    override val userProfile get() =
        currentUserRepository.getCurrentUser()

    /**
     * Both the application-wide flag and the user's own flag must be true.
     */
    override val isAccessToRemoteByCode get() =
        context.enableAnonRDA && userProfile.accessToRemoteByCode

    /**
     * Depends only on the two context flags, never on the current user.
     */
    override val isAccessToPageRemoteByCode get() =
        context.enableAnonRDA && context.availableAnonRda

    override suspend fun changeStatus(status: XmppStatus) {
        currentUserRepository.setStatus(status)
    }

    override suspend fun updateStatusInfo() {
        // Reads the status from the current user's session info and hands it back to the
        // repository as the updated status info.
        currentUserRepository.setUpdatedStatusInfo(currentUserRepository.getCurrentUser().agentEntity.sessionInfoEntity.getXmppStatus())
    }

    override suspend fun saveSearchAvailability(checked: Boolean) {
        // Only the eighth position, search availability, carries a value. The last argument sits
        // where removeAvatar goes in the call below, so false is passed for it.
        currentUserRepository.savePrivateData(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            checked,
            null,
            null,
            null,
            null,
            null,
            false
        )
    }

    override suspend fun saveHidePersonalData(checked: Boolean) {
        // Same shape as saveSearchAvailability, but the value goes in the ninth position,
        // hideInfo.
        currentUserRepository.savePrivateData(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            checked,
            null,
            null,
            null,
            null,
            false
        )
    }

    override suspend fun savePrivateData(
        name: String?,
        surname: String?,
        lastName: String?,
        post: String?,
        email: String?,
        phone: String?,
        birthday: String?,
        allowSearchMe: Boolean?,
        hideInfo: Boolean?,
        avatar: BufferedImage?,
        removeAvatar: Boolean
    ) {
        // A null avatar makes all four avatar arguments null. For an 800x600 image, the offset is
        // (100, 0) and the side is 600.
        currentUserRepository.savePrivateData(
            name,
            surname,
            lastName,
            post,
            email,
            phone,
            birthday,
            allowSearchMe,
            hideInfo,
            avatar?.let { ImageUtils.getMultipartBodyFromBufferedImage(avatar, "avatar") },
            avatar?.let { avatar.md5() },
            avatar?.let {getLeftTopAvatar(avatar)},
            avatar?.let {
                // The square's side is the smaller dimension, so the crop always fits inside the
                // image.
                if(avatar.height < avatar.width)
                    avatar.height
                else
                    avatar.width
            },
            removeAvatar
        )
    }

    // смещение левого верхнего угла квадратной области по центру изображения
    private fun getLeftTopAvatar(bitmap: BufferedImage): Pair<Int, Int> {
        // Integer division centers the square on the longer axis. For 800x600, 400 - 300 gives
        // (100, 0); for 600x800 the result is (0, 100); a square image gives (0, 0).
        return if (bitmap.width > bitmap.height)
            Pair(bitmap.width / 2 - bitmap.height / 2, 0)
        else
            Pair(0, bitmap.height / 2 - bitmap.width / 2)
    }


    override suspend fun validateAndChangePassword(
        currentPassword: String,
        newPassword: String,
        confirmation: String
    ) {
        // First stage: record which fields are empty so the exception can flag each one, not just
        // the first.
        val emptyCurrentPassword = currentPassword.isEmpty()
        val emptyNewPassword = newPassword.isEmpty()
        val emptyConfirmation = confirmation.isEmpty()

        // проверяем пустые поля
        if (emptyCurrentPassword || emptyNewPassword || emptyConfirmation) {
            throw ProfileException(
                emptyCurrentPassword = emptyCurrentPassword,
                emptyNewPassword = emptyNewPassword,
                emptyConfirmation = emptyConfirmation
            )
        }

        // проверяем правильность ввода пароля
        val shortNewPassword = newPassword.length < 6
        // Compared only after all three fields are known to be non-empty; the empty flags passed
        // again below are therefore all false.
        val confirmationDoesNotMatchPassword = newPassword != confirmation
        // Catches whitespace-only passwords that pass the length check, such as six spaces.
        val blankPassword = newPassword.isBlank() == true

        if (shortNewPassword || confirmationDoesNotMatchPassword || blankPassword) {
            throw ProfileException(
                emptyCurrentPassword = emptyCurrentPassword,
                emptyNewPassword = emptyNewPassword,
                emptyConfirmation = emptyConfirmation,
                shortNewPassword = shortNewPassword,
                confirmationDoesNotMatchPassword = confirmationDoesNotMatchPassword,
                blankPassword = blankPassword
            )
        }

        // The current password is sent as its sha256 hash while the new password is passed as
        // entered.
        currentUserRepository.changePassword(
            currentPassword.sha256(),
            newPassword
        )
    }

    /**
     * Counts sessions for the id of the profile read at call time.
     */
    override fun getCurrentUserSessionCount() =
        agentRepository.getSessionsCount(userProfile.id)

    override suspend fun terminateSession() {
        currentUserRepository.sendLogoutRequest()
    }

    override fun clearLocalCache() = currentUserRepository.clearLocalCache()
    override fun clearProfile() {
        currentUserRepository.clearProfile()
    }

    /**
     * A null agent id returns an empty string without any repository lookup.
     */
    override fun getItsInfo(agentId: String?): String {
        return agentId?.let {
            getItsInfo(agentRepository.getAgent(it).counterpartEntity)
        } ?: ""
    }

    private fun getItsInfo(counterpart: CounterpartEntity): String {
        var itsInfo = ""
        // Counterparts with no serial number, or an empty one, get an empty string.
        if (counterpart.productSerialMainNumber.isNotNullOrEmpty()) {
            val now = DateTime()
            if (counterpart.itsLevel != ITSLevel.NONE) {
                // With a level other than NONE, a null itsTo matches neither branch, and neither
                // does an itsTo equal to now; both leave the text empty.
                if (counterpart.itsTo?.isBefore(now) == true) {
                    itsInfo = localeService.tr("chat.side_its_expired")
                } else {
                    if (counterpart.itsTo?.isAfter(now) == true) {
                        itsInfo = localeService.tr(
                            "app.till",
                            counterpart.itsTo!!.toString("dd.MM.yyyy")
                        )
                    }
                }
            } else {
                itsInfo = localeService.tr("chat.side_its_unavailable")
            }
        }
        return itsInfo
    }

    /**
     * A null agent id is treated as having no support level.
     */
    override fun getItsLevel(agentId: String?): ITSLevel {
        return agentId?.let {
            agentRepository.getAgent(it).counterpartEntity.itsLevel
        } ?: ITSLevel.NONE
    }

    /**
     * Only Windows ever needs the reset, and only until riseWindowsIconCacheResetFlag has set the
     * repository flag.
     */
    override fun isWindowsIconCacheNeedReset(): Boolean {
        if (context.os != IApplicationContext.OS.WINDOWS)
            return false

        return !currentUserRepository.windowsIconCacheResetFlag
    }

    override fun riseWindowsIconCacheResetFlag() {
        currentUserRepository.windowsIconCacheResetFlag = true
    }


    override fun getExternalAccounts(): List<ExternalAccountEntity>? {
        return currentUserRepository.getCurrentUserExternalAccountsInfo()
    }

    override suspend fun linkPortal1C(code: String): String? {
        return currentUserRepository.linkPortal1C(code)
    }

    override suspend fun unlinkAccount(account: ExternalAccountEntity): Int? {
        return currentUserRepository.unlinkAccount(account)
    }

    override fun getAccessToBusinessContacts(): Boolean {
        return currentUserRepository.accessToBusinessContacts
    }

}
