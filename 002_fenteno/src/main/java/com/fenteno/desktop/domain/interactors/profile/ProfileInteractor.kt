/*
 * Implements IProfileInteractor mostly by forwarding to ICurrentUserRepository and
 * IAgentRepository, and keeps no state beyond its injected dependencies. It adds its own logic in
 * a few places. Code-based remote access is gated on the ApplicationContext anonymous-RDA switch.
 * Password input is validated locally before the current password is hashed. An avatar is turned
 * into a multipart body, an MD5 and a centered square crop before the profile write. The two
 * single-flag privacy savers reuse the repository's full savePrivateData call.
 */
package com.fenteno.desktop.domain.interactors.profile

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.utils.md5
import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.ExternalAccountEntity
import com.fenteno.desktop.domain.exceptions.ProfileException
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.model.ProfileInfoModel
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.sha256
import java.awt.image.BufferedImage

class ProfileInteractor(
    private val context: ApplicationContext,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val xmppService: XmppService
) : IProfileInteractor {

    override fun getUserProfile(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override fun isAccessToRemoteByCode(): Boolean {
        // Both conditions must hold. With the context switch off the result is false and the user
        // profile is not read at all.
        return if (context.getEnableAnonRDA()){
            getUserProfile().getAccessToRemoteByCode()
        } else {
            false
        }
    }

    override suspend fun changeStatus(status: XmppStatus) {
        currentUserRepository.setStatus(status)
    }

    override suspend fun updateStatusInfo() {
        // Reads the status stored in the current user's session info and hands that same value
        // back to setUpdatedStatusInfo, so no new status is chosen here.
        currentUserRepository.setUpdatedStatusInfo(currentUserRepository.getCurrentUser().getAgentEntity().getSessionInfoEntity().getXmppStatus())
    }

    override suspend fun saveSearchAvailability(checked: Boolean) {
        // Positional call filling the repository's 14 parameters. The eighth (isAllowSearchMe in
        // the named call below) gets checked, the last (removeAvatar) gets false, and every other
        // slot gets null.
        currentUserRepository.savePrivateData(
            null, null, null, null, null, null, null,
            checked,
            null, null, null, null, null,
            false
        )
    }

    override suspend fun saveHidePersonalData(checked: Boolean) {
        // Same 14-slot call shifted by one: checked lands in the ninth slot, isHideMyInfo, with
        // all other slots null and removeAvatar false.
        currentUserRepository.savePrivateData(
            null, null, null, null, null, null, null, null,
            checked,
            null, null, null, null,
            false
        )
    }

    /**
     * Every avatar-derived argument (the multipart body named avatar, the MD5, the crop origin and
     * the crop side) is null when avatar is null. removeAvatar is passed on unchanged either way.
     */
    override suspend fun savePrivateData(userProfileModel: ProfileInfoModel, avatar: BufferedImage?, removeAvatar: Boolean) {
        currentUserRepository.savePrivateData(
            name = userProfileModel.getFirstName().getValue(),
            patronymic = userProfileModel.getSurname().getValue(),
            fullName = userProfileModel.getLastName().getValue(),
            position = userProfileModel.getPost().getValue(),
            email = userProfileModel.getEmail().getValue(),
            phone = userProfileModel.getPhone().getValue(),
            birthday = userProfileModel.getBirthday().getValue(),
            isAllowSearchMe = userProfileModel.getBusinessContactsAllowSearchMe().getValue(),
            isHideMyInfo = userProfileModel.getBusinessContactsHideMyInfo().getValue(),
            avatarImage = if (avatar != null)
                ImageUtils.getMultipartBodyFromBufferedImage(avatar, "avatar")
            else
                null,
            actualAvatar = if (avatar != null)
                md5(avatar)
            else
                null,
            avatar?.let { getLeftTopAvatar(it) },
            avatar?.let {
                // The crop side is the shorter dimension, so the square always fits inside the
                // image: both 800x600 and 600x800 give 600.
                if (it.height < it.width)
                    it.height
                else
                    it.width
            },
            removeAvatar
        )
    }

    // Top-left corner of the centered square cut from the image
    private fun getLeftTopAvatar(bitmap: BufferedImage): Pair<Int, Int> {
        // Centers along the longer axis with integer division. 800x600 gives (400 - 300, 0) =
        // (100, 0), and 600x800 gives (0, 100). A square image takes the else branch and gives (0,
        // 0).
        return if (bitmap.width > bitmap.height)
            bitmap.width / 2 - bitmap.height / 2 to 0
        else
            0 to bitmap.height / 2 - bitmap.width / 2
    }

    override suspend fun validateAndChangePassword(currentPassword: String, newPassword: String, confirmation: String) {
        // Validation runs in two stages. If any field is empty, the exception carries only the
        // empty flags, and the length, match and blank checks are skipped.
        val isEmptyCurrentPass = currentPassword.isEmpty()
        val isEmptyNewPass = newPassword.isEmpty()
        val isEmptyConfirmPass = confirmation.isEmpty()
        if (isEmptyCurrentPass || isEmptyNewPass || isEmptyConfirmPass) {
            throw ProfileException(
                isEmptyCurrentPass = isEmptyCurrentPass,
                isEmptyNewPass = isEmptyNewPass,
                isEmptyConfirmPass = isEmptyConfirmPass
            )
        } else {
            // Reached only with three non-empty inputs, so the empty flags passed on are all
            // false. Several flags may be set at once: "12345" with confirmation "1234" is both
            // too short and mismatched. Six spaces pass the length check but fail isBlank.
            val isPassTooShort = newPassword.length < 6
            val isPassAndConfirmNotSame = newPassword != confirmation
            val isPassIsSpace = newPassword.isBlank()
            if (isPassTooShort || isPassAndConfirmNotSame || isPassIsSpace) {
                throw ProfileException(
                    isEmptyCurrentPass = isEmptyCurrentPass,
                    isEmptyNewPass = isEmptyNewPass,
                    isEmptyConfirmPass = isEmptyConfirmPass,
                    isPasswordTooShort = isPassTooShort,
                    isPasswardAndConfirmNotSame = isPassAndConfirmNotSame,
                    isPasswordIsSpace = isPassIsSpace
                )
            } else {
                // Only the current password goes through sha256(); newPassword is handed to the
                // repository as entered.
                currentUserRepository.changePassword(
                    currentPassword = currentPassword.sha256(),
                    newPassword = newPassword
                )
            }
        }
    }


    override fun getCurrentUserSessionCount(): Int {
        return agentRepository.getSessionsCount(currentUserRepository.getCurrentUser().getId())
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

    override fun getItsLevel(agentId: String?): ITSLevel {
        // A null agentId short-circuits to NONE; otherwise the level comes from the agent's
        // counterpart entity.
        return if (agentId != null)
            agentRepository.getAgent(agentId).getCounterpartEntity().getItsLevel()
        else
            ITSLevel.NONE
    }

    override fun isWindowsIconCacheNeedReset(): Boolean {
        // Always false off Windows. On Windows it is true until riseWindowsIconCacheResetFlag
        // stores true, and false after that.
        return if (context.getOs() == OSContext.OS.WINDOWS)
            !currentUserRepository.getWindowsIconCacheResetFlag()
        else
            false
    }

    override fun riseWindowsIconCacheResetFlag() {
        currentUserRepository.setWindowsIconCacheResetFlag(true)
    }

    override fun getExternalAccounts(): List<ExternalAccountEntity>? {
        // Passes the repository's nullable list through unchanged; null is not turned into an
        // empty list.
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

}
