/*
 * Fragment behind the outdated-version notice in the auth stage. Its controller wires the buttons,
 * and the clicks come back here. One click opens a download link taken from local preferences. The
 * other switches the root auth fragment to the update screen. If the link cannot be opened, a
 * non-blocking error dialog is shown.
 */
package com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.controllers.OldVersionController
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator
import javax.inject.Inject

class OldVersionFragment(
    private val rootFragment: AuthFragment,
    private val navigator: IAuthFragmentNavigator
): AppBaseFragment<OldVersionController, AuthFragment>() {

    /**
     * Initialized before the init block runs, so the controller is built before the injected
     * fields are set.
     */
    override val controller: OldVersionController = OldVersionController(this)

    @Inject
    lateinit var linkInteractor: ILinkInteractor
    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    private val linkDownload: String

    init {
        // Injection must happen before the preference is read, because preferenceInteractor is
        // lateinit and would throw if accessed first.
        ConnectApplication.logicComponent.inject(this)
        // The link is read once per fragment instance; later preference changes do not reach it.
        linkDownload = preferenceInteractor.getDownloadLink()
    }

    fun getNameFragment(): String {
        return "OLD_VERSION_FRAGMENT"
    }

    override fun onAfterShow() {
        super.onAfterShow()
        controller.correctFocus()
    }

    fun onDownloadClick() {
        // When openLink returns false, an error dialog is shown.
        if (!linkInteractor.openLink(linkDownload)) {
            showDialogErrorOpenLink()
        }
    }

    fun onRepeatClick() {
        // Switches the parent auth fragment to the update screen by its string name.
        rootFragment.changeFragment("UPDATE_FRAGMENT")
    }

    /**
     * Requires the navigator to also implement IBasedNavigator, because showNonBlockingDialog is
     * called on that type.
     */
    private fun showDialogErrorOpenLink() {
        (navigator as IBasedNavigator).showNonBlockingDialog(
            tr("modal_dialog.error"),
            tr("modal_dialog.do_not_open_link"),
            arrayOf(DialogButtonModel(tr("app.ok")))
        )
    }
}
