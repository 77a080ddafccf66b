package com.fenteno.desktop.domain.domain.interactors.supportlines

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult
import org.joda.time.DateTime

/**
 * Two line IDs appear: supportLineID is the local serial number of a line, publicID the serial
 * visible to the agent. Client calls are keyed either by agentID or by subscriptionID; keep each
 * call to the key its parameter names. Getters that take an ID return non-null entities, so their
 * return value cannot signal a missing record.
 */
interface ISupportLinesInteractor {

    /**
     * Получить список полученных линий из бд
     * @return список полученных линий
     */
    fun getReceivedSupportLines() : List<ReceivedSupportLineEntity>

    /**
     * Получить локальную запись полученной линии
     * @param supportLineID локальный серийный номер линии
     */
    fun getReceivedSupportLine(supportLineID: String) : ReceivedSupportLineEntity

    /**
     * Получить локальную запись полученной линии
     * @param publicID серийный номер линии (видимый агенту)
     */
    fun getReceivedSupportLineByPublicID(publicID: String) : ReceivedSupportLineEntity

    /**
     * Получить количество непрочитанных диалогов
     * @return кол-во непрочитанных диалогов
     */
    fun getSupportLinesUnreadCounters(): Int

    /**
     * Возвращает список линий, в которых есть не прочитанные сообешения
     * @return список линий с непрочитанными сообщения
     */
    fun getListUnreadSupportLines(): List<String>

    /**
     * Получить последнее сообшение на линии
     * @param supportLineEntity полученная линия
     * @return последнее сообшение или null при его отсутствии
     */
    fun getSupportLineLastMessage(supportLineEntity : ReceivedSupportLineEntity) : MessageEntity?

    fun getReceivedSupportLinesFromCloud(
        exclude : Collection<String>,
        lastID: String?,
        searchQuery: String
    ) : CloudSearchSupportLinesResult

    /**
     * Suspends, so it must run in a coroutine. getProvidedSupportLines is documented as a database
     * read, so it sees requested lines once this call has saved them.
     */
    suspend fun requestAndSaveProvidedSupportLines()

    fun getIsExecuteUpdateClientList() : Boolean

    /**
     * Получить список созданных линий из бд
     * @return список созданных линий
     */
    fun getProvidedSupportLines() : List<ProvidedSupportLineEntity>

    /**
     * Получить локальную запись созданной линии
     * @param supportLineID локальный серийный номер линии
     */
    fun getProvidedSupportLine(supportLineID: String) : ProvidedSupportLineEntity

    /**
     * Получить локальную запись подключенной линии с только самым необходимм минимумом информации
     * поситавляемай по [AdvertisingSupportLineEntity.short] и [ConnectedSupportLineEntity.short]
     * @param supportLineID локальный серийный номер линии
     */
    fun getSupportLineShort(supportLineID: String) : BaseSupportLineEntity

    /**
     * Получить список клиентов для созданной линии
     * @param supportLineID линия, на которой необходимо произвести фильтрацию
     * @param searchQuery поисковый запрос
     * @param page страница
     * @param filterFavorite фильтровать или нет по "Избранное"
     * @param filterTreatment фильтровать или нет по "На обработке"
     * @param filterUnread фильтровать или нет по "Не прочитано"
     * @param filterMyClient фильтровать или нет по "Мой клиент"
     * @return список клиентов
     */
    fun getProvidedSupportLineClients(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean,
    ): List<ClientUserEntity>

    /**
     * Поиск клиента на линии по его Agent ID
     * @param supportLineID линия на которой необходимо произвести поиск
     * @param agentID agentID клиента, которого необходимо найти
     * @return клиент
     */
    fun getClientUserByAgentID(supportLineID: String, agentID: String): ClientUserEntity

    /**
     * Получить количество клиентов с непрочитанными сообщениями
     * @return кол-во клиентов с непрочитанными сообщениями
     */
    fun getClientsUnreadCounters(): Int

    /**
     * Возвращает список клиентов, у которых есть не прочитанные сообешения
     * @return список клиентов с непрочитанными сообщения
     */
    fun getListUnreadClients(): List<String>

    /**
     * Получить количество из создаваемой линии
     * @param supportLineID созданная линия
     * @return кол-во клиентов с непрочитанными сообщениями
     */
    fun getClientsUnreadCountersFromSupportLine(supportLineID: String): Int

    /**
     * Получить последнее сообшение от клиента
     * @param supportLineEntity созданная линия
     * @param subscriptionID сабскрайб клиента
     * @return последнее сообшение или null при его отсутствии
     */
    suspend fun getClientUserLastMessage(
        supportLineEntity: ProvidedSupportLineEntity,
        subscriptionID: String,
    ): MessageEntity?

    suspend fun getClientsFromCloud(
        supportLineID: String,
        exclude : Collection<String>,
        lastID: String?,
        searchQuery: String,
    ) : List<CloudClientUserEntity>?

    fun clearCloudClientsFromDatabase()

