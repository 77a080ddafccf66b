/*
 * Maps integer codes 0 to 3 to connection states, falling back to DISCONNECTED for any other code;
 * each entry's text lambda calls tr whenever invoked, not once.
 */
package com.fenteno.desktop.data.enums

import com.fenteno.desktop.base.ui.utils.tr

enum class ConnectionState(val value: Int, val text: () -> String) {
    DISCONNECTED(0, { tr("app.connection_state_disconnected") }),
    CONNECTING(1, { tr("app.connection_state_connecting") }),
    REFRESHING(2, { tr("app.connection_state_refreshing") }),
    CONNECTED(3, { tr("app.connection_state_connected") });

    companion object {
        fun getInstanceByValue(value: Int): ConnectionState =
            entries.firstOrNull { it.value == value } ?: DISCONNECTED
    }
}
