/*
 * Provides the shared base for adapters that turn message, report and ticket entities into
 * nullable NotificationModel values, each kind through its own abstract suspend method. It also
 * gives subclasses a coroutine scope tied to one named thread, an injected notification interactor
 * and a last-message model factory. Helpers flatten message text and map entity types to contact
 * types.
 */
package com.fenteno.desktop.ui.stages.notification.modeladapter

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.domain.entities.PartnerNotificationEntity
import com.fenteno.desktop.domain.entities.PartnerReportEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

abstract class BaseModelFillAdapter: CoroutineScope {

    /**
     * A single-thread executor runs its tasks one at a time in submission order, so coroutines in
     * this scope run on that one thread.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor { Thread(it, "OrderedDispatcherBaseModelFillAdapter") }.asCoroutineDispatcher()

    /**
     * lateinit: reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var notificationInteractor: INotificationInteractor

    protected val lastMessageModelFabric = LastMessageModelFabric()

    /**
     * In each part, leading spaces are trimmed and newlines become spaces; a non-empty subText
     * goes on a second line. Example: text "  Hi\nthere" with subText "ok" gives "Hi there\nok".
     * The result is cut to at most 1000 characters.
     */
    protected fun concatMessage(lastMessage: LastMessageModel): String {
        val formattedString = if (lastMessage.subText.isEmpty()) {
            lastMessage.text.get().trimStart().replace("\n", " ")
        } else {
            "${lastMessage.text.get().trimStart().replace("\n", " ")}\n${
                lastMessage.subText.trimStart().replace("\n", " ")
            }"
        }
        return formattedString.substring(0, (Math.min(formattedString.length, 1000)))
    }

    abstract suspend fun textMessage(message: MessageEntity, type: EntityType, chatId: String, supportLineId: String): NotificationModel?

    abstract suspend fun conferenceMessage(messageEntity: MessageEntity, conferenceID: String): NotificationModel?

    abstract suspend fun systemMessage(message: SupportLineMessageEntity, type: EntityType, chatId: String): NotificationModel?

    abstract suspend fun partnerNotificationMessage(messageEntity: SupportLineMessageEntity, notificationEntity: PartnerNotificationEntity, type: EntityType, chatId: String): NotificationModel?

    abstract suspend fun partnerReportMessage(
        reportEntity: PartnerReportEntity,
        supportLineId: String,
        type: EntityType,
        chatId: String
    ): NotificationModel?

    abstract suspend fun ticketEvent(messageEntity: TicketMessageEntity): NotificationModel?

    abstract suspend fun p2pMessage(messageEntity: MessageEntity): NotificationModel?

    protected fun getChatContactType(type: EntityType): ChatContactType {
        // Only the three user types map to CLIENT_USER; every other type falls to SUPPORT_LINE.
        return when (type) {
            EntityType.CLOUD_CLIENT_USER,
            EntityType.PROVIDED_SUPPORT_LINE,
            EntityType.CLIENT_USER -> ChatContactType.CLIENT_USER
            else -> ChatContactType.SUPPORT_LINE
        }
    }
}
