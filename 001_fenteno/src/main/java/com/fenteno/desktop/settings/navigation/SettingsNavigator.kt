/*
 * Implements the settings navigator on top of the base navigator, and passes app exit straight to
 * the root navigator's closeApp.
 */
package com.fenteno.desktop.settings.navigation

import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage

class SettingsNavigator(stage: BaseStage<*>, rootNavigator: IRootNavigator) : BaseNavigator(stage, rootNavigator),
    ISettingsNavigator {

    override fun exitApp() {
        rootNavigator.closeApp()
    }
}
