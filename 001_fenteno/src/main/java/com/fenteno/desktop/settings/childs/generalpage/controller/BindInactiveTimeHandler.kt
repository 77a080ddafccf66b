/*
 * Works as an (Int) -> Unit callback: each inactive time it receives goes unchanged to the
 * controller's onChangeInactiveTime.
 */
package com.fenteno.desktop.settings.childs.generalpage.controller

internal class BindInactiveTimeHandler(
        private val receiver: GeneralSettingsController
) : (Int) -> Unit {

    override fun invoke(inactiveTime: Int) {
        receiver.onChangeInactiveTime(inactiveTime)
    }
}
