/*
 * Turns one TicketEntity into a view model for one row of the ticket list. Most values are
 * pre-formatted strings and flags held in JavaFX properties that a bound UI can observe. The init
 * block derives nearly every field once, from the entity and the current sort method. assign later
 * copies a freshly built model's values into this instance's existing property objects, so
 * listeners stay attached while the content changes. compareTo orders rows by dateTimeForSort with
 * the newest first and missing dates last, and equals/hashCode compare the displayed values rather
 * than identity.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.models

import com.fenteno.desktop.base.ui.utils.formatTimeV2
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.utils.removeStartZeros
import com.fenteno.desktop.utils.getLocalizedTicketDeadlineAndError
import com.fenteno.desktop.utils.toLocal

import javafx.beans.property.BooleanProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

import org.joda.time.DateTime

/**
 * currentSortMethod is used only to pick which timestamp goes into dateTimeForSort. It is not
 * stored, so assign has to be given it again.
 */
class TicketListItemModel(
    val entity: TicketEntity,
    currentSortMethod: TicketsSort?
) : BaseTicketModel() {

    val id: String
    /**
     * Display form of the ticket number, derived in init from entity.number and not changed by
     * assign.
     */
    val number: String
    var hasUnread: BooleanProperty
    var isSubscribed: BooleanProperty
    var hasImportantEvents: BooleanProperty
    /**
     * Plain String rather than a property, like the other *Id fields here. When assign overwrites
     * it, no listener is notified.
     */
    var statusId: String
    var statusName: StringProperty
    var statusType: ObjectProperty<TicketStatusEntity.Type>
    var priority: ObjectProperty<TicketPriority>
    /**
     * Already formatted as text: a clock time for today's tickets, a date otherwise, or "-" when
     * the creation time is missing.
     */
    var createTime: String
    /**
     * Holds the local update time only for finished or cancelled tickets and is null otherwise. It
     * feeds the deadline helper, so the deadline can be judged against the closing moment.
     */
    var closeTime: DateTime?
    var changeTime: StringProperty
    var summaryIsEmpty: BooleanProperty
    var summary: StringProperty
    var typeId: String
    var type: StringProperty
    var kindId: String
    var kind: StringProperty

    var ticketInactiveStatus: BooleanProperty
    var initiator: StringProperty
    var initiatorId: StringProperty
    var initiatorAvatar: StringProperty
    var initiatorTreatmentIsActive: BooleanProperty
    var counterpartInitiator: StringProperty
    var counterpartInitiatorId: String
    var initiatorPost: String
    var initiatorDepartment: String
    var initiatorSecondLine: StringProperty
    var initiatorSecondLineMeaning: ObjectProperty<SecondLineMeaning>
    var executor: StringProperty
    var executorId: StringProperty
    var executorAvatar: StringProperty
    var executorPost: String
    var executorDepartment: String
    var executorCounterpart: String
    var executorCounterpartId: String
    var executorSecondLine: StringProperty
    var channelId: String
    var executorSecondLineMeaning: ObjectProperty<SecondLineMeaning>
    var supportLineId: StringProperty
    var supportLineName: StringProperty
    var supportLineCounterpart: StringProperty
    var supportLineAvatar: StringProperty
    var durationIsEmpty: BooleanProperty
    var duration: StringProperty
    var deadlineIsEmpty: BooleanProperty
    var deadlineIsError: BooleanProperty
    var localizedDeadline: StringProperty
    var deadline: StringProperty
    /**
     * Raw count kept beside hasUnread, which only says whether the count is above zero.
     */
    var unreadMessageCounter: Int
    var createDateTime: ObjectProperty<DateTime>
    override var changeDateTime: ObjectProperty<DateTime>
    override var dateTimeForSort: ObjectProperty<DateTime>
    var description: StringProperty
    /**
     * Set neither by init nor by assign and not compared in equals. It stays whatever the list
     * code last wrote into it.
     */
    var isLastInSection: Boolean = false

    init {
        id = entity.id
        // When the number contains a hyphen, only the second segment is kept before
        // removeStartZeros is applied. For example "ABC-00042" passes "00042", "A-B-C" passes "B",
        // and "ABC-" passes an empty string.
        number = removeStartZeros(if (entity.number.contains("-")) entity.number.split("-")[1] else entity.number)

        hasUnread = SimpleBooleanProperty(entity.unreadCount > 0)
        isSubscribed = SimpleBooleanProperty(entity.isShadowing)
        hasImportantEvents = SimpleBooleanProperty(entity.hasImportantEvents)
        statusId = entity.ticketStatus.id
        statusName = SimpleStringProperty(entity.ticketStatus.name)
        statusType = SimpleObjectProperty(entity.ticketStatus.type)

        // Maps the entity's priority enum onto the UI enum. Any value not listed, including
        // LOW/STANDARD/HIGH counterparts that do not exist, falls back to STANDARD.
        priority = SimpleObjectProperty(
            when (entity.priority) {
                TicketEntity.Priority.LOW -> TicketPriority.LOW
                TicketEntity.Priority.STANDARD -> TicketPriority.STANDARD
                TicketEntity.Priority.HIGH -> TicketPriority.HIGH
                else -> TicketPriority.STANDARD
            }
        )

        // Today's creation time is converted with toLocal and shown as "HH:mm". Any other day is
        // formatted as "dd.MM.yyyy" without toLocal. A null creationTime gives "-".
        createTime = if (entity.creationTime?.isToday() == true) entity.creationTime.toLocal().toString("HH:mm") else entity.creationTime?.toString("dd.MM.yyyy") ?: "-"
        // The only difference between the two branches is the text format of changeTime. closeTime
        // gets the same value either way, and the else branch needs the safe calls because
        // updateTime may be null there.
        if (entity.updateTime?.isToday() == true) {
            closeTime = if (statusType.get() == TicketStatusEntity.Type.FINISHED || statusType.get() == TicketStatusEntity.Type.CANCELLED) entity.updateTime.toLocal() else null
            changeTime = SimpleStringProperty(entity.updateTime.toLocal().toString("HH:mm"))
        } else {
            closeTime = if (statusType.get() == TicketStatusEntity.Type.FINISHED || statusType.get() == TicketStatusEntity.Type.CANCELLED) entity.updateTime?.toLocal() else null
            changeTime = SimpleStringProperty(entity.updateTime?.toString("dd.MM.yyyy") ?: "-")
        }

        // The empty flag is taken from the raw summary. The displayed text has CR and LF replaced
        // with spaces so it fits on one line, so "a\r\nb" becomes "a  b" with two spaces.
        summaryIsEmpty = SimpleBooleanProperty(entity.summary.isNullOrEmpty())
        summary = SimpleStringProperty(
            if (entity.summary.isNullOrEmpty()) "" else entity.summary.replace("\n", " ").replace("\r", " ")
        )
        typeId = entity.ticketType.id
        type = SimpleStringProperty(entity.ticketType.name)
        kindId = entity.ticketKind.id
        kind = SimpleStringProperty(entity.ticketKind.name)
        // Uses the same FINISHED/CANCELLED test as closeTime, so a ticket is inactive exactly when
        // it can have a closeTime.
        ticketInactiveStatus = SimpleBooleanProperty(entity.ticketStatus.type == TicketStatusEntity.Type.CANCELLED || entity.ticketStatus.type == TicketStatusEntity.Type.FINISHED)
        initiator = SimpleStringProperty(entity.initiator.fullName)
        initiatorId = SimpleStringProperty(entity.initiator.id)
        initiatorAvatar = SimpleStringProperty(entity.initiator.avatarSmall)
        // Always starts false; nothing in the entity is read for it here.
        initiatorTreatmentIsActive = SimpleBooleanProperty(false)
        // The first line prefers the counterpart's brandName and falls back to shortName. The
        // second line at 133 always shows shortName.
        counterpartInitiator = SimpleStringProperty(entity.counterpartInitiator.brandName ?: entity.counterpartInitiator.shortName)
        counterpartInitiatorId = entity.counterpartInitiator.id
        // Initiator post and department start empty, while the executor's post at 138 comes from
        // the entity.
        initiatorPost = ""
        initiatorDepartment = ""
        initiatorSecondLine = SimpleStringProperty(entity.counterpartInitiator.shortName)
        initiatorSecondLineMeaning = SimpleObjectProperty(SecondLineMeaning.COUNTERPART)
        executor = SimpleStringProperty(entity.executor.fullName)
        executorId = SimpleStringProperty(entity.executor.id)
        executorAvatar = SimpleStringProperty(entity.executor.avatarSmall)
        executorPost = entity.executor.post
        executorDepartment = ""
        executorCounterpart = entity.counterpartExecutor.shortName
        executorCounterpartId = entity.counterpartExecutor.id
        executorSecondLine = SimpleStringProperty(entity.counterpartExecutor.shortName)
        executorSecondLineMeaning = SimpleObjectProperty(SecondLineMeaning.COUNTERPART)
        supportLineId = SimpleStringProperty(entity.supportLineID)
        // Support line name, counterpart and avatar start empty and are not copied by assign.
        // Whatever other code writes into them survives later updates.
        supportLineName = SimpleStringProperty("")
        supportLineCounterpart = SimpleStringProperty("")
        supportLineAvatar = SimpleStringProperty("")
        // Both flags come from the integer value of duration. A value of 0 gives durationIsEmpty
        // true and "-". A positive value is formatted by formatTimeV2. A negative value also shows
        // "-" but leaves durationIsEmpty false.
        durationIsEmpty = SimpleBooleanProperty(entity.duration.toInt() == 0)
        duration = SimpleStringProperty(if (entity.duration.toInt() > 0) entity.duration.toInt().formatTimeV2() else "-")
        deadlineIsEmpty = SimpleBooleanProperty(entity.deadline.isNullOrEmpty())
        deadlineIsError = SimpleBooleanProperty(false)
        localizedDeadline = SimpleStringProperty("")
        // The helper returns a triple: first is the localized deadline text, second is the
        // deadline text stored in deadline, and third is the error flag. It must run after
        // closeTime is set, and deadline is first assigned inside this block.
        getLocalizedTicketDeadlineAndError(entity.deadline, closeTime).run {
            localizedDeadline.set(first)
            deadlineIsError.set(third)
            deadline = SimpleStringProperty(second)
        }
        createDateTime = SimpleObjectProperty(entity.creationTime)
        changeDateTime = SimpleObjectProperty(entity.updateTime)
        description = SimpleStringProperty(entity.description ?: "")
        channelId = entity.ticketChannel.id
        unreadMessageCounter = entity.unreadCount.toInt()
        // CREATION sorts by creation time. Any other sort method, or null, sorts by update time.
        dateTimeForSort = SimpleObjectProperty(if(currentSortMethod == TicketsSort.CREATION) entity.creationTime else entity.updateTime)
    }



    /**
     * Silently does nothing unless other is a TicketListItemModel. It copies values rather than
     * property objects, so bindings on this row keep working. It leaves entity, id, number,
     * channelId, isLastInSection and the support line name, counterpart and avatar untouched, so
     * entity can disagree with the copied fields afterwards.
     */
    override fun assign(other: BaseTicketModel, currentSortMethod: TicketsSort?) {
        if(other !is TicketListItemModel) return
        priority.set(other.priority.get())
        changeTime.set(other.changeTime.get())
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

        supportLineId.set(other.supportLineId.get())
        durationIsEmpty.set(other.durationIsEmpty.get())
        duration.set(other.duration.get())
        deadlineIsEmpty.set(other.deadlineIsEmpty.get())
        deadlineIsError.set(other.deadlineIsError.get())
        deadline.set(other.deadline.get())
        localizedDeadline.set(other.localizedDeadline.get())
        createTime = other.createTime
        createDateTime.set(other.createDateTime.get())
        changeDateTime.set(other.changeDateTime.get())
        closeTime = other.closeTime
        description.set(other.description.get())
        // Recomputed from other's dates using the sort method passed to this call, not copied from
        // other.dateTimeForSort. A change of sort method therefore takes effect here.
        dateTimeForSort.set(if(currentSortMethod == TicketsSort.CREATION) other.createDateTime.get() else other.changeDateTime.get())
        unreadMessageCounter = other.unreadMessageCounter
        hasUnread.set(other.hasUnread.get())
        isSubscribed.set(other.isSubscribed.get())
        hasImportantEvents.set(other.hasImportantEvents.get())
    }

    /**
     * A null dateTimeForSort sorts after any dated row, and two undated rows are equal. Otherwise
     * other is compared to this, so later dates come first. For example, if this is 10:00 and
     * other is 12:00, the result is positive and this sorts after other.
     */
    override fun compareTo(other: BaseTicketModel): Int {
        return if(dateTimeForSort.get() == null && other.dateTimeForSort.get() != null)
            1
        else if(dateTimeForSort.get() != null && other.dateTimeForSort.get() == null)
            -1
        else if(dateTimeForSort.get() == null && other.dateTimeForSort.get() == null)
            0
        else
            other.dateTimeForSort.get().compareTo(dateTimeForSort.get()) // это реверсивная сортировка
    }

    /**
     * Compares the identifiers and the displayed values. It does not look at priority, statusId,
     * typeId, kindId, channelId, closeTime, unreadMessageCounter, durationIsEmpty,
     * deadlineIsEmpty, deadlineIsError or localizedDeadline, so rows differing only in those
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketListItemModel) return false

        if (id != other.id) return false
        if (number != other.number) return false
        if (createTime != other.createTime) return false
        if (summaryIsEmpty.get() != other.summaryIsEmpty.get()) return false
        if (summary.get() != other.summary.get()) return false
        if (type.get() != other.type.get()) return false
        if (kind.get() != other.kind.get()) return false
        if (statusName.get() != other.statusName.get()) return false
        if (statusType.get() != other.statusType.get()) return false
        if (initiator.get() != other.initiator.get()) return false
        if (initiatorId.get() != other.initiatorId.get()) return false
        if (initiatorAvatar.get() != other.initiatorAvatar.get()) return false
        if (initiatorPost != other.initiatorPost) return false
        if (initiatorDepartment != other.initiatorDepartment) return false
        if (initiatorSecondLine.get() != other.initiatorSecondLine.get()) return false
        if (counterpartInitiator.get() != other.counterpartInitiator.get()) return false
        if (initiatorTreatmentIsActive.get() != other.initiatorTreatmentIsActive.get()) return false
        if (initiatorSecondLineMeaning.get() != other.initiatorSecondLineMeaning.get()) return false
        if (executor.get() != other.executor.get()) return false
        if (executorId.get() != other.executorId.get()) return false
        if (executorAvatar.get() != other.executorAvatar.get()) return false
        if (executorPost != other.executorPost) return false
        if (executorDepartment != other.executorDepartment) return false
        if (executorSecondLine.get() != other.executorSecondLine.get()) return false
        if (executorSecondLineMeaning.get() != other.executorSecondLineMeaning.get()) return false
        if (supportLineId.get() != other.supportLineId.get()) return false
        if (duration.get() != other.duration.get()) return false
        if (deadline.get() != other.deadline.get()) return false
        if (createDateTime.get() != other.createDateTime.get()) return false
        if (changeDateTime.get() != other.changeDateTime.get()) return false
        if (dateTimeForSort.get() != other.dateTimeForSort.get()) return false
        if (description.get() != other.description.get()) return false
        if (hasUnread.get() != other.hasUnread.get()) return false
        if (isSubscribed.get() != other.isSubscribed.get()) return false
        if (hasImportantEvents.get() != other.hasImportantEvents.get()) return false

        return true
    }

    /**
     * Built from a subset of the values equals compares, so equal models produce equal hashes.
     * Because it reads current property contents, the hash changes whenever assign updates them.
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
        result = 31 * result + counterpartInitiator.get().hashCode()
        result = 31 * result + initiatorTreatmentIsActive.get().hashCode()
        result = 31 * result + executor.get().hashCode()
        result = 31 * result + executorId.get().hashCode()
        result = 31 * result + initiatorAvatar.get().hashCode()
        result = 31 * result + supportLineId.get().hashCode()
        result = 31 * result + duration.get().hashCode()
        result = 31 * result + deadline.get().hashCode()
        // The date properties can hold null, since the entity timestamps are nullable, so null
        // contributes 0 here.
        result = 31 * result + (createDateTime.get()?.hashCode() ?: 0)
        result = 31 * result + (changeDateTime.get()?.hashCode() ?: 0)
        result = 31 * result + (dateTimeForSort.get()?.hashCode() ?: 0)
        result = 31 * result + description.get().hashCode()
        return result
    }


}
