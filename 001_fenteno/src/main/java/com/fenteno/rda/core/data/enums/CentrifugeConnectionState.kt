/*
 * Three states of a Centrifuge connection: connecting, connected and disconnected.
 */
package com.fenteno.rda.core.data.enums

enum class CentrifugeConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
