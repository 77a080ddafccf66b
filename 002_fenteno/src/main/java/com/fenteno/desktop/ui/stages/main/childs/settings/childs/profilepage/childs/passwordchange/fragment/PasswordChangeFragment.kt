/*
 * Drives the password-change page inside the profile settings: wantNext runs validation through
 * the controller, puts the root page into its waiting state, submits the three passwords through
 * the profile interactor on the background dispatcher and returns to the info view on success.
 * Validation and HTTP failures are rethrown as a ProfileException for changing the password, and
 * any other exception is only logged. The controller lives from onBeforeShow to onAfterHide, and
 * the navigation guard from onAfterShow to onBeforeHide. Search words are built in init and
 * rebuilt on each locale change.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.exceptions.ProfileException
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.ui.custom.ValidationException
import com.fenteno.desktop.ui.custom.controls.field.textfields.PasswordTextFieldWithError
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.controller.PasswordChangeController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class PasswordChangeFragment(
    private val rootFragment: ProfilePageFragment,
    private val navigator: IMainWindowFragmentNavigator
) : BaseProfileFragment<PasswordChangeController, PasswordChangeFragment>() {
    override var controller: PasswordChangeController? = null

    override val searchWords = hashMapOf<String, String>()

    override fun wantPrev() = launch {
        rootFragment.showInfo()
    }

    override fun wantNext() = launch {
        // The header button is reset only when the change did not succeed
        var isPasswordChanged = false
        try {
            // Runs before setAwait, so a validation failure leaves the root page out of its
            // waiting state.
            controller?.validation()

            rootFragment.setAwait()

            val currentPassword = controller?.getCurrentPassword()
            val newPassword = controller?.getNewPassword()
            val confirmPassword = controller?.getConfirmPassword()

            // The passwords are read on the calling context first; only the interactor call moves
            // to bgDispatcher. If any of them is null, the call is skipped.
            withContext(bgDispatcher) {
                if (currentPassword != null &&
                    newPassword != null &&
                    confirmPassword != null) {
                    profileInteractor.validateAndChangePassword(
                        currentPassword,
                        newPassword,
                        confirmPassword,
                    )
                }
            }

            isPasswordChanged = true
            rootFragment.showInfo()
        } catch(e: ValidationException) {
            isPasswordChanged = false

            // A ProfileException thrown here or in the HTTP handler is not caught by the sibling
            // Exception handler below. It leaves the coroutine after finally has run.
            throw ProfileException(ProfileException.Type.CHANGING_PASSWORD)
        } catch (e: HttpException) {
            isPasswordChanged = false

            rootFragment.setInfoContainerEditMode()

            controller?.focusFirstField()

            // The first field is cast to PasswordTextFieldWithError so it can show the
            // invalid-password subtitle, be marked not valid and shake.
            controller?.getFirstField()?.let {
                it as PasswordTextFieldWithError

                it.setErrorSubtitle(tr("profile.error.subtitle_invalid_password"))
                it.setNotValid()
                it.shakeField()
            }

            throw ProfileException(ProfileException.Type.CHANGING_PASSWORD)
        } catch (e: Exception) {
            isPasswordChanged = false

            // Any other failure is logged without rethrowing; finally still resets the header
            // button.
            LogUtils.info(TAG,"Send new password failed")
        } finally {
            if (!isPasswordChanged) {
                rootFragment.setPasswordDefaultHeaderButtonState()
            }
        }
    }

    override fun onBeforeShow() {
        controller = PasswordChangeController(this)
    }

    override fun onAfterShow() {
        controller?.focusFirstField()
        // The guard answers whether navigation may go ahead. With all three fields empty it
        // returns true without asking. Otherwise it returns true for any dialog result other than
        // 1.
        navigator.setRequestNavigation {
            if (isPasswordsChanged()) {
                (navigator as IBasedNavigator).showBlockingDialog(
                    title = tr("modal_dialog.continue"),
                    subtitle = tr("modal_dialog.continue_changes"),
                    DialogButtonModel(tr("app.yes")),
                    DialogButtonModel(tr("app.no")),
                ) != 1
            } else {
                true
            }
        }
    }

    override fun onBeforeHide() {
        // Removes the guard before hiding, so it no longer checks this page's fields once another
        // page is shown.
        navigator.setRequestNavigation(null)
    }

    override fun onAfterHide() {
        // With the controller gone, isPasswordsChanged reads all three values as null and returns
        // false.
        controller = null
    }

    /**
     * Filled by the inject call in init; it is lateinit, so reading it before that call would
     * throw.
     */
    @Inject
    lateinit var profileInteractor: IProfileInteractor

    init {
        ConnectApplication.logicComponent.inject(this)

        createSearchWords()
    }

    /**
     * True when any of the three fields holds text. For example, typing only the confirm password
     * is enough to trigger the dialog.
     */
    private fun isPasswordsChanged() =
        !controller?.getCurrentPassword().isNullOrEmpty() ||
                !controller?.getNewPassword().isNullOrEmpty() ||
                !controller?.getConfirmPassword().isNullOrEmpty()

    override fun getNameFragment(): String = PasswordChangeFragment::class.java.name

    override fun onLocaleChange() {
        createSearchWords()
    }

    override fun createSearchWords() {
        // Cleared first so a rebuild after a locale change starts from an empty map.
        searchWords.clear()

        addToSearchWords(
            "newPasswordField_passwordChangeProfile",
            tr("profile.password_new_password"),
        )

        addToSearchWords(
            "confirmPasswordField_passwordChangeProfile",
            tr("profile.password_confirm_password"),
        )

        addToSearchWords(
            "currentPasswordField_passwordChangeProfile",
            tr("profile.password_current_password"),
        )
    }

    companion object {
        private const val TAG = "PasswordChangeFragment"
    }
}
