/*
 * Screen for a session conflict during auth. Log-out wipes the local profile data and goes back to
 * auth, while return finishes early authorization and opens the main screen. The controller builds
 * the view and forwards button clicks to these two methods.
 */
package com.fenteno.desktop.auth.childs.anothersession.fragments

import com.fenteno.desktop.auth.childs.anothersession.controllers.AnotherSessionController
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

/**
 * The navigator is supplied through Factory.create, and the other dependencies come from the
 * injection graph.
 */
class AnotherSessionFragment @AssistedInject constructor(
    @Assisted private val navigator: IAuthFragmentNavigator,
    private val profileInteractor: IProfileInteractor,
    private val authInteractor: IAuthInteractor,
    override var logService: ILogService,
    localeService: ILocale,
) : BaseFragment<AnotherSessionController>() {
    override val controller = AnotherSessionController(this, localeService)
    override val nameFragment: String
        get() = "ANOTHER_SESSION_FRAGMENT"

    /**
     * Focus is moved only after the base show handling has run.
     */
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
        // navigateToMain runs only after handleEarlyAuthorization completes, so if that call
        // throws, no navigation happens.
        launch {
            authInteractor.handleEarlyAuthorization()
            navigator.navigateToMain()
        }
    }

    @AssistedFactory
    interface Factory {

        fun create(@Assisted navigator: IAuthFragmentNavigator): AnotherSessionFragment
    }
}
