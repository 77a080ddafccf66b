/*
 * Drives the session-end notice form. The first button forwards to the fragment's close handler
 * and the second to its re-enter handler, while the header, body and button texts come from the
 * locale service. Labels are filled at construction and refreshed on every locale change. The
 * fragment calls correctFocus after showing.
 */
package com.fenteno.desktop.auth.childs.sessionend.controllers

import com.fenteno.desktop.auth.childs.base.controllers.BaseNotificationFormController
import com.fenteno.desktop.auth.childs.sessionend.fragments.SessionEndFragment
import com.fenteno.desktop.services.locale.ILocale

class SessionEndController (
    fragment: SessionEndFragment,
    private val localeService: ILocale
) : BaseNotificationFormController<SessionEndFragment>(fragment) {

    /**
     * Binding and labelling touch only mainContainer and the locale service. That lets them run in
     * init, while the fragment is still constructing this controller.
     */
    init {
        bindListeners()

        setupLabels()
    }

    //region Initialize

    override fun setupLabels() {
        mainContainer.setHeaderText(localeService.tr("auth_stage.session_end_header"))

        mainContainer.setSubText(localeService.tr("auth_stage.session_end_text"))

        mainContainer.setButtonFirstText(localeService.tr("auth_state.close"))
        mainContainer.setButtonSecondText(localeService.tr("auth_stage.enter"))
    }

    //endregion

    //region Override

    override fun bindListeners() {
        with (mainContainer) {
            setButtonFirstAction { onCloseClick() }
            setButtonSecondAction { onRepeatClick() }
        }
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    //endregion

    //region Public

    fun correctFocus() {
        mainContainer.setButtonSecondRequestFocus()
    }

    //endregion

    //region Private

    private fun onCloseClick() {
        fragment.onCloseClick()
    }

    private fun onRepeatClick() {
        fragment.onRepeatClick()
    }

    //endregion
}
