/*
 * Ties a join panel to one recipient ID. The controller's click calls joinTalk, which passes
 * recipientID to the injected call interactor. Locale changes are forwarded to the controller
 * after the base handling.
 */
package com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.controller.JoinPanelController
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import javax.inject.Inject

class JoinPanelFragment(val recipientID: String) : AppBaseFragment<JoinPanelController, MainWindowFragment>() {

    @Inject
    lateinit var callInteractor: ICallInteractor

    /**
     * This block runs before the controller property below is initialised, so callInteractor is
     * injected before any controller exists.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override val controller = JoinPanelController(this)

    override fun getNameFragment(): String = javaClass.name

    fun joinTalk() {
        callInteractor.joinConferenceTalk(recipientID)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()

        controller.onLocaleChange()
    }

}
