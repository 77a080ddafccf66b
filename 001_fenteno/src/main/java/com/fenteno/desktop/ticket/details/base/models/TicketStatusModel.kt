/*
 * Wraps a ticket status entity as a value that can be selected, cloned and sorted. The secondary
 * constructor copies the entity's fields and maps its type through Type.fromEntity. Sorting uses
 * the order in which the Type constants are declared, then the names. Equality and hashing cover
 * all five fields.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.commonutils.compareWithCollator

class TicketStatusModel(
    val id: String,
    val type: Type,
    val name: String,
    val nextStatusesIDs: Set<String>,
    val nextStatusesForReceiverIDs: Set<String>,
) : ITicketDataSelectionItem, Cloneable, Comparable<TicketStatusModel> {

    /**
     * The sets of next status IDs are taken from the entity as they are. Only the type is
     * translated, one to one, by fromEntity.
     */
    constructor(entity: TicketStatusEntity) : this(
        id = entity.id,
        type = Type.fromEntity(entity.type),
        name = entity.name,
        nextStatusesIDs = entity.nextStatusesIDs,
        nextStatusesForReceiverIDs = entity.nextStatusesForReceiverIDs
    )

    /**
     * FINISHED, CANCELLED and UNKNOWN count as finished. REJECTED and the other types do not.
     */
    val isStatusFinished: Boolean
        get() = type == Type.FINISHED || type == Type.CANCELLED || type == Type.UNKNOWN

    /**
     * Icon key of the status button: the style name of the status type.
     */
    val iconName: String
        get() = type.statusColor


    /**
     * compareTo sorts by ordinal, so reordering these constants changes the sort order. For
     * example, NEW (ordinal 0) always sorts before WORK (ordinal 1).
     */
    enum class Type(
        val statusColor: String
    ) {
        NEW("status-new"),
        WORK("status-work"),
        SUSPENDED("status-suspended"),
        VALIDATION("status-validation"),
        CONFIRMED("status-confirmed"),
        REJECTED("status-rejected"),
        FINISHED("status-finished"),
        CANCELLED("status-cancelled"),

        /**
         * UNKNOWN is declared last, so unknown statuses sort after all the known types.
         */
        UNKNOWN("status-new-not-created")

        ;

        companion object {
            /**
             * The when is used as an expression over the entity enum. Adding an entity constant
             * without a branch here therefore stops compilation.
             */
            fun fromEntity(ticketStatusType: TicketStatusEntity.Type): Type {
                return when (ticketStatusType) {
                    TicketStatusEntity.Type.NEW -> NEW
                    TicketStatusEntity.Type.WORK -> WORK
                    TicketStatusEntity.Type.VALIDATION -> VALIDATION
                    TicketStatusEntity.Type.CONFIRMED -> CONFIRMED
                    TicketStatusEntity.Type.REJECTED -> REJECTED
                    TicketStatusEntity.Type.CANCELLED -> CANCELLED
                    TicketStatusEntity.Type.SUSPENDED -> SUSPENDED
                    TicketStatusEntity.Type.FINISHED -> FINISHED
                    TicketStatusEntity.Type.UNKNOWN -> UNKNOWN
                }
            }

        }

    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same name and ID set instances.
     */
    public override fun clone(): TicketStatusModel{
        return super.clone() as TicketStatusModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketStatusModel) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (nextStatusesIDs != other.nextStatusesIDs) return false
        if (nextStatusesForReceiverIDs != other.nextStatusesForReceiverIDs) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, so models that are equal also hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + nextStatusesIDs.hashCode()
        result = 31 * result + nextStatusesForReceiverIDs.hashCode()
        return result
    }

    /**
     * For example, a WORK status named "A" and a NEW status named "Z" compare by ordinal, 1
     * against 0. The result is positive, so WORK sorts after NEW whatever the names are. Names
     * decide the order only when the types are the same.
     */
    override fun compareTo(other: TicketStatusModel): Int {
        val compareType = type.ordinal.compareTo(other.type.ordinal)
        return if (compareType != 0) {
            compareType
        } else {
            name.compareWithCollator(other.name)
        }
    }
}
