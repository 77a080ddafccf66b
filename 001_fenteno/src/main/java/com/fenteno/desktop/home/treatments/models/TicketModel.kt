/*
 * Holds one ticket as JavaFX observable properties for lists and cells. It is built either from
 * ready properties or, more often, from a TicketEntity and its support line through the secondary
 * constructor. That constructor keeps only the part of the ticket number after its first hyphen,
 * so "AB-007-X" gives "007", and passes it through removeStartZeros. compareTo orders tickets
 * newest change first. equals and hashCode compare the displayed fields, so a list can tell
 * whether a cell needs redrawing, and assign copies a newer model into this one in place so that
 * bindings on its properties see the new values. Flags such as summaryIsEmpty are set only at
 * construction and by assign and do not follow later property changes.
 */
package com.fenteno.desktop.home.treatments.models

import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.models.IAssignable
import com.fenteno.desktop.base.ui.utils.removeStartZeros

import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

import org.joda.time.DateTime

/**
 * Модель данных по обьращению/тикету/заявке.
 *
 * @param id идентификатор обьращения в БД.
 * @param number номер обращения в БД.
 * @param priority Приоритет обращения.
 * @param summary Краткий текст обьращения.
 * @param description Полный текст обьращения.
 * @param ticketType Тип обьращения.
 * @param type Тип моей тикет.
 * @param kind Вид обьращения.
 * @param statusName Локализованное наименование статуса обращения.
 * @param statusType Технический тип статуса обращения.
 * @param initiatorName Полное имя инициатора.
 * @param initiatorId Идентификатор инициатора в БД.
 * @param initiatorAvatar Имя файла-аватара инициатора.
 * @param initiatorPost Должность инициатора.
 * @param initiatorDepartment Название департамента инициатора.
 * @param executorName Полное имя исполнителя.
 * @param executorId Идентификатор исполнителя в БД.
 * @param executorAvatar Имя файла-аватара исполнителя.
 * @param supportLineId Идентификатор канала поддержки.
 * @param supportLineName Наименование канала поддержки.
 * @param supportLineAvatarId Идентификатор канала поддержки для аватара.
 * @param supportLineAvatar Аватар канала поддержки.
 * @param counterpartInitiator Контрагент инициатора.
 * @param changeDateTimeText Текст времени последнего изменения.
 * @param deadline Срок исполнения.
 * @param login Логин инициатора.
 * @param changeDateTime Время последнего изменения тикета.
 * @param initiatorCounterpartId Идентификатор контрагента инициатора.
 */
