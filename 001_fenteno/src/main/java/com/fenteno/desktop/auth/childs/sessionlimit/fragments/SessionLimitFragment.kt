/*
 * The session-limit screen of the auth flow, built through a Dagger assisted factory: the caller
 * passes the navigator, and the locale and log services are injected. It makes its own
 * SessionLimitController from itself and the locale service, and asks that controller to correct
 * focus once it is shown. Close asks the navigator to close the app. Repeat goes back to auth with
 * the stored credential.
 */
package com.fenteno.desktop.auth.childs.sessionlimit.fragments

import com.fenteno.desktop.auth.childs.sessionlimit.controllers.SessionLimitController
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.stages.models.AuthCredential
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class SessionLimitFragment @AssistedInject constructor(
    @Assisted private val navigator: IAuthFragmentNavigator,
    localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<SessionLimitController>() {
    override val controller: SessionLimitController = SessionLimitController(this, localeService)
    /**
     * Stays null unless assigned from outside; onRepeatClick passes it unchanged, possibly null,
     * to navigateToAuth.
     */
    var authCredential: AuthCredential? = null

    override val nameFragment: String get() {
        return "SESSION_LIMIT_FRAGMENT"
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // Runs after the base class's show handling, so focus is corrected only once the view is
        // shown.
        controller.correctFocus()
    }

    @AssistedFactory
    interface Factory {
        fun create(navigator: IAuthFragmentNavigator): SessionLimitFragment
    }

    fun onCloseClick() {
        navigator.closeApp()
    }

    fun onRepeatClick() {
        navigator.navigateToAuth(authCredential)
    }

    companion object {
        private const val TAG = "SessionLimitFragment"
    }
}
