/*
 * Adapts a one-Int callback into onChangeInactiveTime on the controller, passing the value
 * unchanged.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.controller

import com.fenteno.desktop.settings.childs.generalpage.controller.GeneralSettingsController

internal class SetupInactiveTimeMenuFunction(
        private val receiver: GeneralSettingsController,
) : Function1<Int, Unit> {

    override fun invoke(p0: Int) {
        receiver.onChangeInactiveTime(p0)
    }
}
