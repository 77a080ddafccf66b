package com.fenteno.desktop.chat.businesscontact.fragment

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ColleagueChatActionsModel

/**
 * Builds the same actions model as createActionsModel, from call interactor state, an empty string
 * and the XMPP connection status, but with an extra trailing true argument.
 */
internal fun BusinessContactChatFragment.createActionsModelWithFlag(): ColleagueChatActionsModel =
    ColleagueChatActionsModel(
        callInteractor.hasDevicesForCall(),
        callInteractor.recipientId,
        callInteractor.getCurrentUser(),
        callInteractor.getCurrentCallType(),
        "",
        xmppInteractor.isConnected(), true
    )
