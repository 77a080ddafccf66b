/*
 * Defines an XMPP controller: start/stop lifecycle, connection state queries, and a JavaFX
 * property holding the latest exception or null.
 */
package com.fenteno.desktop.domain.domain.xmpp

import com.fenteno.desktop.core.data.enums.ConnectionState

import javafx.beans.property.SimpleObjectProperty

interface IXmppController {

    val xmppErrorProperty: SimpleObjectProperty<Exception?>
    val connectionState: ConnectionState
    val isConnected: Boolean
    fun getIsFirstConnection(): Boolean

    fun start()
    fun stop()
    fun reconnectAfterKillSession()
}
