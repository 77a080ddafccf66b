package com.fenteno.desktop.core.data.services.api.responses.v1

import com.fenteno.desktop.app.enums.TicketPriority
import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.data.services.api.responses.v1.TicketChannelResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketStatusResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketKindResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketTypeResponse
import com.fenteno.desktop.data.services.api.responses.v1.AgentShortResponse
import com.fenteno.desktop.data.services.api.responses.v1.CounterpartShortResponse

/**
 * Тикет
 */
data class TicketResponse (
    val id: String,

    @SerializedName("owner_id")
    val ownerID: String,

    @SerializedName("transaction_id")
    val transactionID: String,

    @SerializedName("line_id")
    val supportLineID: String,

    val number: String,

    @SerializedName("creation_time")
    val creationTime: String,

    @SerializedName("update_time")
    val updateTime: String?,

    /**
     * Канал обслуживания
     */
    val channel: TicketChannelResponse,

    /**
     * Состояние тикета
     */
    val status: TicketStatusResponse,

    /**
     * Вид тикета
     */
    val kind: TicketKindResponse,

    /**
     * Тип тикета
     */
    val type: TicketTypeResponse,

    /**
     * Инициатор (стафф)
     */
    val initiator: AgentShortResponse,

    /**
     * Инициатор (контрагент)
     */
    @SerializedName("counterpart_initiator")
    val counterpartInitiator: CounterpartShortResponse,

    val executor: AgentShortResponse,

    /**
     * описание проблемы
     */
    val description: String?,
    val summary: String?,

    val priority: TicketPriority?,

    val duration: Long,

    val deadline: String?,

    @SerializedName("is_subscribed")
    val isSubscribed: Boolean,

    @SerializedName("has_important_events")
    val hasImportantEvents: Boolean,

    /**
     * Количество непрочитанных событий
     */
    @SerializedName("unread_count")
    val unreadCount: Int,

    /**
     * время последнего прочтения
     */
    @SerializedName("last_read_time")
    val lastReadTime: String?,

    /**
     * Условие подписки.
     */
    @SerializedName("subscription_type")
    val subscriptionType: String?,
)
