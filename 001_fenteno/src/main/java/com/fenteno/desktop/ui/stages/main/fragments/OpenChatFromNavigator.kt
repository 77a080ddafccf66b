/*
 * Opens a chat through the navigator after working out its client and support line, then checks
 * access by the line's type. Both IDs come from a cloud client entity or, failing that, from
 * splitting the subscription id. A received line opens only the current user's own chat, and a
 * provided line opens a client chat. Every refusal shows the no-access snack.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.navigation.ChatNavigator
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

private fun MainWindowFragment.openChatFromNavigator(
    chatEntity: IChatEntity?,
    id: String?,
    chatNavigator: ChatNavigator,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent,
    restoreChatView: Boolean
) {
    // These are taken from the entity first and otherwise from the id. With neither, the error is
    // logged and nothing opens.
    var cloudClientID: String? = null
    var linesID: String? = null
    if (chatEntity is CloudClientUserEntity) {
        cloudClientID = chatEntity.agentId
        linesID = chatEntity.supportLineId
    } else if (id != null) {
        val pair = splitSubscriptionID(id)
        cloudClientID = pair.first
        linesID = pair.second
    } else {
        logService.error(
            MainWindowFragment::class.simpleName!!,
            "Can't open user chat! supportLineId is NULL"
        )
        return
    }
    val currentUserId = profileInteractor.userProfile.agentEntity.id

    when(supportLineInteractor.getSupportLineType(linesID)) {
        SupportLineType.RECEIVED -> {
            // Only the agent that this received-line chat belongs to may open it. The support line
            // chat is then shown with a final false flag.
            if (cloudClientID == currentUserId) {
                chatNavigator.apply {
                    showSupportLineChat?.invoke(
                        chatEntity,
                        linesID,
                        linkedMessageEvent,
                        restoreChatView,
                        false
                    )
                }
            }else{
                chatNavigator.showSnack?.invoke(localeService.tr("chat.snack.error.unable_to_navigate.no_access"))
            }
        }
        SupportLineType.PROVIDED -> {
            try {
                // A composite id carries two 36-char parts; the client user must exist before opening the chat
                if (id != null && id.length > 72) {
                    // The client is looked up with the last 36 characters as the agent id and the
                    // first 36 as the second argument. An EntityNotCreatedException here skips
                    // opening the chat and shows the snack instead.
                    supportLineInteractor.getClientUserByAgentID(
                        id.takeLast(36), id.take(
                            36))

                }
                chatNavigator.apply {
                    showClientChat?.invoke(
                        chatEntity,
                        id,
                        false,
                        linkedMessageEvent,
                        restoreChatView,
                        false
                    )
                }

            }catch (e:EntityNotCreatedException){
                chatNavigator.showSnack?.invoke(localeService.tr("chat.snack.error.unable_to_navigate.no_access"))
            }
        }
        else -> {
            // Any line type other than received or provided is refused with the same snack.
            chatNavigator.showSnack?.invoke(localeService.tr("chat.snack.error.unable_to_navigate.no_access"))
        }
    }

}
