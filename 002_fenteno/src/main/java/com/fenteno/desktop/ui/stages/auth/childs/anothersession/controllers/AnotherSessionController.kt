/*
 * Fills the shared message view with a localized header, text and two button captions, and
 * forwards the log-out and return buttons to the fragment that owns the real actions. The base
 * constructor sets the labels first, and they are set again on every locale change.
 */
package com.fenteno.desktop.ui.stages.auth.childs.anothersession.controllers

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment
import com.fenteno.desktop.ui.stages.auth.childs.base.controllers.BaseNotificationFormController

class AnotherSessionController(fragment: AnotherSessionFragment) : BaseNotificationFormController<AnotherSessionFragment>(fragment) {
    init {
        bindListeners()
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    protected open fun bindListeners() {
        mainContainer.setButtonFirstAction {
            onLogOutClick()
        }

        mainContainer.setButtonSecondAction {
            onReturnClick()
        }
    }

    private fun onLogOutClick() {
        fragment.onLogOutClick()
    }

    private fun onReturnClick() {
        fragment.onReturnClick()
    }

    /**
     * Focuses the return button. The fragment calls this from onAfterShow, once the view is on
     * screen.
     */
    fun correctFocus() {
        mainContainer.setButtonSecondRequestFocus()
    }

    override fun setupLabels() {
        mainContainer.setHeaderText(tr("auth_stage.another_session_header"))
        mainContainer.setSubText(tr("auth_stage.another_session_text"))
        mainContainer.setButtonFirstText(tr("auth_stage.log_out"))
        mainContainer.setButtonSecondText(tr("auth_stage.return"))
    }
}
