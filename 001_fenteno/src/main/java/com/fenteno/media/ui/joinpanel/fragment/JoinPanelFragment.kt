/*
 * Fragment for one recipient's join panel. It creates JoinPanelController, and when the controller
 * reports a click, it asks the call interactor to join the conference talk for recipientID.
 * Instances come from the assisted Factory, which supplies the recipient ID while Dagger supplies
 * the other dependencies.
 */
package com.fenteno.media.ui.joinpanel.fragment

import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.media.ui.joinpanel.controller.JoinPanelController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class JoinPanelFragment @AssistedInject constructor(
    @Assisted val recipientID: String,

    private val callInteractor: ICallInteractor,

    localeService: ILocale,
    override var logService: ILogService
): BaseFragment<JoinPanelController>() {
    override val nameFragment: String
        get() = this::class.java.name

    override val controller = JoinPanelController(
        fragment = this,
        localeService = localeService
    )

    fun joinTalk() {
        callInteractor.joinConferenceTalk(
            recipientID
        )
    }

    /**
     * Runs the base locale handling before refreshing the controller's labels.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()

        controller.onLocaleChange()
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted recipientID: String): JoinPanelFragment
    }
}
