package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.app.enums.SubscriptionState

/**
 * Класс для хранения данных о линии, полученную из облака
 *
 */
class CloudReceivedLineHolderModel( //Расписание линии
    val scheduleList: List<SupportLineScheduleEntity>, //Является ли вендором
    val isVendor: Boolean, //Может ли линия быть первой
    val canFirstLine: Boolean, //Состояние подписки
    val subscriptionState: SubscriptionState?, //Имя контрагента
    val counterpartName: String, //Id партнера
    val partnerID: String, //Веб-ссылка
    val webLink: String, //Описание
    val description: String, //Id линии
    val id: String, //Аватарка контрагента
    val avatar: String, //Имя технической линии
    val lineName: String
) {


    /**
     * Метод преобразования линии к обычному типу
     *
     * @param cloudReceivedLineEntity - линия, полученная из облака
     */
    constructor(
        cloudReceivedLineEntity: CloudReceivedSupportLineEntity,
        scheduleList: List<SupportLineScheduleEntity>
    ) : this(
        scheduleList = scheduleList,
        isVendor = cloudReceivedLineEntity.isVendor,
        canFirstLine = cloudReceivedLineEntity.canFirstLine,
        subscriptionState = cloudReceivedLineEntity.subscriptionState,
        counterpartName = cloudReceivedLineEntity.counterpartName,
        partnerID = cloudReceivedLineEntity.partnerID ?: "",
        webLink = cloudReceivedLineEntity.webLink,
        description = cloudReceivedLineEntity.description,
        avatar = cloudReceivedLineEntity.avatarSmall,
        id = cloudReceivedLineEntity.id,
        lineName = cloudReceivedLineEntity.lineName
    )

    /**
     * Метод преобразования линии к обычному типу
     *
     * @param advLineEntity - рекламная линия
     */
    constructor(
        advLineEntity: AdvertisingSupportLineEntity,
        scheduleList: List<SupportLineScheduleEntity>
    ) : this(
        scheduleList = scheduleList,
        isVendor = advLineEntity.isVendor,
        canFirstLine = advLineEntity.canFirstLine,
        subscriptionState = SubscriptionState.getInstanceByValue(advLineEntity.subscriptionState),
        counterpartName = advLineEntity.getCounterpartName(),
        partnerID = advLineEntity.vendorEntity?.id ?: "",
        webLink = advLineEntity.webLink,
        description = advLineEntity.displayedHint,
        avatar = advLineEntity.avatarSmall,
        id = advLineEntity.id,
        lineName = advLineEntity.lineName
    )

    /**
     * Метод преобразования линии к обычному типу
     *
     * @param notConnectedLineEntity - неподключенная линия
     */
    constructor(notConnectedLineEntity: NotConnectedSupportLineEntity) : this(
        scheduleList = emptyList(),
        isVendor = false,
        canFirstLine = false,
        subscriptionState = null,
        counterpartName = notConnectedLineEntity.name,
        partnerID = "",
        webLink = "",
        description = "",
        avatar = notConnectedLineEntity.avatarSmall,
        id = notConnectedLineEntity.id,
        lineName = notConnectedLineEntity.lineName
    )
}
