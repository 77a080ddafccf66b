/*
 * Implements IProfileInteractor by delegating to the current-user, agent and counterpart
 * repositories, using application context flags and a locale service for text. Most methods pass
 * straight through. The logic lives in three places: savePrivateData turns an avatar image into an
 * upload part, an md5 value and a centred square crop; validateAndChangePassword checks the fields
 * before sending the hashed current password; and the private getItsInfo builds a localized ITS
 * status line. Lookups for the current user take the ID from currentUserRepository.
 */
package com.fenteno.desktop.domain.domain.interactors.profile

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.app.entities.ParameterEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.commonutils.sha256
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.exceptions.ProfileException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.imageloader.utils.md5
import com.fenteno.desktop.services.locale.ILocale

import java.awt.image.BufferedImage

import javax.inject.Inject

import org.joda.time.DateTime

class ProfileInteractor @Inject constructor(
    private val context: IApplicationContext,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val localeService: ILocale
) : IProfileInteractor {

    override fun getListCounterpartParametersEntities(counterpartId: String): List<ParameterEntity>{
        return counterpartRepository.getCounterpart(counterpartId).parameters
    }

    override fun getUserProfile(): CurrentUserEntity {
        return currentUserRepository.currentUser
    }

    override suspend fun getCurrentUserShortEntity(): AgentShortEntity? {
        return agentRepository.getAgentShort(getCurrentUserId())
    }

    override fun getCurrentUserEntity(): AgentEntity {
        return agentRepository.getAgent(getCurrentUserId())
    }

    override fun getCurrentUserId(): String {
        return currentUserRepository.getCurrentUserId()
    }

    override fun isAccessToRemoteByCode(): Boolean {
        // Access needs both the context's enableAnonRDA switch and the profile flag; when the
        // switch is off, the profile is not read at all.
        return if (context.enableAnonRDA) getUserProfile().accessToRemoteByCode else false
    }

    override fun isAccessToPageRemoteByCode(): Boolean {
        // The same switch gates this result, but the second flag comes from the application
        // context rather than the profile.
        return if (context.enableAnonRDA) context.availableAnonRda else false
    }

    override suspend fun changeStatus(status: XmppStatus) {
        currentUserRepository.setStatus(status)
    }

    override suspend fun updateStatusInfo() {
        // Reads the current user's agent record and stores the XMPP status from its session info
        // back through the repository.
        currentUserRepository.setUpdatedStatusInfo(
            agentRepository.getAgent(currentUserRepository.getCurrentUserId()).sessionInfoEntity.getXmppStatus()
        )
    }

    override suspend fun saveSearchAvailability(checked: Boolean) {
        // Only isSearchMeChecked carries a value; every other field is null and removedAvatar is
        // false, so the general save call is reused for a single flag.
        currentUserRepository.savePrivateData(
            name = null, surname = null, secondName = null,
            jobTitle = null, email = null, phone = null, birthDay = null,
            isSearchMeChecked = checked, isHidePersonalData = null,
            imagePart = null, md5Avatar = null, crop_resize = null, cropPixelsSize = null,
            removedAvatar = false
        )
    }

    override suspend fun saveHidePersonalData(checked: Boolean) {
        // Same pattern as saveSearchAvailability, but only isHidePersonalData is set.
        currentUserRepository.savePrivateData(
            name = null, surname = null, secondName = null,
            jobTitle = null, email = null, phone = null, birthDay = null,
            isSearchMeChecked = null, isHidePersonalData = checked,
            imagePart = null, md5Avatar = null, crop_resize = null, cropPixelsSize = null,
            removedAvatar = false
        )
    }

    override suspend fun savePrivateData(
        name: String?, surname: String?, lastName: String?,
        post: String?, email: String?, phone: String?,
        birthday: String?, allowSearchMe: Boolean?, hideInfo: Boolean?,
        avatar: BufferedImage?, removeAvatar: Boolean
    ) {
        // Without an avatar, all four derived values are null and only the text fields, flags and
        // removeAvatar reach the repository.
        val avatarPart = avatar?.let {
            ImageUtils.getMultipartBodyFromBufferedImage(it, "avatar")
        }
        // dstSize holds the md5 of the image and is passed in the repository's md5Avatar slot.
        val dstSize = avatar?.let { md5(it) }
        val leftTopImage: Pair<Int, Int>? = avatar?.let { getLeftTopAvatar(it) }
        // The crop side is the shorter edge: an 800x600 image gives 600, and a square image gives
        // its own side.
        val cropPixelSize: Int? = avatar?.let {
            if (it.height < it.width) it.height else it.width
        }

        // The arguments are positional, so their order must match the repository's: lastName fills
        // secondName, post fills jobTitle, dstSize fills md5Avatar and leftTopImage fills
        // crop_resize.
        currentUserRepository.savePrivateData(
            name, surname, lastName, post,
            email, phone, birthday, allowSearchMe,
            hideInfo, avatarPart, dstSize, leftTopImage,
            cropPixelSize, removeAvatar
        )
    }

    // Top-left corner of the centred square crop
    private fun getLeftTopAvatar(bitmap: BufferedImage) =
        if (bitmap.width > bitmap.height) {
            // For an 800x600 image, 400 - 300 = 100, giving (100, 0); the 600-pixel square then
            // spans x 100 to 699.
            bitmap.width / 2 - bitmap.height / 2 to 0
        } else {
            // Portrait and square images start at x = 0; a 600x800 image gives y = 400 - 300 =
            // 100, and a square image gives (0, 0).
            0 to bitmap.height / 2 - bitmap.width / 2
        }


    override suspend fun validateAndChangePassword(
        currentPassword: String, newPassword: String,
        confirmation: String
    ) {
        // Empty fields are reported first and on their own: this ProfileException carries only the
        // three emptiness flags, so the length and match checks run only when all three fields are
        // filled.
        val isEmptyCurrentPass = currentPassword.isEmpty()
        val isEmptyNewPass = newPassword.isEmpty()
        val isEmptyConfirmation = confirmation.isEmpty()
        if (isEmptyCurrentPass || isEmptyNewPass || isEmptyConfirmation) {
            throw ProfileException(isEmptyCurrentPass, isEmptyNewPass, isEmptyConfirmation)
        }
        // Length counts characters: five fail and six pass. A new password of six spaces passes
        // the emptiness and length checks, so isBlankNewPass is what rejects it.
        val isTooShortNewPass = newPassword.length < 6
        val isNoMatchConfirmationPass = newPassword != confirmation
        val isBlankNewPass = newPassword.isBlank()
        if (isTooShortNewPass || isNoMatchConfirmationPass || isBlankNewPass) {
            // All second-stage flags are computed before throwing, so one exception reports every
            // failed rule; the three emptiness flags are always false at this point.
            throw ProfileException(
                isEmptyCurrentPass, isEmptyNewPass, isEmptyConfirmation,
                isTooShortNewPass, isNoMatchConfirmationPass,
                isBlankNewPass
            )
        }
        // Only the current password is hashed with sha256 here; the new password is passed as
        // entered.
        currentUserRepository.changePassword(currentPassword.sha256(), newPassword)
    }

    override fun getCurrentUserSessionCount(): Int {
        return agentRepository.getSessionsCount(currentUserRepository.getCurrentUserId())
    }

    override suspend fun terminateSession() {
        currentUserRepository.sendLogoutRequest()
    }

    override fun clearLocalCache() {
        currentUserRepository.clearLocalCache()
    }

    override fun clearProfile() {
        currentUserRepository.clearProfile()
    }

    override fun getItsInfo(agentId: String?): String {
        return agentId?.let {
            // A null agentId returns an empty string without touching the repository; otherwise
            // the agent's counterpart goes to the private overload below.
            getItsInfo(agentRepository.getAgent(agentId).counterpartEntity)
        } ?: ""
    }

    override fun getItsLevel(agentId: String?): ITSLevel {
        return agentId?.let {
            // A null agentId gives ITSLevel.NONE, which matches the default argument declared on
            // the interface.
            agentRepository.getAgent(agentId).counterpartEntity.itsLevel
        } ?: ITSLevel.NONE
    }

    override fun isWindowsIconCacheNeedReset(): Boolean {
        // Off Windows a reset is never needed; on Windows it is needed until
        // riseWindowsIconCacheResetFlag stores true.
        if (context.os != IApplicationContext.OS.WINDOWS)
            return false
        return !currentUserRepository.getWindowsIconCacheResetFlag()
    }

    override fun riseWindowsIconCacheResetFlag() {
        // This class never sets the flag back to false, so once raised,
        // isWindowsIconCacheNeedReset stays false.
        currentUserRepository.setWindowsIconCacheResetFlag(true)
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
        return currentUserRepository.getAccessToBusinessContacts()
    }

    private fun getItsInfo(counterpart: CounterpartEntity): String {
        // The result stays empty when the main serial number is null or empty, and also when a
        // level is set but itsTo is null or equal to the current instant, since neither isBefore
        // nor isAfter holds then.
        var strItsInfo = ""
        if (counterpart.productSerialMainNumber.isNotNullOrEmpty()) {
            val currentDate = DateTime()
            // With a serial number and level NONE, the unavailable text is returned; any other
            // level depends on itsTo.
            if (counterpart.itsLevel != ITSLevel.NONE) {
                val itsToDate = counterpart.itsTo
                if (itsToDate != null && itsToDate.isBefore(currentDate)) {
                    strItsInfo = localeService.tr("chat.side_its_expired")
                } else if (itsToDate != null && itsToDate.isAfter(currentDate)) {
                    // A future end date is formatted as dd.MM.yyyy, which pads the day and month
                    // to two digits.
                    strItsInfo = localeService.tr("app.till", itsToDate.toString("dd.MM.yyyy"))
                }
            } else {
                strItsInfo = localeService.tr("chat.side_its_unavailable")
            }
        }
        return strItsInfo
    }
}
