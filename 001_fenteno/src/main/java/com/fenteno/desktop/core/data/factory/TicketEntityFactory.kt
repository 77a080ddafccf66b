package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * Фабрика для создания [TicketEntity]
 *
 * Инкапсулирует логику создания сущности [TicketEntity]
 * с предварительной загрузкой связанных данных:
 * - [agentRepository] — для получения данных инициатора и исполнителя
 * - [counterpartRepository] — для получения данных контрагента
 *
 * @property agentRepository репозиторий агентов
 * @property counterpartRepository репозиторий контрагентов
 *
 * @see TicketEntity
 * @see TicketsData
 */
class TicketEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository
) {

    /**
     * Создаёт [TicketEntity] из [TicketsData] с загрузкой связанных сущностей.
     *
     * Обогащает данные тикета деталями агентов и контрагентов:
     * - Инициатор: загружаются [AgentShortEntity] и контрагент инициатора
     * - Исполнитель: загружаются [AgentShortEntity] и связанный [CounterpartShortEntity]
     *
     * Преобразует Unix timestamps в [DateTime] (значения ≤ 0 → null)
     * и строковый priority в [TicketPriority] (null или неизвестное имя → [TicketPriority.UNKNOWN]).
     *
     * @param ticket данные тикета из базы данных
     * @param channel канал тикета ([TicketChannelEntity])
     * @param status статус тикета ([TicketStatusEntity])
     * @param kind вид тикета ([TicketKindEntity])
     * @param type тип тикета ([TicketTypeEntity])
     * @return сущность тикета с заполненными связанными объектами
     */
    suspend fun createTicketEntity(
        ticket: TicketsData,
        channel: TicketChannelEntity,
        status: TicketStatusEntity,
        kind: TicketKindEntity,
        type: TicketTypeEntity
    ) = TicketEntity(
        id = ticket.id,
        ownerID = ticket.ownerID,
        transactionID = ticket.transactionID,
        supportLineID = ticket.supportLineID,
        number = ticket.number,
        creationTime = ticket.creationTime.takeIf { it > 0 }?.let { DateTime(it) },
        updateTime = ticket.updateTime.takeIf { it > 0 }?.let { DateTime(it) },
        description = ticket.description,
        summary = ticket.summary,
        result = ticket.result,
        priority = TicketPriority.fromName(ticket.priority),
        duration = ticket.duration,
        deadline = ticket.deadline,
        authorId = ticket.authorID,
        isShadowing = ticket.isShadowing,
        hasImportantEvents = ticket.hasImportantEvents,
        unreadCount = ticket.unreadCount,
        lastReadTime = ticket.lastReadTime.takeIf { it > 0 }?.let { DateTime(it) },
        ticketChannel = channel,
        ticketStatus = status,
        ticketKind = kind,
        ticketType = type,
        initiator = agentRepository.getAgentShort(ticket.initiatorID)!!,
        counterpartInitiator = counterpartRepository.getCounterpartShort(ticket.counterpartInitiatorID),
        executor = agentRepository.getAgentShort(ticket.executorID)!!,
        counterpartExecutor = getExecutorCounterpart(ticket.executorID)
    )

    /**
     * Создаёт [TicketEntity] из [TicketsData] с передачей всех связанных сущностей.
     *
     * Все связанные объекты передаются готовыми и не загружаются
     * из репозиториев. Инкапсулирует логику маппинга
     * Unix timestamps и приоритета тикета.
     *
     * @param ticket данные тикета из базы данных
     * @param channel канал тикета ([TicketChannelEntity])
     * @param status статус тикета ([TicketStatusEntity])
     * @param kind вид тикета ([TicketKindEntity])
     * @param type тип тикета ([TicketTypeEntity])
     * @param initiator инициатор тикета ([AgentShortEntity])
     * @param counterpartInitiator контрагент инициатора ([CounterpartShortEntity])
     * @param executor исполнитель тикета ([AgentShortEntity])
     * @param counterpartExecutor контрагент исполнителя ([CounterpartShortEntity])
     * @return сущность тикета с заполненными связанными объектами
     */
    fun createTicketEntity(
        ticket: TicketsData,
        channel: TicketChannelEntity,
        status: TicketStatusEntity,
        kind: TicketKindEntity,
        type: TicketTypeEntity,
        initiator: AgentShortEntity,
        counterpartInitiator: CounterpartShortEntity,
        executor: AgentShortEntity,
        counterpartExecutor: CounterpartShortEntity
    ) = TicketEntity(
        id = ticket.id,
        ownerID = ticket.ownerID,
        transactionID = ticket.transactionID,
        supportLineID = ticket.supportLineID,
        number = ticket.number,
        creationTime = ticket.creationTime.takeIf { it > 0 }?.let { DateTime(it) },
        updateTime = ticket.updateTime.takeIf { it > 0 }?.let { DateTime(it) },
        description = ticket.description,
        summary = ticket.summary,
        result = ticket.result,
        priority = TicketPriority.fromName(ticket.priority),
        duration = ticket.duration,
        deadline = ticket.deadline,
        authorId = ticket.authorID,
        isShadowing = ticket.isShadowing,
        hasImportantEvents = ticket.hasImportantEvents,
        unreadCount = ticket.unreadCount,
        lastReadTime = ticket.lastReadTime.takeIf { it > 0 }?.let { DateTime(it) },
        ticketChannel = channel,
        ticketStatus = status,
        ticketKind = kind,
        ticketType = type,
        initiator = initiator,
        counterpartInitiator = counterpartInitiator,
        executor = executor,
        counterpartExecutor = counterpartExecutor
    )

    /**
     * Получает контрагента исполнителя тикета.
     *
     * Для получения контрагента:
     * 1. Получаем сущность агента по [executorId]
     * 2. Из агента извлекаем ID связанного контрагента
     * 3. Загружаем контрагента по этому ID
     *
     * При любой ошибке возвращает [UnknownCounterpartEntity]
     * вместо выброса исключения.
     *
     * @param executorId ID агента-исполнителя
     * @return сущность контрагента исполнителя ([CounterpartShortEntity])
     *   или [UnknownCounterpartEntity] при ошибке
     */
    private fun getExecutorCounterpart(executorId: String): CounterpartShortEntity {
        // Any exception from the agent lookup, the counterpartEntity access or the counterpart
        // lookup ends in the fallback below, so a missing or broken executor never stops the
        // ticket from being built. The initiator, initiator counterpart and executor lookups in
        // the suspend overload are not wrapped like this, and their exceptions reach the caller.
        return try {
            // The executor's counterpart is found through the full agent from getAgent, not the
            // short form. The mapping never reads a counterpart id for the executor from the
            // ticket row. So the executor is fetched twice per ticket: once short for the executor
            // field and once in full here. For example, executor "a1" leads to its agent, then
            // that agent's counterpartEntity.id, then the short counterpart.
            val counterpartId = agentRepository.getAgent(executorId).counterpartEntity.id
            // The counterpart comes from the agent's current link, not from the ticket. If the
            // agent's counterpart changes later, tickets built afterwards show the new one.
            counterpartRepository.getCounterpartShort(counterpartId)
        } catch (err: Exception) {
            // Each failure returns a new UnknownCounterpartEntity, so counterpartExecutor is never
            // null. The exception itself is dropped and not passed on.
            UnknownCounterpartEntity()
        }
    }
}