class TicketModel(
    var id: StringProperty,
    var number: StringProperty,
    var priority: ObjectProperty<TicketPriority>,
    var summary: StringProperty,
    var description: StringProperty,
    var ticketType: ObjectProperty<TicketTypeEntity>,
    var type: TicketType,
    var kind: StringProperty,
    var statusName: StringProperty,
    var statusType: ObjectProperty<TicketStatusEntity>,
    var initiatorName: StringProperty,
    var initiatorId: StringProperty,
    var initiatorAvatar: StringProperty,
    var initiatorPost: StringProperty,
    var initiatorDepartment: StringProperty,
    var executorName: StringProperty,
    var executorId: StringProperty,
    var executorAvatar: StringProperty,
    var supportLineId: StringProperty,
    var supportLineName: StringProperty,
    var supportLineCounterpart: StringProperty,
    var supportLineAvatarId: StringProperty,
    var supportLineAvatar: StringProperty,
    var counterpartInitiator: StringProperty,
    var changeDateTimeText: StringProperty,
    var duration: StringProperty,
    var deadline: StringProperty,
    var login: String,
    var changeDateTime: ObjectProperty<DateTime>,
    var initiatorCounterpartId: String,
    var initiatorFromMyCompany: Boolean,
    var unreadMessageCounter: Int, // непрочитанные сообщения
): Comparable<TicketModel>, IAssignable<TicketModel> {

    /**
     * Computed once from the property's value at construction. Later changes to summary leave it
     * stale until assign or the secondary constructor's body sets it again.
     */
    var summaryIsEmpty = summary.get().isNullOrEmpty()
    /**
     * Through the secondary constructor a missing deadline already arrives as "-", so this would
     * read false there; that constructor recomputes it from the raw entity field.
     */
    var deadlineIsEmpty = deadline.get().isNullOrEmpty()
    var deadlineIsError = SimpleBooleanProperty(false)
    /**
     * Starts as the raw deadline text. The secondary constructor replaces it with the first
     * element of the localized triple, and assign copies the other model's value.
     */
    var localizedDeadline = SimpleStringProperty(deadline.get())

    /**
     * Set only by the secondary constructor. assign does not copy it, and equals and hashCode
     * ignore it.
     */
    var closeTime: DateTime? = null // дата закрытия тикета
    var isSubscribed = SimpleBooleanProperty(false)
    var hasImportantEvents = SimpleBooleanProperty(false) // в тикете появились важные события
    /**
     * Defaults to true. In this class it changes only through assign, which takes the other
     * model's property object rather than its value.
     */
    var needUnreadCounter = SimpleBooleanProperty(true)

    // вторичный конструктор с упрощенным вводом данных из запроса
    constructor(
        ticketEntity: TicketEntity,
        line: BaseSupportLineEntity,
        type: TicketType,
        durationFormatV2: String,
        closeTime: DateTime?,
        localizedTicketDeadlineAndError: Triple<String, String, Boolean>,
        changeDateTimeText: String,
    ): this(
        SimpleStringProperty(ticketEntity.id),
        SimpleStringProperty((if (ticketEntity.number.contains("-")) ticketEntity.number.split("-")[1] else ticketEntity.number).removeStartZeros()),
        SimpleObjectProperty(ticketEntity.priority),
        SimpleStringProperty(if(!ticketEntity.summary.isNullOrEmpty()) ticketEntity.summary else ""),
        SimpleStringProperty(ticketEntity.description),
        SimpleObjectProperty(ticketEntity.ticketType),
        type,
        SimpleStringProperty(ticketEntity.ticketKind.name),
        SimpleStringProperty(ticketEntity.ticketStatus.name),
        SimpleObjectProperty(ticketEntity.ticketStatus),
        SimpleStringProperty(ticketEntity.initiator.fullName),
        SimpleStringProperty(ticketEntity.initiator.id),
        SimpleStringProperty(ticketEntity.initiator.avatarSmall),
        SimpleStringProperty(ticketEntity.initiator.post),
        SimpleStringProperty(""),
        SimpleStringProperty(ticketEntity.executor.fullName),
        SimpleStringProperty(ticketEntity.executor.id),
        SimpleStringProperty(ticketEntity.executor.avatarSmall),
        SimpleStringProperty(ticketEntity.supportLineID),
        SimpleStringProperty(line.name),
        SimpleStringProperty(""),
        SimpleStringProperty(line.id),
        SimpleStringProperty(line.avatarSmall),
        SimpleStringProperty(
            if (type == TicketType.MY) ticketEntity.counterpartInitiator.counterpartName
            else ticketEntity.counterpartInitiator.shortName
        ),
        SimpleStringProperty(changeDateTimeText),
        SimpleStringProperty(durationFormatV2),
        SimpleStringProperty(if(ticketEntity.deadline.isNullOrEmpty()) "-" else ticketEntity.deadline),
        ticketEntity.initiator.login,
        SimpleObjectProperty(ticketEntity.updateTime),
        ticketEntity.counterpartInitiator.id,
        initiatorFromMyCompany = false,
        unreadMessageCounter = ticketEntity.unreadCount.toInt()
    ) {
        // The primary constructor derived these flags from the adjusted property values, where a
        // missing deadline became "-", so both are recomputed from the raw entity fields. A null
        // or empty deadline therefore gives deadlineIsEmpty true while "-" is displayed.
        this.summaryIsEmpty = ticketEntity.summary.isNullOrEmpty()
        this.deadlineIsEmpty = ticketEntity.deadline.isNullOrEmpty()
        // closeTime, the displayed deadline and the deadline error flag come from the caller, not
        // the entity. The first part of the triple becomes localizedDeadline and the third becomes
        // deadlineIsError.
        this.closeTime = closeTime
        this.localizedDeadline.set(localizedTicketDeadlineAndError.first)
        this.deadlineIsError.set(localizedTicketDeadlineAndError.third)
        // Subscription state is taken from the entity's isShadowing flag.
        this.isSubscribed.set(ticketEntity.isShadowing)
        this.hasImportantEvents.set(ticketEntity.hasImportantEvents)
    }


    /**
     * Сортирует по времени изменения (новые первыми), затем по имени инициатора без учета регистра.
     */
    override fun compareTo(other: TicketModel): Int {
        // When both change times are present, their millis are compared in reverse, so the newer
        // ticket sorts first. A ticket with a time sorts before one without. The case-insensitive
        // initiator name decides only when both times are null, and equal times return 0 without
        // looking at the name.
        return when {

            // Example: this ticket changed at 2000 ms and the other at 1000 ms, so
            // 1000.compareTo(2000) gives -1 and this ticket comes first.
            changeDateTime.get() != null && other.changeDateTime.get() != null ->
                other.changeDateTime.get()!!.millis.compareTo(changeDateTime.get()!!.millis) // новые первыми

            // Tickets without a change time therefore collect at the end of a sorted list.
            changeDateTime.get() != null && other.changeDateTime.get() == null -> -1

            changeDateTime.get() == null && other.changeDateTime.get() != null -> 1

            else -> initiatorName.get().compareTo(other.initiatorName.get(),true)
        }
    }


    /**
     * Сравнивает модели по отображаемым полям.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // These fields are never compared: priority, login, initiatorCounterpartId,
        // initiatorFromMyCompany, closeTime, supportLineCounterpart, changeDateTimeText,
        // localizedDeadline, deadlineIsError, needUnreadCounter and the empty flags. Two models
        // that differ only in these count as equal.
        if(other !is TicketModel) return false
        when {
            // Each check reads the current values with get() rather than comparing property
            // objects. Two models with separate property instances but the same contents are
            // therefore equal.
            this.id.get() != other.id.get() -> return false
            this.type != other.type -> return false
            this.supportLineId.get() != other.supportLineId.get() -> return false
            this.initiatorAvatar.get() != other.initiatorAvatar.get() -> return false
            this.supportLineAvatarId.get() != other.supportLineAvatarId.get() -> return false
            this.supportLineAvatar.get() != other.supportLineAvatar.get() -> return false
            this.executorAvatar.get() != other.executorAvatar.get() -> return false
            this.summary.get() != other.summary.get() -> return false
            this.description.get() != other.description.get() -> return false
            (this.number.get() != other.number.get())
                    || (this.kind.get() != other.kind.get())
                    || (this.statusName.get() != other.statusName.get())
                    || (this.statusType.get() != other.statusType.get())
                    || (this.initiatorName.get() != other.initiatorName.get())
                    || (this.initiatorId.get() != other.initiatorId.get())
                    || (this.counterpartInitiator.get() != other.counterpartInitiator.get())
                    || (this.executorName.get() != other.executorName.get())
                    || (this.executorId.get() != other.executorId.get())
                    || (this.deadline.get() != other.deadline.get())
                    || (this.changeDateTime.get()?.millis != other.changeDateTime.get()?.millis)
                    || (this.initiatorPost.get() != other.initiatorPost.get())
                    || (this.initiatorDepartment.get() != other.initiatorDepartment.get())
                    || (this.supportLineName.get() != other.supportLineName.get())
                    || (this.unreadMessageCounter != other.unreadMessageCounter)
                    || (this.isSubscribed.get() != other.isSubscribed.get())
                    || (this.hasImportantEvents.get() != other.hasImportantEvents.get())
                    || (this.ticketType.get() != other.ticketType.get())
                    || (this.duration.get() != other.duration.get())
            -> return false
        }
        // Reached only when every checked field matches. Change times match when both are null or
        // have the same millis, so DateTime values that differ only in zone or chronology still
        // count as equal.
        return true
    }


    /**
     * Метод позволяет компоненту сравнить хэш модели перед обновлением для вызова визуальных
     * обновлений ячеек.
     */
    override fun hashCode(): Int {
        // Hashes only fields that equals also compares, so models equal by equals get equal hashes
        // when the entity types' hashCode agrees with their equals. initiatorPost,
        // initiatorDepartment, unreadMessageCounter, isSubscribed and hasImportantEvents are not
        // hashed. A change to only those fields leaves the hash unchanged.
        var result = id.get().hashCode()
        result = 31 * result + number.get().hashCode()
        // Hashes the enum constant's name instead of the constant, whose default hash is
        // identity-based, so the result is the same on every run.
        result = 31 * result + type.name.hashCode()
        result = 31 * result + ticketType.get().hashCode()
        result = 31 * result + kind.get().hashCode()
        result = 31 * result + statusName.get().hashCode()
        result = 31 * result + statusType.get().hashCode()
        result = 31 * result + initiatorName.get().hashCode()
        result = 31 * result + initiatorId.get().hashCode()
        result = 31 * result + counterpartInitiator.get().hashCode()
        result = 31 * result + executorName.get().hashCode()
        result = 31 * result + executorId.get().hashCode()
        result = 31 * result + deadline.get().hashCode()
        // Hashes the millis to match equals, which compares change times by millis. A null time
        // adds 0.
        result = 31 * result + (changeDateTime.get()?.millis?.hashCode()?:0)
        result = 31 * result + supportLineId.get().hashCode()
        result = 31 * result + initiatorAvatar.get().hashCode()
        result = 31 * result + supportLineAvatarId.get().hashCode()
        result = 31 * result + supportLineAvatar.get().hashCode()
        result = 31 * result + supportLineName.get().hashCode()
        result = 31 * result + executorAvatar.get().hashCode()
        result = 31 * result + duration.get().hashCode()
        // summary and description add 0 when null.
        result = 31 * result + (summary.get()?.hashCode()?:0)
        result = 31 * result + (description.get()?.hashCode()?:0)
        return result
    }

    /**
     * Assign changed data.
     * @param other Selected changed ticket model data.
     */
    override fun assign(other: TicketModel) {
        // Most values are copied into this model's existing property objects, so anything bound to
        // them updates. The plain fields are simply overwritten.
        summaryIsEmpty = other.summaryIsEmpty
        deadlineIsEmpty = other.deadlineIsEmpty
        // changeDateTimeText and needUnreadCounter are replaced by the other model's property
        // objects instead of being set. Afterwards both models share those objects, and bindings
        // made to the previous objects get no update.
        changeDateTimeText = other.changeDateTimeText
        needUnreadCounter = other.needUnreadCounter
        unreadMessageCounter = other.unreadMessageCounter
        hasImportantEvents.set(other.hasImportantEvents.get())
        initiatorId.set(other.initiatorId.get())
        executorId.set(other.executorId.get())
        // The id is copied too, so this model can take on a different ticket. equals and hashCode
        // then use the new id.
        this.id.set(other.id.get())

        this.supportLineId.set(other.supportLineId.get())
        this.initiatorAvatar.set(other.initiatorAvatar.get())
        this.supportLineAvatarId.set(other.supportLineAvatarId.get())
        this.supportLineAvatar.set(other.supportLineAvatar.get())
        this.executorAvatar.set(other.executorAvatar.get())
        this.duration.set(other.duration.get())
        // login is a plain String field, so it is reassigned rather than set.
        this.login = other.login

        this.summary.set(other.summary.get())
        this.description.set(other.description.get())
        this.priority.set(other.priority.get())
        this.type = other.type
        this.ticketType.set(other.ticketType.get())
        this.kind.set(other.kind.get())
        this.statusName.set(other.statusName.get())
        this.statusType.set(other.statusType.get())
        this.initiatorName.set(other.initiatorName.get())
        this.counterpartInitiator.set(other.counterpartInitiator.get())
        this.executorName.set(other.executorName.get())
        this.deadline.set(other.deadline.get())
        // Copies the DateTime reference, so compareTo and equals then see the same change time on
        // both models.
        this.changeDateTime.set(other.changeDateTime.get())

        this.initiatorPost.set(other.initiatorPost.get())
        this.initiatorDepartment.set(other.initiatorDepartment.get())
        this.supportLineName.set(other.supportLineName.get())
        this.deadlineIsError.set(other.deadlineIsError.get())
        this.localizedDeadline.set(other.localizedDeadline.get())
        // number, closeTime, initiatorCounterpartId, initiatorFromMyCompany and
        // supportLineCounterpart are not copied and keep this model's values.
        this.isSubscribed.set(other.isSubscribed.get())
    }

}
