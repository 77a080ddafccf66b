/*
 * Wraps a downstream collector and passes a chat action on only when XMPP is connected and the
 * action either carries a message or is the check-all action. Every other value is discarded.
 */
package com.fenteno.desktop.domain.chat

import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.domain.entities.messages.MessageEntity

import kotlinx.coroutines.flow.FlowCollector

class ActionFilterCollector(
    private val collector: FlowCollector<Pair<MessageEntity?, ChatController.ActionSendCheck>>,
    private val controller: ChatController
) : FlowCollector<Pair<MessageEntity?, ChatController.ActionSendCheck>> {
    /**
     * The connection state is read again for each value, so filtering follows the state at the
     * moment the action arrives.
     */
    override suspend fun emit(value: Pair<MessageEntity?, ChatController.ActionSendCheck>) {
        // Пропускаем действие только при активном подключении и если есть сообщение либо это полная проверка
        if (controller.xmppController.connectionState == ConnectionState.CONNECTED &&
            (value.first != null || value.second == ChatController.ActionSendCheck.ACTION_CHECK_ALL_IN_PROGRESS)
        ) {
            collector.emit(value)
        }
    }
}
