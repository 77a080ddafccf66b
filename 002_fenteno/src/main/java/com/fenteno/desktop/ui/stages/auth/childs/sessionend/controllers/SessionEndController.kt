/*
 * Drives the session-end notice on the shared notification form. It fills the header, text and two
 * button labels with translated strings, forwards the close and enter clicks to
 * SessionEndFragment, and rebuilds the labels when the locale changes.
 */
package com.fenteno.desktop.ui.stages.auth.childs.sessionend.controllers

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.auth.childs.base.controllers.BaseNotificationFormController
import com.fenteno.desktop.ui.stages.auth.childs.sessionend.fragments.SessionEndFragment

class SessionEndController(fragment: SessionEndFragment) : BaseNotificationFormController<SessionEndFragment>(fragment) {

    /**
     * Button actions are bound once, when the controller is created.
     */
    init {
        bindListeners()
    }

    override fun setupLabels() {
        getMainContainer().setHeaderText(tr("auth_stage.session_end_header"))
        getMainContainer().setSubText(tr("auth_stage.session_end_text"))
        getMainContainer().setButtonFirstText(tr("auth_state.close"))
        getMainContainer().setButtonSecondText(tr("auth_stage.enter"))
    }

    /**
     * The first button closes and the second enters again; both delegate to the fragment.
     */
    protected override fun bindListeners() {
        getMainContainer().setButtonFirstAction { onCloseClick() }
        getMainContainer().setButtonSecondAction { onRepeatClick() }
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    private fun onCloseClick() {
        getFragment().onCloseClick()
    }
    private fun onRepeatClick() {
        getFragment().onRepeatClick()
    }

    /**
     * Focuses the second (enter) button.
     */
    fun correctFocus() {
        getMainContainer().setButtonSecondRequestFocus()
    }
}
