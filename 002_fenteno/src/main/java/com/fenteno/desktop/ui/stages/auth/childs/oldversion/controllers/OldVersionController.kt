/*
 * Drives the outdated-version notice on the shared notification form. It fills the header, text
 * and two button labels with translated strings, sends both button clicks back to
 * OldVersionFragment, and re-applies the labels when the locale changes.
 */
package com.fenteno.desktop.ui.stages.auth.childs.oldversion.controllers

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.auth.childs.base.controllers.BaseNotificationFormController
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment

class OldVersionController(fragment: OldVersionFragment) : BaseNotificationFormController<OldVersionFragment>(fragment) {

    /**
     * Button actions are bound once, when the controller is created.
     */
    init {
        bindListeners()
    }

    override fun setupLabels() {
        getMainContainer().setHeaderText(tr("auth_stage.oldversion_header"))
        getMainContainer().setSubText(tr("auth_stage.oldversion_text"))
        getMainContainer().setButtonFirstText(tr("auth_stage.download_from_site"))
        getMainContainer().setButtonSecondText(tr("app.update"))
    }

    /**
     * The first button opens the download link and the second starts the update; the fragment
     * handles both.
     */
    protected fun bindListeners() {
        getMainContainer().setButtonFirstAction { onDownloadClick() }
        getMainContainer().setButtonSecondAction { onRepeatClick() }
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    private fun onDownloadClick() {
        getFragment().onDownloadClick()
    }

    private fun onRepeatClick() {
        getFragment().onRepeatClick()
    }

    /**
     * Focuses the second (update) button; the fragment calls this after it is shown.
     */
    fun correctFocus() {
        getMainContainer().setButtonSecondRequestFocus()
    }
}
