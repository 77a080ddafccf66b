/*
 * A dialog fragment for one session. It builds its controller from itself, the session and the
 * locale service, hands show requests to that controller, and closes the dialog through the
 * navigator.
 */
package com.fenteno.desktop.remotebycode.fragments

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.remotebycode.controllers.AboutSessionController
import com.fenteno.desktop.remotebycode.models.SessionModel
import com.fenteno.desktop.remotebycode.navigation.IRemoteByCodeNavigator
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

class AboutSessionFragment(
    val navigator: IRemoteByCodeNavigator,
    session: SessionModel,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<AboutSessionController>() {

    override val controller: AboutSessionController =
        AboutSessionController(this, session, localeService)

    override val nameFragment: String
        get() = this::class.java.name

    /**
     * Delegates to the controller, which holds the session and the locale service.
     */
    fun show(){
        controller.showAbout()
    }

    fun closeDialog(){
        navigator.closeDialog()
    }
}
