/*
 * Wraps a source flow so that each collect subscribes to it through a fresh ActionFilterCollector,
 * which applies the connection and message filter to every value.
 */
package com.fenteno.desktop.domain.chat

import com.fenteno.desktop.domain.entities.messages.MessageEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionFilterFlow(
    private val source: Flow<Pair<MessageEntity?, ChatController.ActionSendCheck>>,
    private val controller: ChatController
) : Flow<Pair<MessageEntity?, ChatController.ActionSendCheck>> {
    override suspend fun collect(collector: FlowCollector<Pair<MessageEntity?, ChatController.ActionSendCheck>>) {
        // Returns only when the source's collect returns.
        source.collect(ActionFilterCollector(collector, controller))
    }
}
