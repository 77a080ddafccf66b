/*
 * Holds four coroutine channels created with the default rendezvous capacity, so each send
 * suspends until some receiver takes the value.
 */
package com.fenteno.rda.domain.centrifuge.channels

import com.fenteno.rda.data.enums.CentrifugeConnectionState
import kotlinx.coroutines.channels.Channel

class CentrifugeChannels {
    val messagesChannel = Channel<Pair<ByteArray, String>>()
    val connectionStateChannel = Channel<CentrifugeConnectionState>()

    val presenceChannel = Channel<Pair<String, Boolean>>()
    val errorChannel = Channel<Int>()
}
