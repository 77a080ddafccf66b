/*
 * Hosts the security settings page and is wired like the other setting pages. Before each showing
 * and on clearChanges, the controller refills its controls from the parent RemoteSettingFragment's
 * current preferences. In between, it holds edits in a temporary preference.
 */
package com.fenteno.rda.ui.aspia.setting.childs.fragments

import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.models.aspia.PrefsBaseRdaEntity
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity
import com.fenteno.rda.ui.aspia.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.aspia.setting.childs.ISettingPage
import com.fenteno.rda.ui.aspia.setting.childs.controllers.SecuritySettingPageControllers
import com.fenteno.rda.ui.aspia.setting.fragment.RemoteSettingFragment

class SecuritySettingPageFragment(
    private val parentFragment: RemoteSettingFragment,
    private val saveSecurityChange: (newPreference: PrefsBaseRdaEntity) -> Unit,
) : BaseFragment<SecuritySettingPageControllers, ConnectViewerFragment>(), ISettingPage {
    override val controller: SecuritySettingPageControllers = SecuritySettingPageControllers(this)

    fun getNameFragment(): String = javaClass.name

    fun getLocale(): ILocale = parentFragment.locale

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller.initControls()
    }

    fun getPreference(): PrefsUserRdaEntity = parentFragment.currentPrefs

    override fun getTempPreference(): PrefsUserRdaEntity = controller.getTempReference()

    /**
     * Reads the held preference, hands it to saveSecurityChange, then refills the controls, so the
     * page matches what the parent holds afterwards; it returns true in every case.
     */
    override fun saveChanges(): Boolean {
        val newPreference = controller.getTempReference()
        saveSecurityChange.invoke(newPreference)
        controller.initControls()
        return true
    }

    override fun clearChanges() {
        controller.initControls()
    }

}
