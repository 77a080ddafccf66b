/*
 * Handles the two choices on the another-session screen: log out, or return to the current
 * session. The controller is built in init after injection and calls back into onLogOutClick and
 * onReturnClick when its buttons are pressed.
 */
package com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.controllers.AnotherSessionController
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator

import javax.inject.Inject

import kotlinx.coroutines.launch

class AnotherSessionFragment(private val navigator: IAuthFragmentNavigator) : AppBaseFragment<AnotherSessionController, AuthFragment>() {
    private val controller: AnotherSessionController

    @Inject
    lateinit var profileInteractor: IProfileInteractor

    @Inject
    lateinit var authInteractor: IAuthInteractor

    init {
        ConnectApplication.logicComponent.inject(this)
        // The controller gets this fragment while the fragment is still in its constructor. The
        // controller's base constructor already builds the scene and sets the labels.
        controller = AnotherSessionController(this)
    }

    override fun getController(): AnotherSessionController {
        return controller
    }

    override fun getNameFragment(): String {
        return "ANOTHER_SESSION_FRAGMENT"
    }

    override fun onAfterShow() {
        super.onAfterShow()
        controller.correctFocus()
    }

    fun onLogOutClick() {
        profileInteractor.clearLocalCache()
        profileInteractor.clearProfile()
        navigator.navigateToAuth()
    }

    fun onReturnClick() {
        // Runs in the fragment's coroutine scope. Navigation to the main screen waits until
        // handleEarlyAuthorization has returned.
        launch {
            authInteractor.handleEarlyAuthorization()
            navigator.navigateToMain()
        }
    }
}
