/*
 * Lists the three states a centrifuge connection can be in.
 */
package com.fenteno.rda.data.enums

enum class CentrifugeConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
}
