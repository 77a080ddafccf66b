/*
 * Fills the shared notification form from BaseNotificationFormController with the session-limit
 * texts and routes its two buttons to SessionLimitFragment: the first button goes to onCloseClick
 * and the second to onRepeatClick. Labels are read again through tr on every locale change.
 * correctFocus, called by the fragment after show, moves focus to the second (repeat) button.
 */
package com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.controllers

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.auth.childs.base.controllers.BaseNotificationFormController
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment

class SessionLimitController(fragment: SessionLimitFragment) :
    BaseNotificationFormController<SessionLimitFragment>(fragment = fragment) {


    /**
     * The buttons are wired once, at construction.
     */
    init {
        bindListeners()
    }

    override fun setupLabels() {
        mainContainer.setHeaderText(tr("auth_stage.session_limit_header"))
        mainContainer.setSubText(tr("auth_stage.session_limit_text"))

        mainContainer.setButtonFirstText(tr("auth_state.close"))
        mainContainer.setButtonSecondText(tr("auth_stage.repeat"))
    }

    override fun bindListeners() {
        // Button order must match setupLabels: the first button carries the close text, the second
        // the repeat text.
        mainContainer.setButtonFirstAction { onCloseClick() }
        mainContainer.setButtonSecondAction { onRepeatClick() }
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * Пользователь нажал на кнопку закрыть
     */
    private fun onCloseClick() {
        fragment.onCloseClick()
    }

    /**
     * Пользователь нажал на кнопку повторить
     */
    private fun onRepeatClick() {
        fragment.onRepeatClick()
    }

    fun correctFocus() {
        mainContainer.setButtonSecondRequestFocus()
    }

}
