/*
 * Maps each connection state change onto the form's UI: a disconnect resets the UI and requests a
 * new RDA code, while a connect shows the connected UI.
 */
package com.fenteno.desktop.auth.childs.form.fragments

import com.fenteno.rda.core.data.enums.CentrifugeConnectionState

internal fun AuthFormFragment.applyCentrifugeState(state: CentrifugeConnectionState) {
    when (state) {
        CentrifugeConnectionState.DISCONNECTED -> {
            disconnectedState()
            getRdaCode()
        }
        CentrifugeConnectionState.CONNECTING -> {
            // A reconnect after a live connection drops the connected UI first
            if (currentCentrifugeState == CentrifugeConnectionState.CONNECTED) {
                disconnectedState()
            }
        }
        CentrifugeConnectionState.CONNECTED -> {
            connectedState()
        }
    }
    // Saved only after the switch, so the CONNECTING branch compares against the previous state
    // rather than the new one.
    currentCentrifugeState = state
}
