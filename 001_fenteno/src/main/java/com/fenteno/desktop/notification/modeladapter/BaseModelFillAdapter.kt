package com.fenteno.desktop.notification.modeladapter

import com.fenteno.desktop.app.entities.PartnerNotificationEntity
import com.fenteno.desktop.app.entities.PartnerReportEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.notification.models.NotificationModel
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Основнй класс, задающий механизм преобразования сущностей
 * к моделям вывода [NotificationModel].
 */
abstract class BaseModelFillAdapter(
  /**
   * Интерактор работы с уведомлениями.
   */
  protected val notificationInteractor: INotificationInteractor,
  /**
   * Фабрика для создания моделей текстового сообщения.
   */
  protected val lastMessageModelFabric: ILastMessageModelFabric
) : CoroutineScope {
  /**
   * Each instance gets its own named thread, so coroutines in this scope never run in parallel,
   * though they can interleave at suspension points.
   */
  override val coroutineContext: ExecutorCoroutineDispatcher =
       Executors.newSingleThreadExecutor { Thread(it, "OrderedDispatcherBaseModelFillAdapter") }
           .asCoroutineDispatcher()

  /**
   * Обрезает строку по определенную границу.
   */
  protected fun concatMessage(lastMessage: LastMessageModel): String {
    // In each part, leading whitespace is dropped and newlines become spaces, so the only line
    // break left is the one joining text and subText. Example: text " a\nb" with subText "c" gives
    // "a b\nc". The 1000-character cut comes after the join, so a long text can push subText out
    // entirely.
    val formattedString = if (lastMessage.subText.isEmpty()) {
      lastMessage.text.get().trimStart().replace("\n", " ")
    } else {
      lastMessage.text.get().trimStart().replace("\n", " ") + "\n" +
          lastMessage.subText.trimStart().replace("\n", " ")
    }

    // Обрезаем строку до 1000 символов
    return formattedString.substring(0, minOf(formattedString.length, 1000))
  }

  /**
   * Преобразование типа партнера в соответствии с трактовкой.
   */
  protected fun getChatContactType(type: EntityType): ChatContactType {
    // PROVIDED_SUPPORT_LINE is treated as a client user. Every other type, including values added
    // to the enum later, falls through to SUPPORT_LINE.
    return when (type) {
      EntityType.PROVIDED_SUPPORT_LINE,
      EntityType.CLIENT_USER,
      EntityType.CLOUD_CLIENT_USER -> ChatContactType.CLIENT_USER
      else -> ChatContactType.SUPPORT_LINE
    }
  }

  /**
   * Выполнение сборки возможной модели уведомлений о тикете партнера.
   *
   * @param messageEntity Сообщение для обработки.
   */
  abstract suspend fun ticketEvent(messageEntity: TicketMessageEntity): NotificationModel?

  /**
   * Выполнение сборки возможной модели уведомлений о сообщении партнера.
   *
   * @param message Сообщение для обработки.
   * @param type Тип чата.
   * @param chatId Идентификатор чата.
   */
  abstract suspend fun textMessage(
    message: MessageEntity,
    type: EntityType,
    chatId: String,
    supportLineId: String
  ): NotificationModel?

  /**
   * Выполнение сборки возможной модели уведомлений о сервисном сообщении от партнера.
   *
   * @param message Сообщение для обработки.
   * @param type Тип чата.
   * @param chatId Идентификатор чата.
   */
  abstract suspend fun systemMessage(
    message: SupportLineMessageEntity,
    type: EntityType,
    chatId: String
  ): NotificationModel?

  /**
   * Выполнение сборки возможной модели уведомлений об уведомлении от партнера.
   *
   * @param messageEntity Сообщение для обработки.
   * @param notificationEntity Найденная сущность обработчика события.
   * @param type Тип чата.
   * @param chatId Идентификатор чата.
   */
  abstract suspend fun partnerNotificationMessage(
    messageEntity: SupportLineMessageEntity,
    notificationEntity: PartnerNotificationEntity,
    type: EntityType,
    chatId: String
  ): NotificationModel?

  /**
   * Выполнение сборки возможной модели уведомлений об отчете от партнера.
   *
   * @param reportEntity Сообщение для обработки.
   * @param supportLineId Идентификатор линии.
   * @param type Тип чата.
   * @param chatId Идентификатор чата.
   */
  abstract suspend fun partnerReportMessage(
    reportEntity: PartnerReportEntity,
    supportLineId: String,
    type: EntityType,
    chatId: String
  ): NotificationModel?

  /**
   * Выполнение сборки возможной модели уведомления о новом P2P сообщении.
   *
   * @param messageEntity Сообщение для обработки.
   */
  abstract suspend fun p2pMessage(messageEntity: MessageEntity): NotificationModel?

  /**
   * Выполнение сборки инвайта на конференцию.
   *
   * @param messageEntity Сообщение для обработки.
   * @param conferenceID Идентификатор конференции.
   */
  abstract suspend fun conferenceMessage(
    messageEntity: MessageEntity,
    conferenceID: String
  ): NotificationModel?
}
