/*
 * Forwards values the same way BindProxyConnectionHandler does: it is an (Int) -> Unit callback
 * that passes each connection type unchanged to onChangeProxyConnectionType.
 */
package com.fenteno.desktop.settings.childs.generalpage.controller

internal class ProxyConnectingTypeHandler(
        private val receiver: GeneralSettingsController
) : (Int) -> Unit {
    override fun invoke(connectionType: Int) {
        receiver.onChangeProxyConnectionType(connectionType)
    }
}