    /**
     * Получить список рекламируемых линий
     * @return список рекламируемых линий
     */
    fun getAdvertisingSupportLines(inWaitingState : Boolean? = null) : List<AdvertisingSupportLineEntity>

    /**
     * Получить запись рекламируемой линии
     * @param supportLineID локальный серийный номер линии
     * @return запись рекламируемой линии
     */
    fun getAdvertisingSupportLine(supportLineID: String) : AdvertisingSupportLineEntity

    /**
     * Создает локальную запись для разработчика
     * @param supportLineID локальный серийный номер линии
     * @return запись рекламируемой линии
     */
    fun createAdvertisingSupportLine(supportLineID: String) : AdvertisingSupportLineEntity

    /**
     * Разработчик подключил к своей созданной линии другого разработчика, и рекламная линия теперь переходит в ожидание, пока нового разработчика не подключат
     * Устанавливаем состояние линии как ожидание.
     * @param supportLineID локальный серийный номер линии
     * @return рекламируемая линия
     */
    fun updateAdvertisingLineToWait(supportLineID : String) : AdvertisingSupportLineEntity

    /**
     * Разработчика отключили от полученной линии, и теперь его линия возвращается в состоянии рекламирования
     * Устанавливаем состояние как рекламирования.
     * @param supportLineID локальный серийный номер линии
     * @return рекламируемая линия
     */
    fun updateAdvertisingLineToAdvertise(supportLineID : String) : AdvertisingSupportLineEntity

    /**
     * Проверка на то, что полученная линия в состоянии рекламирования
     * @param supportLineID локальный серийный номер линии
     * @return true если полученная линия в состоянии рекламирования иначе false
     */
    fun isReceivedLineAdvertise(supportLineID: String) : Boolean

    /**
     * Получить локальную запись подключенной линии к разработчику
     * @param supportLineID локальный серийный номер линии
     */
    fun getConnectedSupportLine(supportLineID: String) : ConnectedSupportLineEntity

    /**
     * Получить данные агента
     * @param agentID serial number аегнта
     * @return агент
     */
    fun getAgent(agentID: String): AgentEntity

    /**
     * Получить информацио о текущем пользователе
     * @return текущий пользователь
     */
    fun getCurrentUser() : CurrentUserEntity

    /**
     * Вкл/Выкл интерес к клиенту
     * если значение true, то меняем на false, и наоборот
     */
    fun toggleClientUserFavoriteState(supportLineID: String, agentID: String)

    /**
     * Вкл/Выкл мой клиент  к клиенту
     * если значение true, то меняем на false, и наоборот
     */
    fun toggleClientUserTreatmentState(supportLineID: String, agentID: String)

    /**
     * Выполнить нефункциональный запрос с сообщение @dog для привлечение внимание клиента
     */
    fun getNss(supportLineID: String)

    /**
     * Добавить клиента на свой список клиентов на созданной линии
     * @param userID agent id пользователя
     * @param supportLineID линия пользователя для добавления
     */
    fun addClientFromCloud(userID: String, supportLineID: String)

    /**
     * Удалить линию
     * @param supportLineID - linie ID
     */
    suspend fun removeReceivedSupportLine(supportLineID: String)

    /**
     * Suspends and takes the local supportLineID, not the publicID.
     */
    suspend fun arrangeSupportLine(supportLineID: String)

    /**
     * Сохранить информацию состояния фильтрации списка клиентов
     * @param state состояние
     */
    suspend fun saveClientsFilterState(state: ClientsFilterStateModel)

    /**
     * Получить состояние фильтрации списка клиентов
     * @return состояние фильтрации списка клиентов
     */
    fun getClientsFilterState() : ClientsFilterStateModel

    /**
     * Not suspending, unlike requestAndSaveProvidedSupportLines. Takes the line's local ID and the
     * client's agent ID, the same pair as getClientUserByAgentID, and returns a non-null
     * ClientUserEntity.
     */
    fun requestAndSaveClientUser(
        supportLineID: String,
        clientAgentID: String
    ): ClientUserEntity

    /**
     * Keyed by subscription ID, unlike the favorite and treatment toggles, which take
     * supportLineID and agentID.
     */
    fun updateClientStateToLocal(subscriptionID: String)

    /**
     * Takes the publicID visible to the agent, not the local supportLineID. The result is typed as
     * BaseSupportLineEntity, so any line kind can come back, and a null return must be handled.
     */
    suspend fun joinSupportLine(publicID: String) : BaseSupportLineEntity?

    suspend fun getAllClientsIdsBySupportLine(supportLineId: String): List<String>?

    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int? = null)

    /**
     * Null stands for no stored position; setPinChat likewise defaults position to null. Keyed by
     * agentID alone, with no supportLineID.
     */
    fun getPinPosition(agentID: String) : Int?

    fun getSupportLineType(id: String): SupportLineType?

    fun needMentionDog(chatId: String): Boolean

    /**
     * Keyed by subscription ID, like getClientUserLastMessage, not by agentID. Null must be
     * handled by callers.
     */
    fun getClientLastActiveTime(subscriptionId: String): DateTime?

}
