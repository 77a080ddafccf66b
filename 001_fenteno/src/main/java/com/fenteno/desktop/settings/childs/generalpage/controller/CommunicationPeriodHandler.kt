/*
 * Forwards periods the same way BindCommunicationClientsHandler does: it is an (Int) -> Unit
 * callback that passes each value unchanged to onChangeCommunicationClientsClick.
 */
package com.fenteno.desktop.settings.childs.generalpage.controller

internal class CommunicationPeriodHandler(
        private val receiver: GeneralSettingsController
) : (Int) -> Unit {

    override fun invoke(period: Int) {
        receiver.onChangeCommunicationClientsClick(period)
    }


}
