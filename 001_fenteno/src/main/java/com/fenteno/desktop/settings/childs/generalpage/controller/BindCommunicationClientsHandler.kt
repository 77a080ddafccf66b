/*
 * Works as an (Int) -> Unit callback: each period it receives goes unchanged to the controller's
 * onChangeCommunicationClientsClick.
 */
package com.fenteno.desktop.settings.childs.generalpage.controller

internal class BindCommunicationClientsHandler(
        private val receiver: GeneralSettingsController
) : (Int) -> Unit {
    override fun invoke(period: Int) {
        receiver.onChangeCommunicationClientsClick(period)
    }
}
