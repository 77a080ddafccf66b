/*
 * Holds one ticket as a set of JavaFX properties, so UI views can bind to each value. The
 * secondary constructor maps a TicketEntity and its support line into display strings (stripped
 * number, formatted dates, deadline text and error flag) and then chains to the primary one. The
 * primary constructor stores the properties and derives the empty flags. compareTo gives the list
 * order, and equals and hashCode compare current property values. assign copies another model's
 * values into this instance's existing properties, so bound views refresh in place.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models

import com.fenteno.desktop.base.ui.utils.formatTimeV2
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.ui.models.IAssignable
import com.fenteno.desktop.utils.getLocalizedTicketDeadlineAndError
import com.fenteno.desktop.utils.removeStartZeros
import com.fenteno.desktop.utils.toLocal
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty
import org.joda.time.DateTime

/**
 * Model of one ticket whose fields are mostly JavaFX properties. The few plain fields (flags,
 * type, login, counters, closeTime) are not observable, so changing them notifies no listener.
 */
@Suppress("ConvertSecondaryConstructorToPrimary")
class TicketModel: Comparable<TicketModel>, IAssignable<TicketModel> {

    /**
     * Plain flags, not properties. They are set in the primary constructor, reset from the entity
     * in the secondary one, and copied by assign.
     */
    var summaryIsEmpty: Boolean
    var deadlineIsEmpty: Boolean
    /**
     * deadlineIsError and localizedDeadline start as false and the raw deadline text. Only the
     * entity constructor replaces them with the result of getLocalizedTicketDeadlineAndError.
     */
    var deadlineIsError = SimpleBooleanProperty(false)
    var localizedDeadline = SimpleStringProperty()
    var id: StringProperty
    var number: StringProperty
    var priority: ObjectProperty<TicketPriority>

    var summary: StringProperty
    var description: StringProperty
    var ticketType: ObjectProperty<TicketTypeEntity>
    /**
     * Plain enum field that chooses which counterpart name fills counterpartInitiator. equals
     * compares it and hashCode mixes in its name.
     */
    var type: TicketType
    var kind: StringProperty
    var statusName: StringProperty
    var statusType: ObjectProperty<TicketStatusEntity>

    var initiatorName: StringProperty
    var initiatorId: StringProperty
    var initiatorAvatar: StringProperty
    var initiatorPost: StringProperty
    var initiatorDepartment: StringProperty

    var executorName: StringProperty
    var executorId: StringProperty
    var executorAvatar: StringProperty

    var supportLineId: StringProperty
    var supportLineName: StringProperty
    var supportLineCounterpart: StringProperty
    var supportLineAvatarId: StringProperty
    var supportLineAvatar: StringProperty

    var counterpartInitiator: StringProperty
    /**
     * In the entity constructor, initiatorCounterpartId comes from the entity and
     * initiatorFromMyCompany is always false. Neither is compared, hashed or copied by assign.
     */
    var initiatorCounterpartId: String
    var initiatorFromMyCompany: Boolean

    var changeDateTimeText: StringProperty
    /**
     * Raw update time, used by compareTo, equals and hashCode through its millis.
     * changeDateTimeText is only its formatted form.
     */
    var changeDateTime: ObjectProperty<DateTime?>
    var duration: StringProperty

    var deadline: StringProperty
    /**
     * Set only by the entity constructor, and only for finished or cancelled tickets that have an
     * update time. assign leaves it unchanged.
     */
    var closeTime: DateTime? = null
    var login: String
    var unreadMessageCounter: Int
    var isSubscribed = SimpleBooleanProperty(false)
    var hasImportantEvents = SimpleBooleanProperty(false)
    /**
     * Starts true, and this class sets it only in assign. equals and hashCode ignore it.
     */
    var needUnreadCounter = SimpleBooleanProperty(true)

