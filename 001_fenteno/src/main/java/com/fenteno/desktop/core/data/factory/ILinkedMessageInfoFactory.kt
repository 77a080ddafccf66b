package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

/**
 * Фабрика для создания информации о связанном сообщении
 */
interface ILinkedMessageInfoFactory
{
	/**
	 * Создаёт информацию о связанном сообщении
	 *
	 * @param chatId идентификатор чата
	 * @param replyTo на что дан ответ
	 * @param replyCoords координаты ответа
	 * @param forwardFromId идентификатор пересылки
	 * @param forwardFromType тип пересылки
	 * @param forwardMessageId идентификатор сообщения пересылки
	 * @param chatType тип чата
	 * @param derivativeMessageId идентификатор сообщения производного
	 * @param date дата сообщения
	 *
	 * @return информация о связанном сообщении
	 */
	fun createFromXmpp(chatId: String,
					   replyTo: String,
					   replyCoords: String,
					   forwardFromId: String,
					   forwardFromType: String,
					   forwardMessageId: String,
					   chatType: ChatType,
					   derivativeMessageId: String,
					   date: DateTime): LinkedMessageInfo?
}
