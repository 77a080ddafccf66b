/*
 * Runs the profile page step where the user changes their password. The controller is created
 * before the page is shown and set to null after it is hidden, and every field read goes through
 * it. While the page is visible, a navigation guard asks for confirmation if any password field
 * has text. wantNext validates the fields, marks the root fragment as waiting and calls the
 * interactor on the background dispatcher; every failure is rethrown as a ProfileException. Search
 * words link field ids to localized labels and are rebuilt when the locale changes.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.controls.field.textfields.PasswordTextFieldWithError
import com.fenteno.desktop.base.ui.exceptions.ValidationException
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.core.data.exceptions.ProfileException
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.controller.PasswordChangeController
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class PasswordChangeFragment @AssistedInject constructor(
    @Assisted private val rootFragment: ProfilePageFragment,
    @Assisted private val navigator: IBasedNavigator,
    private val profileInteractor: IProfileInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseProfileFragment<PasswordChangeController>() {

    override var controller: PasswordChangeController? = null

    override val nameFragment: String
        get() = javaClass.name

    /**
     * Filled by createSearchWords: each key is a field id and each value is that field's label in
     * the current locale.
     */
    override val searchWords = HashMap<String, String>()

    init {
        createSearchWords()
    }

    /**
     * Returns true if at least one of the three fields is non-empty. With no controller all three
     * values are null, so the result is false.
     */
    private fun isPasswordsChanged(): Boolean {
        val currentPassword = controller?.getCurrentPassword()
        val newPassword = controller?.getNewPassword()
        val confirmPassword = controller?.getConfirmPassword()

        return !currentPassword.isNullOrEmpty() || !newPassword.isNullOrEmpty() || !confirmPassword.isNullOrEmpty()
    }

    override fun onBeforeShow() {
        controller = PasswordChangeController(this, localeService)
    }

    override fun onAfterShow() {
        controller?.focusFirstField()
        // The guard's result decides whether navigation may go ahead. It stays installed until
        // onBeforeHide clears it.
        navigator.setRequestNavigation {
            if (isPasswordsChanged()) {
                val result = navigator.showBlockingDialog(
                    localeService.tr("modal_dialog.continue"), localeService.tr("modal_dialog.continue_changes"), *arrayOf(
                        DialogButtonModel(localeService.tr("app.yes")),
                        DialogButtonModel(localeService.tr("app.no")),
                    )
                )

                // Only a result of 1 blocks navigation; any other result from the dialog lets it
                // continue.
                result != 1
            } else {
                true
            }
        }
    }

    override fun onBeforeHide() {
        navigator.setRequestNavigation(null)
    }

    override fun onAfterHide() {
        // After this, isPasswordsChanged returns false and wantNext reads null field values.
        controller = null
    }

    override fun wantNext() = launch {
        // The header button is restored unless the password was changed
        var isPasswordChanged = false
        try {
            // Validation runs before setAwait, so invalid input fails before the root fragment is
            // marked as waiting.
            controller?.validation()
            rootFragment.setAwait()
            val currentPassword = controller?.getCurrentPassword()
            val newPassword = controller?.getNewPassword()
            val confirmPassword = controller?.getConfirmPassword()
            withContext(bgDispatcher) {
                // If any value is null, for example because the controller was cleared, the
                // interactor call is skipped.
                if (currentPassword != null && newPassword != null && confirmPassword != null) {
                    profileInteractor.validateAndChangePassword(currentPassword, newPassword, confirmPassword)
                }
            }
            isPasswordChanged = true
            rootFragment.showInfo()
        } catch (validationError: ValidationException) {
            isPasswordChanged = false
            throw ProfileException(ProfileException.Type.CHANGING_PASSWORD)
        } catch (httpExeption: HttpException) {
            isPasswordChanged = false
            rootFragment.setInfoContainerEditMode()
            controller?.focusFirstField()
            controller?.getFirstField()?.let {
                (it as PasswordTextFieldWithError).setErrorSubtitle(localeService.tr("profile.error.subtitle_invalid_password"))
                it.setNotValid()
                it.shakeField()
            }
            throw ProfileException(ProfileException.Type.CHANGING_PASSWORD)
        } catch (error: Exception) {
            isPasswordChanged = false
            logService.info(TAG, "Send new password failed");
            // ValidationException and HttpException are caught above, so this handles every other
            // failure. Cancellation is logged and then rethrown unchanged so the coroutine still
            // ends as cancelled, while other errors become a ProfileException.
            if (error is CancellationException) throw error
            throw ProfileException(ProfileException.Type.CHANGING_PASSWORD)
        } finally {
            // This runs on every exit path, so any failure or cancellation resets the header
            // button, and only a completed change leaves it as is.
            if (!isPasswordChanged) {
                rootFragment.setPasswordDefaultHeaderButtonState()
            }
        }
    }

    override fun wantPrev() = launch {
        rootFragment.showInfo()
    }

    override fun createSearchWords() {
        // Clearing first means a locale change replaces the labels instead of adding to them.
        searchWords.clear()
        addToSearchWords("newPasswordField_passwordChangeProfile", localeService.tr("profile.password_new_password"))
        addToSearchWords("confirmPasswordField_passwordChangeProfile", localeService.tr("profile.password_confirm_password"))
        addToSearchWords("currentPasswordField_passwordChangeProfile", localeService.tr("profile.password_current_password"))
    }

    override fun onLocaleChange() {
        createSearchWords()
    }

    /**
     * Dagger supplies the other constructor arguments, and the caller passes the root fragment and
     * the navigator.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootFragment: ProfilePageFragment,
            @Assisted navigator: IBasedNavigator
        ): PasswordChangeFragment
    }

    companion object {
        private const val TAG = "PasswordChangeFragment"
    }
}