    constructor(
        id: StringProperty,
        number: StringProperty,
        priority: ObjectProperty<TicketPriority>,
        summary: StringProperty,
        description: StringProperty,
        ticketType: ObjectProperty<TicketTypeEntity>,
        type: TicketType,
        kind: StringProperty,
        statusName: StringProperty,
        statusType: ObjectProperty<TicketStatusEntity>,
        initiatorName: StringProperty,
        initiatorId: StringProperty,
        initiatorAvatar: StringProperty,
        initiatorPost: StringProperty,
        initiatorDepartment: StringProperty,
        executorName: StringProperty,
        executorId: StringProperty,
        executorAvatar: StringProperty,
        supportLineId: StringProperty,
        supportLineName: StringProperty,
        supportLineCounterpart: StringProperty,
        supportLineAvatarId: StringProperty,
        supportLineAvatar: StringProperty,
        counterpartInitiator: StringProperty,
        changeDateTimeText: StringProperty,
        duration: StringProperty,
        deadline: StringProperty,
        login: String,
        changeDateTime: ObjectProperty<DateTime?>,
        initiatorCounterpartId: String,
        initiatorFromMyCompany: Boolean,
        unreadMessageCounter: Int
    ) {
        // Stores the given property objects themselves, so a caller that keeps a reference shares
        // them with this model.
        this.id = id
        this.number = number
        this.priority = priority
        this.summary = summary
        this.description = description
        this.ticketType = ticketType
        this.type = type
        this.kind = kind
        this.statusName = statusName
        this.statusType = statusType
        this.initiatorName = initiatorName
        this.initiatorId = initiatorId
        this.initiatorAvatar = initiatorAvatar
        this.initiatorPost = initiatorPost
        this.initiatorDepartment = initiatorDepartment
        this.executorName = executorName
        this.executorId = executorId
        this.executorAvatar = executorAvatar
        this.supportLineId = supportLineId
        this.supportLineName = supportLineName
        this.supportLineCounterpart = supportLineCounterpart
        this.supportLineAvatarId = supportLineAvatarId
        this.supportLineAvatar = supportLineAvatar
        this.counterpartInitiator = counterpartInitiator
        this.changeDateTimeText = changeDateTimeText
        this.duration = duration
        this.deadline = deadline
        // Derived from the property values. After the entity constructor maps an empty deadline to
        // "-", deadlineIsEmpty here is false, which is why that constructor recomputes both flags
        // from the entity.
        summaryIsEmpty = summary.get().isNullOrEmpty()
        deadlineIsEmpty = deadline.get().isNullOrEmpty()
        this.login = login
        this.changeDateTime = changeDateTime
        // The initial text is the raw deadline; the entity constructor overwrites it with the
        // localized form.
        localizedDeadline.set(deadline.get())
        this.initiatorCounterpartId = initiatorCounterpartId
        this.initiatorFromMyCompany = initiatorFromMyCompany
        this.unreadMessageCounter = unreadMessageCounter
    }

    /**
     * Maps a TicketEntity and its support line into display values before chaining. A null summary
     * becomes "", a null or empty deadline becomes "-", a duration of 0 or less becomes "-", and
     * department and support line counterpart start empty. The body runs after the primary
     * constructor, so its assignments win.
     */
    constructor(ticketEntity: TicketEntity, line: BaseSupportLineEntity, type: TicketType): this(
        id = SimpleStringProperty(ticketEntity.id),
        number = SimpleStringProperty(stripNumber(ticketEntity.number).removeStartZeros()),
        priority = SimpleObjectProperty(priorityOf(ticketEntity.priority)),
        summary = SimpleStringProperty(if (ticketEntity.summary.isNullOrEmpty()) "" else ticketEntity.summary),
        description = SimpleStringProperty(ticketEntity.description),
        ticketType = SimpleObjectProperty(ticketEntity.ticketType),
        type = type,
        kind = SimpleStringProperty(ticketEntity.ticketKind.name),
        statusName = SimpleStringProperty(ticketEntity.ticketStatus.name),
        statusType = SimpleObjectProperty(ticketEntity.ticketStatus),
        initiatorName = SimpleStringProperty(ticketEntity.initiator.fullName),
        initiatorId = SimpleStringProperty(ticketEntity.initiator.id),
        initiatorAvatar = SimpleStringProperty(ticketEntity.initiator.avatarSmall),
        initiatorPost = SimpleStringProperty(ticketEntity.initiator.post),
        initiatorDepartment = SimpleStringProperty(""),
        executorName = SimpleStringProperty((ticketEntity.executor.fullName)),
        executorId = SimpleStringProperty(ticketEntity.executor.id),
        executorAvatar = SimpleStringProperty(ticketEntity.executor.avatarSmall),
        supportLineId = SimpleStringProperty(ticketEntity.supportLineID),
        supportLineName = SimpleStringProperty(line.name),
        supportLineCounterpart = SimpleStringProperty(""),
        supportLineAvatarId = SimpleStringProperty(line.id),
        supportLineAvatar = SimpleStringProperty(line.avatarSmall),
        counterpartInitiator = SimpleStringProperty(when (type) {
            // For TicketType.MY the counterpart's counterpartName is shown; every other type shows
            // its shortName.
            TicketType.MY -> ticketEntity.counterpartInitiator.counterpartName
            else -> ticketEntity.counterpartInitiator.shortName
        }),
        changeDateTimeText = SimpleStringProperty(changeDateText(ticketEntity.updateTime)),
        duration = SimpleStringProperty(if (ticketEntity.duration > 0) formatTimeV2(ticketEntity.duration.toInt()).toString() else "-"),
        deadline = SimpleStringProperty(if (ticketEntity.deadline.isNullOrEmpty()) "-" else ticketEntity.deadline.toString()),
        login = ticketEntity.initiator.login,
        changeDateTime = SimpleObjectProperty(ticketEntity.updateTime),
        initiatorCounterpartId = ticketEntity.counterpartInitiator.id,
        initiatorFromMyCompany = false,
        unreadMessageCounter = ticketEntity.unreadCount.toInt()
    ) {
        // Recomputed from the entity, not from the mapped strings. A null deadline was stored as
        // "-", so the primary constructor's check said not empty; this sets the flag back to true.
        summaryIsEmpty = ticketEntity.summary.isNullOrEmpty()
        deadlineIsEmpty = ticketEntity.deadline.isNullOrEmpty()

        // closeTime is the local update time only when the status type is FINISHED or CANCELLED.
        // An open ticket or a missing updateTime gives null. The updateTime check comes first, so
        // the !! below never meets null.
        closeTime = when {
            ticketEntity.updateTime == null -> null
            statusType.get().type == TicketStatusEntity.Type.FINISHED || statusType.get().type == TicketStatusEntity.Type.CANCELLED -> {
                toLocal(ticketEntity.updateTime!!)
            }
            else -> null
        }
        // The helper gets the raw entity deadline, not the "-" placeholder, plus closeTime. Of the
        // returned triple, first becomes the shown text and third the error flag; second is not
        // used here.
        val mapTicketDeadlineError = getLocalizedTicketDeadlineAndError(ticketEntity.deadline, closeTime)
        localizedDeadline.set(mapTicketDeadlineError.first)
        deadlineIsError.set(mapTicketDeadlineError.third)

        // These two flags come only from the entity and are not passed through the primary
        // constructor.
        isSubscribed.set(ticketEntity.isShadowing)
        hasImportantEvents.set(ticketEntity.hasImportantEvents)
    }

