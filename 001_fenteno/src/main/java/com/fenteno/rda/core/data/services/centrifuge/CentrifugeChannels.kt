package com.fenteno.rda.core.data.services.centrifuge

import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import kotlinx.coroutines.channels.Channel

/**
 * All four channels are rendezvous channels, so each send suspends until a receiver takes the
 * value.
 */
class CentrifugeChannels {
    // канал для обработки входящих сообщений
    val messagesChannel = Channel<Pair<ByteArray,String>>()

    // канал для обработки статуса подключения
    val connectionStateChannel = Channel<CentrifugeConnectionState>()

    // канал для обработки подключений/отключений клиентов в канале
    val presenceChannel = Channel<Triple<String, String, Boolean>>()

    // канал для обработки ошибки подключения в виде кода ошибки числом
    val errorChannel = Channel<Int?>()
}
