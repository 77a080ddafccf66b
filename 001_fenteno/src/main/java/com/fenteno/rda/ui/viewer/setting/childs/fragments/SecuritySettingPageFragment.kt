/*
 * Drives the security settings page: the controller keeps the working preferences, saveChanges
 * passes them to the owner's saveSecurityChange callback and then re-runs initControls, and
 * clearChanges only re-runs initControls. Saved values come from the parent fragment via
 * getPreference.
 */
package com.fenteno.rda.ui.viewer.setting.childs.fragments

import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.core.data.models.PrefsBaseRdaEntity
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.ui.viewer.setting.childs.ISettingPage
import com.fenteno.rda.ui.viewer.setting.childs.controllers.SecuritySettingPageControllers
import com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment
import javax.inject.Inject

class SecuritySettingPageFragment(
    private val parentFragment: RemoteSettingFragment,
    private val saveSecurityChange: (PrefsBaseRdaEntity) -> Unit,
) : BaseFragment<SecuritySettingPageControllers>() ,
    ISettingPage {
    override val controller: SecuritySettingPageControllers = SecuritySettingPageControllers(this)

    @Inject
    override lateinit var logService: ILogService

    init {
        // Injection runs during construction so that logService is set before use; if the
        // component is null, logService stays uninitialised and accessing it throws.
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
    }
    override val nameFragment: String get() = SecuritySettingPageFragment::class.java.name

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller.initControls()
    }

    override val tempPreference: PrefsUserRdaEntity
        get() = controller.tempReference

    override fun saveChanges(): Boolean {
        // Reads controller.tempReference directly, the same value tempPreference returns, and
        // returns true whenever the callback returns normally.
        val newPreference = controller.tempReference
        saveSecurityChange(newPreference)
        controller.initControls()
        return true
    }

    override fun clearChanges() {
        controller.initControls()
    }

    fun getPreference(): PrefsUserRdaEntity {
        return parentFragment.currentPrefs
    }
}