    // Most recently changed first, tickets without a change time after those with one, then by initiator name.
    override fun compareTo(other: TicketModel): Int {
        val l0 = changeDateTime.get()?.millis
        val l1 = other.changeDateTime.get()?.millis
        return when {
            // The reversed order puts newest first. With this at 2000 ms and other at 1000 ms,
            // 1000 compareTo 2000 gives -1, so this sorts ahead.
            l0 != null && l1 != null -> l1 compareTo l0
            l0 != null && l1 == null -> -1
            l1 != null && l0 == null -> 1
            else -> {
                // Reached only when both times are null. Names compare ignoring case, so "anna"
                // and "Anna" give 0.
                this.initiatorName.get().compareTo(other.initiatorName.get(), true)
            }
        }
    }

    /**
     * Compares the displayed values, not property identity. Priority, login, closeTime,
     * needUnreadCounter and the localized deadline fields are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketModel) return false

        if (id.get() != other.id.get()) return false
        if (type != other.type) return false
        if (supportLineId.get() != other.supportLineId.get()) return false
        if (initiatorAvatar.get() != other.initiatorAvatar.get()) return false
        if (supportLineAvatarId.get() != other.supportLineAvatarId.get()) return false
        if (supportLineAvatar.get() != other.supportLineAvatar.get()) return false
        if (executorAvatar.get() != other.executorAvatar.get()) return false
        if (summary.get() != other.summary.get()) return false
        if (description.get() != other.description.get()) return false
        if (number.get() != other.number.get()) return false
        if (kind.get() != other.kind.get()) return false
        if (ticketType.get() != other.ticketType.get()) return false
        if (duration.get() != other.duration.get()) return false
        if (statusName.get() != other.statusName.get()) return false
        if (statusType.get() != other.statusType.get()) return false
        if (initiatorName.get() != other.initiatorName.get()) return false
        if (initiatorId.get() != other.initiatorId.get()) return false
        if (counterpartInitiator.get() != other.counterpartInitiator.get()) return false
        if (executorName.get() != other.executorName.get()) return false
        if (executorId.get() != other.executorId.get()) return false
        if (deadline.get() != other.deadline.get()) return false
        // Compared as millis, so two DateTime values for the same instant in different zones count
        // as equal here, which plain DateTime equality would not give.
        val l0 = changeDateTime.get()?.millis
        val l1 = other.changeDateTime.get()?.millis
        if (l0 != l1) return false
        if (initiatorPost.get() != other.initiatorPost.get()) return false
        if (initiatorDepartment.get() != other.initiatorDepartment.get()) return false
        if (supportLineName.get() != other.supportLineName.get()) return false
        // Unread count, subscription and important-events flags take part in equality, so a change
        // in any of them makes an updated model differ from the old one.
        if (unreadMessageCounter != other.unreadMessageCounter) return false
        if (isSubscribed.get() != other.isSubscribed.get()) return false
        if (hasImportantEvents.get() != other.hasImportantEvents.get()) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes each value with the usual multiply-by-31 step over a subset of the fields equals
        // compares, so equal models always get equal hashes. Unread count, subscription, important
        // events, post and department are left out. Values are read at call time, so a model
        // changed by assign can hash differently than before.
        var result = id.get().hashCode()
        result = 31 * result + number.get().hashCode()
        // Uses the enum's name rather than the enum itself, whose identity-based hash varies from
        // run to run.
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
        // Hashes the millis, matching how equals compares the time; a null time adds 0.
        result = 31 * result + (changeDateTime.get()?.millis?.hashCode() ?: 0)
        result = 31 * result + supportLineId.get().hashCode()
        result = 31 * result + initiatorAvatar.get().hashCode()
        result = 31 * result + supportLineAvatarId.get().hashCode()
        result = 31 * result + supportLineAvatar.get().hashCode()
        result = 31 * result + supportLineName.get().hashCode()
        result = 31 * result + executorAvatar.get().hashCode()
        result = 31 * result + duration.get().hashCode()
        // Summary and description are guarded for null. In the entity path a null summary was
        // already turned into "".
        result = 31 * result + (summary.get()?.hashCode() ?: 0)
        result = 31 * result + (description.get()?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Keeps only the piece after the first hyphen, up to a second one if present: "TK-00123"
         * gives "00123" and "A-B-C" gives "B". Without a hyphen the number is returned unchanged.
         * The caller then applies removeStartZeros.
         */
        private fun stripNumber(number: String): String {
            return if (number.contains("-")) {
                val s = number.split("-")
                s[1]
            } else number
        }

