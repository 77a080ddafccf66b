/*
 * Backs the session-end notice. Its controller forwards the two buttons here: close asks the
 * navigator to close the app, and repeat navigates back to authentication with whatever credential
 * is stored. The navigator comes through the assisted Factory and the other services are injected.
 */
package com.fenteno.desktop.auth.childs.sessionend.fragments

import com.fenteno.desktop.auth.childs.sessionend.controllers.SessionEndController
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.stages.models.AuthCredential
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@Suppress("Unused")
class SessionEndFragment @AssistedInject constructor(@Assisted private val navigator: IAuthFragmentNavigator,
                                                     localeService: ILocale,
                                                     logService: ILogService)
    : BaseFragment<SessionEndController>() {

    //Factory
    @AssistedFactory
    interface Factory {
        fun create(navigator: IAuthFragmentNavigator): SessionEndFragment
    }

    // companion object inside class
    companion object {
        private const val TAG = "SessionLimitFragment"
    }

    //Other
    override var logService: ILogService = logService
    override val controller = SessionEndController(this, localeService)

    //region Properties

    override val nameFragment: String
        get() = "SESSION_ENDED_FRAGMENT"

    /**
     * Nothing in this class sets it. If it stays null, navigateToAuth is called with null.
     */
    var authCredential: AuthCredential? = null

    //endregion

    //region Override

    override fun onAfterShow() {
        super.onAfterShow()

        // Called after super.onAfterShow, so the focus request targets the form that has just been
        // shown.
        controller.correctFocus()
    }

    //endregion

    //region Public

    fun onCloseClick() {
        navigator.closeApp()
    }

    fun onRepeatClick() {
        navigator.navigateToAuth(authCredential)
    }

    //endregion
}
