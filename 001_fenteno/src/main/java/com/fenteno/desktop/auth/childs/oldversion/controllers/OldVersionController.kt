/*
 * Drives the old-version notice form. It wires the two buttons of the inherited mainContainer to
 * the fragment's download and update handlers, and it fills the header, body and button texts from
 * the locale service. Labels are set once at construction and again on each onLocaleChange. The
 * fragment calls correctFocus after the form is shown.
 */
package com.fenteno.desktop.auth.childs.oldversion.controllers

import com.fenteno.desktop.auth.childs.base.controllers.BaseNotificationFormController
import com.fenteno.desktop.auth.childs.oldversion.fragments.OldVersionFragment
import com.fenteno.desktop.services.locale.ILocale

class OldVersionController(
    fragment: OldVersionFragment,
    private val localeService: ILocale
) : BaseNotificationFormController<OldVersionFragment>(fragment) {

    /**
     * Binding and labelling touch only mainContainer and the locale service. That lets them run
     * here, while the owning fragment is still building this controller.
     */
    init {
        bindListeners()

        setupLabels()
    }

    //region Override

    override fun onLocaleChange() {
        setupLabels()
    }

    //endregion

    //region Event

    private fun onDownloadClick() = fragment.onDownloadClick()

    private fun onRepeatClick() = fragment.onRepeatClick()

    //endregion

    //region Public

    fun correctFocus() = mainContainer.setButtonSecondRequestFocus()

    //endregion

    //region Protected

    override fun bindListeners() {
        with(mainContainer) {
            setButtonFirstAction { onDownloadClick() }
            setButtonSecondAction { onRepeatClick() }
        }
    }

    override fun setupLabels() {
        with (mainContainer) {
            setHeaderText(localeService.tr("auth_stage.oldversion_header"))

            setSubText(localeService.tr("auth_stage.oldversion_text"))

            setButtonFirstText(localeService.tr("auth_stage.download_from_site"))
            setButtonSecondText(localeService.tr("app.update"))
        }
    }

    //endregion
}
