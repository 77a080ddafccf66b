/*
 * Hosts the hot-key settings page, and its controller receives this fragment, the screen-size flag
 * and the OS context. The controller fills its controls whenever the page is about to show.
 * Current values come from the parent RemoteSettingFragment's preferences, and edits stay in the
 * controller's temporary preference until saveChanges passes them to saveHotKeyChange.
 */
package com.fenteno.rda.ui.aspia.setting.childs.fragments

import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity
import com.fenteno.rda.ui.aspia.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.aspia.setting.childs.ISettingPage
import com.fenteno.rda.ui.aspia.setting.childs.controllers.HotKeysSettingPageControllers
import com.fenteno.rda.ui.aspia.setting.fragment.RemoteSettingFragment

class HotKeysSettingPageFragment(
    private val parentFragment: RemoteSettingFragment,
    private val osContext: OSContext,
    isSmallScreen: Boolean,
    private val saveHotKeyChange: (newPreference: PrefsUserRdaEntity) -> Unit
) : BaseFragment<HotKeysSettingPageControllers, ConnectViewerFragment>(), ISettingPage {
    override val controller: HotKeysSettingPageControllers =
        HotKeysSettingPageControllers(this, isSmallScreen, osContext)

    fun getNameFragment(): String = javaClass.name

    fun getLocale(): ILocale = parentFragment.locale

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller.initControls()
    }

    fun getPreference(): PrefsUserRdaEntity = parentFragment.currentPrefs

    override fun getTempPreference(): PrefsUserRdaEntity = controller.getTempReference()

    /**
     * Unlike the other setting pages, this one does not call initControls after saving, so the
     * controls keep showing the edited values; the result is true in every case.
     */
    override fun saveChanges(): Boolean {
        saveHotKeyChange.invoke(controller.getTempReference())
        return true
    }

    override fun clearChanges() {
        controller.initControls()
    }
}
