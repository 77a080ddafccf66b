/*
 * Maps a centrifuge connection state onto the auth form's UI and remembers it, so the next state
 * change can be compared with the previous one.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

import com.fenteno.rda.data.enums.CentrifugeConnectionState

internal fun AuthFormFragment.applyCentrifugeState(state: CentrifugeConnectionState) {
    when (state) {
        CentrifugeConnectionState.DISCONNECTED -> {
            disconnectedState()
            getRdaCode()
        }

        CentrifugeConnectionState.CONNECTING -> {
            // CONNECTING resets the UI only when the previous state was CONNECTED; in every other
            // case the UI is left as it is.
            if (currentCentrifugeState == CentrifugeConnectionState.CONNECTED) {
                disconnectedState()
            }
        }

        CentrifugeConnectionState.CONNECTED -> connectedState()
    }

    // Stored after the when block, so the CONNECTING check above compares against the previous
    // state and not the new one.
    currentCentrifugeState = state
}
