package com.fenteno.desktop.chat.chat.base.views.forwardmessage.models

/**
 * Используется для всех клиентов.
 * Добавлен дополнительный [clientId]
 */
class ClientForwardMessageSelectionModel(
    id: String,
    name: String,
    avatarClient: String,
    selectionClient: Boolean,
    nodeIdClient: Int = 0,
    secondLineTextClient: String,
    lastMessageTimeInMillisClient: Long?,
    contactTypeClient: ForwardContactType,
    groupIdClient: String? = null,
    var clientId: String,
) : ForwardMessageSelectionModel(id, name, avatarClient, selectionClient, nodeIdClient, secondLineTextClient, lastMessageTimeInMillisClient, contactTypeClient, false, groupIdClient)
