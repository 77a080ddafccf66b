/*
 * Works out which agent and support line a chat belongs to, then opens that chat through the
 * navigator callbacks or shows a "no access" snack. The support line type, looked up through the
 * support line interactor, chooses the branch. Received lines need the chat's agent to match the
 * signed-in agent. Provided lines may first need a client-user lookup. Each navigator callback is
 * nullable, so a missing one turns that step into a no-op.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.core.utils.splitSubscriptionID

suspend fun navigateToChatByType(
    chatEntity: IChatEntity?,
    chatID: String?,
    mainWindow: MainWindowFragment,
    navigator: IMainWindowFragmentNavigator,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
    restoreChatView: Boolean
) {
    // An entity that is a CloudClientUserEntity takes priority over chatID. If neither is given,
    // the function only logs and returns, with no snack shown.
    val (agentID, supportLineIdentifier) = when {
        chatEntity is CloudClientUserEntity ->
            Pair(chatEntity.agentId, chatEntity.supportLineId)
        chatID != null ->
            Pair(chatID.splitSubscriptionID().first, chatID.splitSubscriptionID().second)
        else -> {
            LogUtils.error("MainWindowFragment", "Can't open user chat! supportLineId is NULL")
            return
        }
    }

    // This is the signed-in agent's ID. It differs only by case from agentID, which is taken from
    // the chat, and the two are compared below.
    val agentId = mainWindow.profileInteractor.getUserProfile().agentEntity.id
    val supportLineType = mainWindow.supportLineInteractor.getSupportLineType(supportLineIdentifier)

    when (supportLineType) {
        SupportLineType.RECEIVED -> {
            if (agentID == agentId) {
                navigator.showSupportLineChat?.invoke(chatEntity, supportLineIdentifier, linkedMessageEvent, restoreChatView)
            } else {
                navigator.showSnack?.invoke(tr("chat.snack.error.unable_to_navigate.no_access"))
            }
        }
        SupportLineType.PROVIDED -> {
            try {
                // Long chat IDs are made of two 36-character IDs; look up the client user for them first.
                if (chatID != null && chatID.length > 72) {
                    mainWindow.supportLineInteractor.getClientUserByAgentID(
                        chatID.takeLast(36), chatID.take(36)
                    )
                }
                navigator.showClientChat?.invoke(chatEntity, chatID, false, linkedMessageEvent, restoreChatView)
            } catch (e: EntityNotCreatedException) {
                navigator.showSnack?.invoke(tr("chat.snack.error.unable_to_navigate.no_access"))
            }
        }
        else -> {
            navigator.showSnack?.invoke(tr("chat.snack.error.unable_to_navigate.no_access"))
        }
    }
}
