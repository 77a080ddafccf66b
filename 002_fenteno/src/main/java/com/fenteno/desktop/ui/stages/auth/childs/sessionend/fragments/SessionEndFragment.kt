/*
 * Shows the SESSION_ENDED_FRAGMENT screen of the auth stage. Once it is displayed, it has
 * SessionEndController correct focus. Its two click handlers pass control to the navigator, which
 * either closes the app or goes back to auth with the stored authCredential.
 */
package com.fenteno.desktop.ui.stages.auth.childs.sessionend.fragments

import com.fenteno.desktop.base.ui.stages.models.AuthCredential
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.auth.childs.sessionend.controllers.SessionEndController
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator

class SessionEndFragment(
    private val rootFragment: AuthFragment,
    private val navigator: IAuthFragmentNavigator
) : AppBaseFragment<SessionEndController, AuthFragment>() {

    companion object {
        private const val TAG = "SessionLimitFragment"
    }

    override val controller = SessionEndController(this)
    override val nameFragment = "SESSION_ENDED_FRAGMENT"


    /**
     * Null unless the caller sets it before the screen is used; onRepeatClick forwards it as is,
     * null included.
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