        /**
         * Maps LOW, STANDARD and HIGH one to one; any other entity priority falls back to
         * STANDARD.
         */
        private fun priorityOf(priority: TicketEntity.Priority): TicketPriority {
            return when (priority) {
                TicketEntity.Priority.LOW -> TicketPriority.LOW
                TicketEntity.Priority.STANDARD -> TicketPriority.STANDARD
                TicketEntity.Priority.HIGH -> TicketPriority.HIGH
                else -> TicketPriority.STANDARD
            }
        }

        /**
         * Shows "HH:mm" when isToday holds for the raw time and "dd.MM.yyyy" otherwise, both
         * formatted after toLocal. A null time gives "--:--".
         */
        private fun changeDateText(updateTime: DateTime?): String {
            return if (updateTime != null) {
                if (isToday(updateTime)) toLocal(updateTime).toString("HH:mm") else toLocal(updateTime).toString(
                    "dd.MM.yyyy"
                )
            } else "--:--"
        }
    }

    /**
     * Copies values into this model's existing property objects with set instead of replacing
     * them, so anything bound to or listening on these properties sees the new values; plain
     * fields are reassigned. number, closeTime, supportLineCounterpart, initiatorCounterpartId and
     * initiatorFromMyCompany are not copied and keep this model's values.
     */
    override fun assign(other: TicketModel) {
        summaryIsEmpty = other.summaryIsEmpty
        deadlineIsEmpty = other.deadlineIsEmpty
        changeDateTimeText.set(other.changeDateTimeText.get())
        needUnreadCounter.set(other.needUnreadCounter.get())
        unreadMessageCounter = other.unreadMessageCounter
        hasImportantEvents.set(other.hasImportantEvents.get())
        initiatorId.set(other.initiatorId.get())
        executorId.set(other.executorId.get())
        id.set(other.id.get())
        supportLineId.set(other.supportLineId.get())
        initiatorAvatar.set(other.initiatorAvatar.get())
        supportLineAvatarId.set(other.supportLineAvatarId.get())
        supportLineAvatar.set(other.supportLineAvatar.get())
        executorAvatar.set(other.executorAvatar.get())
        duration.set(other.duration.get())
        login = other.login
        summary.set(other.summary.get())
        description.set(other.description.get())
        priority.set(other.priority.get())
        type = other.type
        ticketType.set(other.ticketType.get())
        kind.set(other.kind.get())
        statusName.set(other.statusName.get())
        statusType.set(other.statusType.get())
        initiatorName.set(other.initiatorName.get())
        counterpartInitiator.set(other.counterpartInitiator.get())
        executorName.set(other.executorName.get())
        deadline.set(other.deadline.get())
        changeDateTime.set(other.changeDateTime.get())
        initiatorPost.set(other.initiatorPost.get())
        initiatorDepartment.set(other.initiatorDepartment.get())
        supportLineName.set(other.supportLineName.get())
        // The derived deadline text and error flag are copied as the other model computed them,
        // not recomputed from the copied deadline.
        deadlineIsError.set(other.deadlineIsError.get())
        localizedDeadline.set(other.localizedDeadline.get())
        isSubscribed.set(other.isSubscribed.get())
    }
}
