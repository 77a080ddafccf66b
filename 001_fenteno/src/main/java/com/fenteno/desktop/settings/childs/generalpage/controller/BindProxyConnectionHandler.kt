/*
 * Works as an (Int) -> Unit callback: each connection type goes unchanged to the controller's
 * onChangeProxyConnectionType, and nothing is checked here.
 */
package com.fenteno.desktop.settings.childs.generalpage.controller

internal class BindProxyConnectionHandler(
        private val receiver: GeneralSettingsController
) : (Int) -> Unit {
    override fun invoke(connectionType: Int) {
        receiver.onChangeProxyConnectionType(connectionType)
    }

}
