/*
 * Forwards values the same way BindInactiveTimeHandler does: it is an (Int) -> Unit callback that
 * passes each inactive time unchanged to onChangeInactiveTime.
 */
package com.fenteno.desktop.settings.childs.generalpage.controller

internal class InactiveTimeMenuHandler(
        private val receiver: GeneralSettingsController
) : (Int) -> Unit {
    override fun invoke(inactiveTime: Int) {
        receiver.onChangeInactiveTime(inactiveTime)
    }
}
