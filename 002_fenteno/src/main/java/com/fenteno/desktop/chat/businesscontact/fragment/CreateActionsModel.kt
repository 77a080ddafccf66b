/*
 * Builds the business contact chat's actions model from the call interactor's device, recipient,
 * user and call-type state, an empty string and the XMPP connection status.
 */
package com.fenteno.desktop.chat.businesscontact.fragment

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ColleagueChatActionsModel

internal fun BusinessContactChatFragment.createActionsModel(): ColleagueChatActionsModel =
    ColleagueChatActionsModel(
        callInteractor.hasDevicesForCall(),
        callInteractor.recipientId,
        callInteractor.getCurrentUser(),
        callInteractor.getCurrentCallType(),
        "",
        xmppInteractor.isConnected()
    )
