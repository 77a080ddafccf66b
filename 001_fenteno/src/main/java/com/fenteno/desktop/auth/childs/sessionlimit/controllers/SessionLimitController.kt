/*
 * Drives the session-limit notice form. The first button forwards to the fragment's close handler
 * and the second to its repeat handler, with the header, body and button texts read from the
 * locale service. Labels are set in init and reset on each locale change, and the fragment
 * triggers correctFocus.
 */
package com.fenteno.desktop.auth.childs.sessionlimit.controllers

import com.fenteno.desktop.auth.childs.base.controllers.BaseNotificationFormController
import com.fenteno.desktop.auth.childs.sessionlimit.fragments.SessionLimitFragment
import com.fenteno.desktop.services.locale.ILocale

class SessionLimitController(
    fragment: SessionLimitFragment,
    private val localeService: ILocale
) : BaseNotificationFormController<SessionLimitFragment>(fragment) {

    init {
        bindListeners()

        setupLabels()
    }

    //region Override

    override fun setupLabels() {
        with (mainContainer) {
            setHeaderText(localeService.tr("auth_stage.session_limit_header"))

            setSubText(localeService.tr("auth_stage.session_limit_text"))

            setButtonFirstText(localeService.tr("auth_state.close"))
            setButtonSecondText(localeService.tr("auth_stage.repeat"))
        }
    }

    override fun bindListeners() {
        with (mainContainer) {
            setButtonFirstAction { onCloseClick() }
            setButtonSecondAction { onRepeatClick() }
        }
    }

    /**
     * Re-reads every key from the locale service, so all four texts are replaced with the current
     * translations.
     */
    override fun onLocaleChange() {
        setupLabels()
    }

    //endregion

    //region Event

    private fun onCloseClick() = fragment.onCloseClick()

    private fun onRepeatClick() = fragment.onRepeatClick()

    //endregion

    //region Public

    fun correctFocus() = mainContainer.setButtonSecondRequestFocus()

    //endregion
}
