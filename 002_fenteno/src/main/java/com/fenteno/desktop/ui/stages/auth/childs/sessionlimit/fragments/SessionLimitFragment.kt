/*
 * Hosts the session-limit screen of the auth stage and owns SessionLimitController, which calls
 * back into its click handlers. After display it asks the controller to focus the repeat button.
 * Close goes to navigator.closeApp, and repeat returns to auth through navigator.navigateToAuth
 * with the stored authCredential.
 */
package com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.stages.models.AuthCredential
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.controllers.SessionLimitController
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator

import javax.inject.Inject

class SessionLimitFragment(
    private val rootFragment: AuthFragment,
    private val navigator: IAuthFragmentNavigator
) : AppBaseFragment<SessionLimitController, AuthFragment>() {

    companion object {
        private const val TAG = "SessionLimitFragment"
    }

    /**
     * Runs before the controller property below, because Kotlin initialises in declaration order,
     * so profileInteractor is injected before SessionLimitController is constructed.
     */
    init {
        ConnectApplication.getLogicComponent().inject(this)
    }

    override val controller: SessionLimitController = SessionLimitController(fragment = this)
    override val nameFragment = "SESSION_LIMIT_FRAGMENT"


    @Inject
    lateinit var profileInteractor: IProfileInteractor


    /**
     * Null unless the caller sets it; onRepeatClick passes it on unchanged, null included.
     */
    var authCredential: AuthCredential? = null

    override fun onAfterShow() {
        super.onAfterShow()
        controller.correctFocus()
    }


    /**
     * Пользователь нажал на кнопку закрыть
     */
    fun onCloseClick() {
        navigator.closeApp()
    }

    /**
     * Пользователь нажал на кнопку повторить
     */
    fun onRepeatClick() {
        navigator.navigateToAuth(authCredential = authCredential)
    }

}
