/*
 * Drives the hot-key settings page: its controller, built with the screen-size flag and OS
 * context, keeps the working preferences, and saving hands them to the owner's saveHotKeyChange
 * callback. Unlike the injected pages, logService arrives through the constructor.
 */
package com.fenteno.rda.ui.viewer.setting.childs.fragments

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.ui.viewer.setting.childs.ISettingPage
import com.fenteno.rda.ui.viewer.setting.childs.controllers.HotKeysSettingPageControllers
import com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment

class HotKeysSettingPageFragment(
    private val parentFragment: RemoteSettingFragment,
    private val osContext: IApplicationContext.OS,
    isSmallScreen: Boolean,
    override var logService: ILogService,
    private val saveHotKeyChange: (PrefsUserRdaEntity) -> Unit,
) : BaseFragment<HotKeysSettingPageControllers>() ,
    ISettingPage {

    override val controller = HotKeysSettingPageControllers(this, isSmallScreen, osContext)

    override val nameFragment: String get() = HotKeysSettingPageFragment::class.java.name

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller.initControls()
    }
    override val tempPreference: PrefsUserRdaEntity
        get() = controller.getTempReference()

    override fun saveChanges(): Boolean {
        // Unlike the other pages, initControls is not re-run after saving; here it runs only on
        // show and on clear.
        saveHotKeyChange(controller.getTempReference())
        return true
    }

    override fun clearChanges() {
        controller.initControls()
    }

    fun getPreference(): PrefsUserRdaEntity {
        return parentFragment.currentPrefs
    }
}
