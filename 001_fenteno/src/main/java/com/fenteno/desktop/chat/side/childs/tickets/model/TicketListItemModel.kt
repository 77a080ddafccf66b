/*
 * Turns one ticket entity, plus text the caller has already formatted (create and change times,
 * duration, localized deadline), into JavaFX properties that a ticket list row can bind to. The
 * init block fills every field once from the entity. Afterwards, assign copies another model's
 * values into the same property objects, so listeners attached to this instance see the new values
 * in place. compareTo orders items by dateTimeForSort, whose source (creation or update time) is
 * chosen from the sort method both at construction and on each assign. equals and hashCode compare
 * the shown content field by field rather than identity alone.
 */
package com.fenteno.desktop.chat.side.childs.tickets.model

import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning

import javafx.beans.property.BooleanProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

import org.joda.time.DateTime

/**
 * changeTime and duration are plain constructor parameters whose names match properties declared
 * below; init seeds those properties from them. createTime and closeTime are kept as plain mutable
 * fields. The Triple is read in the order (localized deadline, deadline text, error flag).
 */
class TicketListItemModel(
    val entity: TicketEntity, currentSortMethod: TicketsSort?,
    var createTime: String, var closeTime: DateTime?, changeTime: String?,
    duration: String, localizedTicketDeadlineAndError: Triple<String,String,Boolean>
): BaseTicketModel() {

    /**
     * id and number are set only in init and assign never touches them, so a model keeps its
     * identity while its content is refreshed.
     */
    val id: String
    val number: String
    var hasUnread: BooleanProperty
    var isSubscribed: BooleanProperty
    var hasImportantEvents: BooleanProperty

    /**
     * statusId, typeId and kindId are plain strings, not properties, so changing them notifies no
     * listener; equals ignores them and compares only the paired name properties.
     */
    var statusId: String
    var statusName: StringProperty
    var statusType: ObjectProperty<TicketStatusEntity.Type>
    var priority: ObjectProperty<TicketPriority>
    var changeTime: StringProperty
    var summaryIsEmpty: BooleanProperty
    var summary: StringProperty
    var typeId: String
    var type: StringProperty
    var kindId: String
    var kind: StringProperty
    /**
     * True when the status type is CANCELLED or FINISHED. assign copies the flag from the other
     * model instead of recomputing it from statusType.
     */
    var ticketInactiveStatus: BooleanProperty

    var initiator: StringProperty
    var initiatorId: StringProperty
    var initiatorAvatar: StringProperty
    var initiatorTreatmentIsActive: BooleanProperty
    /**
     * Display name of the initiator's counterpart: the brand name when present, else the short
     * name.
     */
    var counterpartInitiator: StringProperty
    var counterpartInitiatorId: String
    var initiatorPost: String
    var initiatorDepartment: String
    /**
     * The second line and its meaning are set as a pair: the counterpart short name with
     * COUNTERPART, for both initiator and executor.
     */
    var initiatorSecondLine: StringProperty
    var initiatorSecondLineMeaning: ObjectProperty<SecondLineMeaning>
    var initiatorEmail: StringProperty//инициатор email
    var executor: StringProperty
    var executorId: StringProperty
    var executorAvatar: StringProperty
    var executorPost: String
    var executorDepartment: String
    var executorCounterpart: String
    var executorCounterpartId: String
    var executorSecondLine: StringProperty
    var executorSecondLineMeaning: ObjectProperty<SecondLineMeaning>
    var executorEmail: StringProperty
    /**
     * supportLineName, supportLineCounterpart and supportLineAvatar start empty and assign does
     * not copy them, so values set from outside survive a refresh; only supportLineId is copied.
     */
    var supportLineId: StringProperty
    var supportLineName: StringProperty
    var supportLineCounterpart: StringProperty
    var supportLineAvatar: StringProperty

    var durationIsEmpty: BooleanProperty//может быть нулем, это нормально
    var duration: StringProperty
    /**
     * deadlineIsEmpty comes from the raw entity deadline, while the two texts and the error flag
     * come from the caller's Triple.
     */
    var deadlineIsEmpty: BooleanProperty
    var deadlineIsError: BooleanProperty
    var localizedDeadline: StringProperty
    var deadline: StringProperty
    var createDateTime: ObjectProperty<DateTime?>
    override var changeDateTime: ObjectProperty<DateTime?>
    var description: StringProperty
    var channelId: String
    /**
     * A plain Int, not observable. hasUnread is derived from the entity count only in init; assign
     * copies both values from the other model independently.
     */
    var unreadMessageCounter = 0
    /**
     * Key used by compareTo: creation time under CREATION sort, update time otherwise.
     */
    override var dateTimeForSort: ObjectProperty<DateTime?>
    /**
     * Neither init nor assign changes this flag, so it stays false unless set from outside, and a
     * refresh keeps its current value.
     */
    var isLastInSection = false

    /**
     * Refreshes this model in place from another one, keeping the existing property objects so
     * bindings stay attached. An argument that is not a TicketListItemModel is ignored without
     * error. dateTimeForSort is recomputed from currentSortMethod, not copied. For example, under
     * CREATION it takes other's createDateTime even if other was built with update-time sorting.
     */
    override fun assign(other: BaseTicketModel, currentSortMethod: TicketsSort?) {
        if (other !is TicketListItemModel) return

        priority.set(other.priority.get())
        this.changeTime.set(other.changeTime.get())
        summaryIsEmpty.set(other.summaryIsEmpty.get())
        summary.set(other.summary.get())
        typeId = other.typeId
        type.set(other.type.get())
        kindId = other.kindId
        kind.set(other.kind.get())
        statusId = other.statusId
        statusName.set(other.statusName.get())

        statusType.set(other.statusType.get())
        ticketInactiveStatus.set(other.ticketInactiveStatus.get())

        initiator.set(other.initiator.get())
        initiatorId.set(other.initiatorId.get())
        initiatorAvatar.set(other.initiatorAvatar.get())
        initiatorTreatmentIsActive.set(other.initiatorTreatmentIsActive.get())
        initiatorPost = other.initiatorPost
        initiatorDepartment = other.initiatorDepartment
        initiatorSecondLine.set(other.initiatorSecondLine.get())
        initiatorSecondLineMeaning.set(other.initiatorSecondLineMeaning.get())
        initiatorEmail.set(other.initiatorEmail.get())

        counterpartInitiator.set(other.counterpartInitiator.get())
        counterpartInitiatorId = other.counterpartInitiatorId
        initiatorSecondLine.set(other.initiatorSecondLine.get())

        executor.set(other.executor.get())
        executorId.set(other.executorId.get())
        executorCounterpart = other.executorCounterpart
        executorCounterpartId = other.executorCounterpartId
        executorSecondLine.set(other.executorSecondLine.get())
        executorAvatar.set(other.executorAvatar.get())
        executorPost = other.executorPost
        executorDepartment = other.executorDepartment
        executorSecondLine.set(other.executorSecondLine.get())
        executorSecondLineMeaning.set(other.executorSecondLineMeaning.get())
        executorEmail.set(other.executorEmail.get())

        supportLineId.set(other.supportLineId.get())
        durationIsEmpty.set(other.durationIsEmpty.get())
        duration.set(other.duration.get())
        deadlineIsEmpty.set(other.deadlineIsEmpty.get())
        deadlineIsError.set(other.deadlineIsError.get())
        deadline.set(other.deadline.get())
        localizedDeadline.set(other.localizedDeadline.get())

        // createTime and closeTime are plain fields, so reassigning them fires no listener.
        createTime = other.createTime
        createDateTime.set(other.createDateTime.get())
        changeDateTime.set(other.changeDateTime.get())
        closeTime = other.closeTime

        description.set(other.description.get())
        dateTimeForSort.set(
            if(currentSortMethod == TicketsSort.CREATION) other.createDateTime.get()
            else other.changeDateTime.get()
        )
        unreadMessageCounter = other.unreadMessageCounter
        hasUnread.set(other.hasUnread.get())
        isSubscribed.set(other.isSubscribed.get())
        hasImportantEvents.set(other.hasImportantEvents.get())
    }

    /**
     * Items with a null dateTimeForSort sort after dated ones, and two undated items compare
     * equal.
     */
    override fun compareTo(other: BaseTicketModel): Int = when {
        dateTimeForSort.get() == null && other.dateTimeForSort.get() != null -> 1
        dateTimeForSort.get() != null && other.dateTimeForSort.get() == null -> -1
        // The fallback branch runs only when both times are non-null. It compares other to this,
        // reversing the natural order: this at 10:00 and other at 12:00 gives a positive result,
        // so the newer item comes first.
        dateTimeForSort.get() == null && other.dateTimeForSort.get() == null -> 0
        else -> other.dateTimeForSort.value!!.compareTo(dateTimeForSort.value)
    }

    /**
     * After the identity and type checks, every listed field must match. Fields not checked here,
     * such as priority, statusId, closeTime, ticketInactiveStatus, deadlineIsError,
     * localizedDeadline, unreadMessageCounter, channelId and the support line name and avatar, do
     * not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TicketListItemModel) return false
        if(id != other.id) return false
        if(number != other.number) return false
        if(createTime != other.createTime) return false
        if(summaryIsEmpty.get() != other.summaryIsEmpty.get()) return false
        if(summary.get() != other.summary.get()) return false
        if(type.get() != other.type.get()) return false
        if(kind.get() != other.kind.get()) return false
        if(statusName.get() != other.statusName.get()) return false
        if(statusType.get() != other.statusType.get()) return false
        if(initiator.get() != other.initiator.get()) return false
        if(initiatorId.get() != other.initiatorId.get()) return false
        if(initiatorAvatar.get() != other.initiatorAvatar.get()) return false
        if(initiatorPost != other.initiatorPost) return false
        if(initiatorDepartment != other.initiatorDepartment) return false
        if(initiatorSecondLine.get() != other.initiatorSecondLine.get()) return false
        if(initiatorEmail.get() != other.initiatorEmail.get()) return false
        if(counterpartInitiator.get() != other.counterpartInitiator.get()) return false
        if(initiatorTreatmentIsActive.get() != other.initiatorTreatmentIsActive.get()) return false
        if(initiatorSecondLineMeaning.get() != other.initiatorSecondLineMeaning.get()) return false
        if(executor.get() != other.executor.get()) return false
        if(executorId.get() != other.executorId.get()) return false
        if(executorAvatar.get() != other.executorAvatar.get()) return false
        if(executorPost != other.executorPost) return false
        if(executorDepartment != other.executorDepartment) return false
        if(executorSecondLine.get() != other.executorSecondLine.get()) return false
        if(executorSecondLineMeaning.get() != other.executorSecondLineMeaning.get()) return false
        if(executorEmail.get() != other.executorEmail.get()) return false
        if(supportLineId.get() != other.supportLineId.get()) return false
        if(duration.get() != other.duration.get()) return false
        if(deadline.get() != other.deadline.get()) return false
        if(createDateTime.get() != other.createDateTime.get()) return false
        if(changeDateTime.get() != other.changeDateTime.get()) return false
        if(dateTimeForSort.get() != other.dateTimeForSort.get()) return false
        if(description.get() != other.description.get()) return false
        if(hasUnread.get() != other.hasUnread.get()) return false
        if(isSubscribed.get() != other.isSubscribed.get()) return false
        if(hasImportantEvents.get() != other.hasImportantEvents.get()) return false
        return true
    }

    /**
     * Folds field hashes with the usual multiplier of 31. Every field read here is also compared
     * in equals, so equal models hash alike. Nullable date properties contribute 0 when empty.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + summary.get().hashCode()
        result = 31 * result + type.get().hashCode()
        result = 31 * result + kind.get().hashCode()
        result = 31 * result + statusName.get().hashCode()
        result = 31 * result + statusType.get().hashCode()
        result = 31 * result + initiator.get().hashCode()
        result = 31 * result + initiatorId.get().hashCode()
        result = 31 * result + initiatorAvatar.get().hashCode()
        result = 31 * result + initiatorEmail.get().hashCode()
        result = 31 * result + counterpartInitiator.get().hashCode()
        result = 31 * result + initiatorTreatmentIsActive.get().hashCode()
        result = 31 * result + executor.get().hashCode()
        result = 31 * result + executorId.get().hashCode()
        result = 31 * result + executorEmail.get().hashCode()
        result = 31 * result + initiatorAvatar.get().hashCode()
        result = 31 * result + supportLineId.get().hashCode()
        result = 31 * result + duration.get().hashCode()
        result = 31 * result + deadline.get().hashCode()
        result = 31 * result + (createDateTime.get()?.hashCode() ?: 0)
        result = 31 * result + (changeDateTime.get()?.hashCode() ?: 0)
        result = 31 * result + (dateTimeForSort.get()?.hashCode() ?: 0)
        result = 31 * result + description.get().hashCode()
        return result
    }

    init {
        // number keeps only the piece after the first hyphen and before any second one: "AB-0042"
        // gives "0042" before removeStartZeros, and "AB-7-X" gives "7". A number without a hyphen
        // is used whole.
        id = this.entity.id
        // номер без префикса до дефиса и без ведущих нулей
        number = (
            if (this.entity.number.contains("-"))
                this.entity.number.split("-")[1]
            else
                this.entity.number
        ).removeStartZeros()
        // The unread flag is true for any positive unread count.
        hasUnread = SimpleBooleanProperty(entity.unreadCount > 0)
        isSubscribed = SimpleBooleanProperty(entity.isShadowing)
        hasImportantEvents = SimpleBooleanProperty(entity.hasImportantEvents)
        statusId = this.entity.ticketStatus.id
        statusName = SimpleStringProperty(this.entity.ticketStatus.name)
        statusType = SimpleObjectProperty(this.entity.ticketStatus.type)
        priority = SimpleObjectProperty(this.entity.priority)
        // The explicit this selects the property; the bare name is the constructor parameter of
        // type String?. The same applies to duration below.
        this.changeTime = SimpleStringProperty(changeTime)
        // A null or empty summary yields "" with summaryIsEmpty true. Otherwise each CR and each
        // LF becomes a space, so "a\r\nb" turns into "a  b" with two spaces and the text has no
        // line breaks.
        summaryIsEmpty = SimpleBooleanProperty(this.entity.summary.isNullOrEmpty())
        summary = SimpleStringProperty(if (this.entity.summary.isNullOrEmpty()) "" else this.entity.summary?.replace("\n", " ")?.replace("\r", " "))
        typeId = this.entity.ticketType.id
        type = SimpleStringProperty(this.entity.ticketType.name)
        kindId = this.entity.ticketKind.id
        kind = SimpleStringProperty(this.entity.ticketKind.name)
        // Only these two status types mark the ticket inactive; every other type leaves the flag
        // false.
        ticketInactiveStatus = SimpleBooleanProperty(this.entity.ticketStatus.type == TicketStatusEntity.Type.CANCELLED || this.entity.ticketStatus.type == TicketStatusEntity.Type.FINISHED)

        initiator = SimpleStringProperty(this.entity.initiator.fullName)
        initiatorId = SimpleStringProperty(this.entity.initiator.id)
        initiatorAvatar = SimpleStringProperty(this.entity.initiator.avatarSmall)
        // The treatment flag, post and department start as false and empty; only assign or outside
        // code changes them.
        initiatorTreatmentIsActive = SimpleBooleanProperty(false)
        counterpartInitiator = SimpleStringProperty(this.entity.counterpartInitiator.brandName ?: this.entity.counterpartInitiator.shortName)
        counterpartInitiatorId = this.entity.counterpartInitiator.id
        initiatorPost = ""
        initiatorDepartment = ""
        // The second line always uses the short name, even when the line above shows the brand
        // name.
        initiatorSecondLine = SimpleStringProperty(this.entity.counterpartInitiator.shortName)
        initiatorSecondLineMeaning = SimpleObjectProperty(SecondLineMeaning.COUNTERPART)
        initiatorEmail = SimpleStringProperty(this.entity.initiator.email)

        executor = SimpleStringProperty(this.entity.executor.fullName)
        executorId = SimpleStringProperty(this.entity.executor.id)
        executorAvatar = SimpleStringProperty(this.entity.executor.avatarSmall)
        // Unlike the initiator, the executor's post is taken from the entity; its department
        // starts empty.
        executorPost = this.entity.executor.post
        executorDepartment = ""
        executorCounterpart = this.entity.counterpartExecutor.shortName
        executorCounterpartId = this.entity.counterpartExecutor.id
        executorSecondLine = SimpleStringProperty(this.entity.counterpartExecutor.shortName)
        executorSecondLineMeaning = SimpleObjectProperty(SecondLineMeaning.COUNTERPART)
        executorEmail = SimpleStringProperty(this.entity.executor.email)

        supportLineId = SimpleStringProperty(this.entity.supportLineID)
        supportLineName = SimpleStringProperty("")
        supportLineCounterpart = SimpleStringProperty("")
        supportLineAvatar = SimpleStringProperty("")

        // Judged from the entity's numeric duration, not from the duration text passed in.
        durationIsEmpty = SimpleBooleanProperty(this.entity.duration.toInt() == 0)
        this.duration = SimpleStringProperty(duration)
        deadlineIsEmpty = SimpleBooleanProperty(this.entity.deadline.isNullOrEmpty())
        // Both values are first set to defaults and then overwritten from the Triple: first to
        // localizedDeadline and third to deadlineIsError. second becomes the deadline text on the
        // next line.
        deadlineIsError = SimpleBooleanProperty(false)
        localizedDeadline = SimpleStringProperty("")
        localizedDeadline.set(localizedTicketDeadlineAndError.first)
        deadlineIsError.set(localizedTicketDeadlineAndError.third)
        deadline = SimpleStringProperty(localizedTicketDeadlineAndError.second)

        // Raw entity times, held as nullable DateTime properties; a null here makes compareTo
        // place the item last only when it is also the chosen sort key.
        createDateTime = SimpleObjectProperty(this.entity.creationTime)
        changeDateTime = SimpleObjectProperty(this.entity.updateTime)

        // A null or empty description is stored as "".
        description = SimpleStringProperty(if (this.entity.description.isNullOrEmpty()) "" else this.entity.description)
        channelId = this.entity.ticketChannel.id
        // Holds the exact count, while hasUnread above keeps only whether it is above zero.
        unreadMessageCounter = this.entity.unreadCount.toInt()
        // Only CREATION selects creationTime; a null sort method or any other value selects
        // updateTime, matching the rule in assign.
        dateTimeForSort = SimpleObjectProperty(if(currentSortMethod == TicketsSort.CREATION) this.entity.creationTime else this.entity.updateTime)
    }
}
