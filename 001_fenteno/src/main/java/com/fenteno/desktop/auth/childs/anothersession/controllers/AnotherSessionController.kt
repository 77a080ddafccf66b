/*
 * Drives the form shown when another session is active. It fills an ExceptionMessageView with a
 * localized header, text and two button labels. The first button is routed to log-out and the
 * second to return, and the fragment handles both.
 */
package com.fenteno.desktop.auth.childs.anothersession.controllers

import com.fenteno.desktop.auth.childs.anothersession.fragments.AnotherSessionFragment
import com.fenteno.desktop.auth.childs.base.controllers.BaseNotificationFormController
import com.fenteno.desktop.services.locale.ILocale

class AnotherSessionController(
    fragment: AnotherSessionFragment,
    private val localeService: ILocale,
) : BaseNotificationFormController<AnotherSessionFragment>(fragment) {
    /**
     * The base class constructor has already run, so mainContainer exists and is the root before
     * its buttons and texts are set here.
     */
    init {
        bindListeners()
        setupLabels()
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    override fun bindListeners() {
        mainContainer.setButtonFirstAction { onLogOutClick() }
        mainContainer.setButtonSecondAction { onReturnClick() }
    }

    private fun onLogOutClick() {
        fragment.onLogOutClick()
    }

    private fun onReturnClick() {
        fragment.onReturnClick()
    }

    /**
     * Puts keyboard focus on the return button.
     */
    fun correctFocus() {

        mainContainer.setButtonSecondRequestFocus()
    }

    override fun setupLabels() {
        mainContainer.setHeaderText(localeService.tr("auth_stage.another_session_header"))
        mainContainer.setSubText(localeService.tr("auth_stage.another_session_text"))
        mainContainer.setButtonFirstText(localeService.tr("auth_stage.log_out"))
        mainContainer.setButtonSecondText(localeService.tr("auth_stage.return"))
    }
}
