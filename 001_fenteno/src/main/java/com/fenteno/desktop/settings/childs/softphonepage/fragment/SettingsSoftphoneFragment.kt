/*
 * Gives a settings fragment its own SettingsSoftphoneController, created once with the fragment
 * passed in, and uses the class's full JVM name as nameFragment.
 */
package com.fenteno.desktop.settings.childs.softphonepage.fragment

import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.settings.childs.softphonepage.controller.SettingsSoftphoneController
import com.fenteno.desktop.ui.fragments.BaseFragment

class SettingsSoftphoneFragment : BaseFragment<SettingsSoftphoneController>() {
    private val controllerInstance = SettingsSoftphoneController(this)
    override val controller: SettingsSoftphoneController
        get() = controllerInstance

    override val nameFragment: String
        get() = this::class.java.name

    /**
     * Must be assigned before its first read; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var logService: ILogService
}
