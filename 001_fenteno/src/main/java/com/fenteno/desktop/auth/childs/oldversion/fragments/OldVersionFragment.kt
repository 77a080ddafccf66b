/*
 * Backs the old-version notice. It creates its controller and handles the two buttons the
 * controller forwards: one opens a stored download link, the other switches the root auth fragment
 * to the update screen. The download link is read from preferences once, when the fragment is
 * built. If opening it fails, a non-blocking error dialog with a single OK button is shown. Dagger
 * injects the services, while the root fragment and navigator come through the assisted Factory.
 */
package com.fenteno.desktop.auth.childs.oldversion.fragments

import com.fenteno.desktop.auth.childs.oldversion.controllers.OldVersionController
import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class OldVersionFragment @AssistedInject constructor(@Assisted private val rootFragment: AuthFragment,
                                                     @Assisted private val navigator: IAuthFragmentNavigator,
                                                     private val linkInteractor: ILinkInteractor,
                                                     private val preferenceInteractor: ILocalPreferenceInteractor,
                                                     logService: ILogService,
                                                     localeService: ILocale
) : BaseFragment<OldVersionController>() {

    //Factory
    @AssistedFactory
    interface Factory {
        fun create(@Assisted rootFragment: AuthFragment, @Assisted navigator: IAuthFragmentNavigator): OldVersionFragment
    }

    override var logService: ILogService = logService
    /**
     * The controller is created during property initialization, with this fragment still under
     * construction. Its init uses only the passed locale service and mainContainer. Fragment
     * members such as linkDownload are read only later, from click handlers.
     */
    override val controller: OldVersionController = OldVersionController(this, localeService)
    private val localeService: ILocale = localeService

    /**
     * Read once here, so a link changed in preferences afterwards is not seen by this fragment.
     */
    private val linkDownload = preferenceInteractor.getDownloadLink()

    //region Properties

    override val nameFragment: String
        get() = "OLD_VERSION_FRAGMENT"

    //endregion

    //region Override

    override fun onAfterShow() {
        super.onAfterShow()

        controller.correctFocus()
    }

    //endregion

    //region Public

    fun onDownloadClick() {
        // The error dialog is shown only when openLink returns false.
        if (!linkInteractor.openLink(linkDownload))
            showDialogErrorOpenLink()
    }

    fun onRepeatClick() = rootFragment.changeFragment("UPDATE_FRAGMENT")

    //endregion

    //region Private

    private fun showDialogErrorOpenLink() {
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.error"),
            localeService.tr("modal_dialog.do_not_open_link"),
            *arrayOf(
                DialogButtonModel (
                    text = localeService.tr("app.ok")
                )
            )
        )
    }

    //endregion
}
