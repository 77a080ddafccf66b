package com.fenteno.desktop.data.repositories.colleague

import com.fenteno.desktop.data.services.api.responses.v2.ColleagueResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType

/**
 * Covers storing colleagues, their unread counters and whether their dialogs are pinned.
 */
interface IColleagueRepository {

    /**
     * Функция преобразует ответ от сервиса в сущность ColleagueEntity
     * и сохраняет в бд
     */
    fun saveColleague(agentID: String)

    /**
     * Функция отсуществляет функцию удаления колеги
     * @param agentID - id сотрудника, которого удаляют
     */
    fun deleteColleague(agentID: String)

    /**
     * The return type is non-null, so callers always get an entity back and never null.
     */
    fun getColleague(agentID: String): ColleagueEntity

    /**
     * Функция для получения списка всех колег
     * @return List<ColleagueEntity>
     */
    fun getColleaguesList(): List<ColleagueEntity>

    /**
     * Функция для получения суммы непрочитанных сообщений
     * @return colleagues + counterparts
     */
    fun getTotalUnreadMessages(): Int

    /**
     * Функция для получения общего числа не просмотренных сообщений
     * @return Int
     */
    fun getColleaguesUnreadCounters(): Int


    /**
     * Функция для получения списка колег у которых есть не прочитанные сообщения
     * @return List<String> of AgentID
     */
    fun getListUnreadColleagues(): List<String>

    /**
     * Функция для сброса счетчика не просмотренных сообщений
     */
    fun resetUnreadCounter(agentID: String)

    /**
     * Функция принимает на вход id собеседника и ставит +1 в счетчик
     * не просмотренных сообщений. В дополнение вставляет сообщение в список
     * не просмотренных сообщений
     */
    fun incrementUnreadCounter(agentID: String, messageID: String, forceIncrement: Boolean = false)

    /**
     * Функция отправляет сообщение серверу о том, что диалог нужно закрепить
     */
    fun sendPinColleagueXmppMessage(to: String, agentID: String)

    /**
     * This is the counterpart of sendPinColleagueXmppMessage, with the same to and agentID
     * parameters.
     */
    fun sendUnpinColleagueXmppMessage(to: String, agentID: String)

    /**
     * Функция открепляет диалог
     */
    fun unpinColleague(agentID: String)

    /**
     * Функция закрепляет диалог в базе данных
     */
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)

    /**
     * Функция получения информации - закреплен ли диалог
     * @param agentID String - ID агента
     * @return Int? - 1 (если закреплен, 0 - если не закреплен)
     */
    fun getPinChat(agentID: String): Int?

    /**
     * Функция закрепления диалога. Определяет тип запрашиваемого диалога
     */
    fun sendPinOnChat(chatId: String, type: PinType? = PinType.P2P, position: Int? = null)

    /**
     * Функция открепления чата
     */
    fun sendPinOffChat(chatId: String, type: PinType? = PinType.P2P)

    /**
     * Функция обновления списка коллег в бд
     * @param currentUserID: String текущий агент
     */
    fun renewColleaguesList(currentUserID: String)

    /**
     * Проверка на существование - есть контакт в базе данных или
     * нет
     */
    fun existsAndConnected(agentID: String): Boolean

    /**
     * These suspend and must be called from a coroutine, and requestColleague's result is
     * nullable, so callers must handle a missing colleague.
     */
    suspend fun requestColleague(id: String): ColleagueResponseV2?
    suspend fun requestAndSaveColleague(id: String, currentUserID: String)
    /**
     * Unlike getTotalUnreadMessages, this may return null, so callers need a fallback value.
     */
    suspend fun getTotalUnread(): Int?
    fun saveLinkedMessageFromResponse(response: MessageResponseV2): String?
}
