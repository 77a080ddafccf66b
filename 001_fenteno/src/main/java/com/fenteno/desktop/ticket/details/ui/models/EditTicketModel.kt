/*
 * Holds an editable copy of a ticket's fields, seeded from a TicketDataModel and then overwritten
 * by initAll from the loaded TicketFullEntity. Property setters report to changesListener, and
 * changing typeID rebuilds the additional-field list from the chosen type's definitions; those
 * fields report their own value edits. Unsaved changes are found by comparing the current hashCode
 * with a baseline taken after construction and retaken at the end of initAll. isReadyToSave and
 * checkRequiredFields apply the same rules: kind and type must be set, and a non-blank solution is
 * needed when isSolutionRequire holds.
 */
package com.fenteno.desktop.ticket.details.ui.models

import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel

class EditTicketModel(
    private val ticketDataModel: TicketDataModel
) {

    /**
     * Called after a setter stores its value; while null, edits go unreported.
     */
    var changesListener: IChangesListener? = null

    var requiredFieldsListener: IRequiredTicketFieldsListener? = null

    var channelID: String? = ticketDataModel.selectedChannel.id
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    var statusID: String? = ticketDataModel.selectedStatus.id
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    var executorID: String? = ticketDataModel.executor.id
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    var kindID: String? = ticketDataModel.selectedKind?.id
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    /**
     * Changing the type replaces additionalFields with the new type's field definitions.
     */
    var typeID: String? = ticketDataModel.selectedType?.id
        set(value) {
            // Only a non-null id that differs from the current one rebuilds the fields and
            // notifies; null or the same id is stored silently and keeps the current fields.
            if (value != null && field != value) {
                additionalFields.clear()

                // With a loaded kinds list, or no original kind, the types come from the kind
                // matching the current kindID, which gives null when none matches; otherwise the
                // original kind's types are used.
                val types = if (ticketDataModel.kinds.isNotEmpty() || ticketDataModel.selectedKind == null) {
                    ticketDataModel.kinds.find { it.id == kindID }?.types
                } else {
                    ticketDataModel.selectedKind?.types ?: emptyList()
                }

                // Without a type list, fall back to the ticket's own fields when the original type is kept
                val newAdditionalFields = if (types != null) {
                    // A type missing from the list still keeps its original fields when it is the
                    // ticket's original type, so reselecting it restores them.
                    types.find { it.id == value }?.additionalFields
                        ?: if (value == ticketDataModel.selectedType?.id) {
                            ticketDataModel.selectedType?.additionalFields ?: emptyList()
                        } else {
                            emptyList()
                        }
                } else if (value == ticketDataModel.selectedType?.id) {
                    ticketDataModel.additionalFields.values.ifEmpty { emptyList() }
                } else {
                    emptyList()
                }

                // Each AdditionalField runs its value setter in init, so a non-empty default also
                // fires changesListener before the one below.
                additionalFields.addAll(
                    newAdditionalFields
                        .map { additionalField ->
                            AdditionalField(
                                id = additionalField.id,
                                name = additionalField.name,
                                hint = additionalField.hint,
                                value_ = additionalField.value,
                            )
                        },
                )

                field = value
                changesListener?.onTicketDataChange()

            } else {
                field = value
            }
        }

    var summary: String? = ticketDataModel.summary
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    /**
     * Held in seconds and changed only through setDuration or initAll.
     */
    var duration: Long = ticketDataModel.duration
        private set

    var description: String? = ticketDataModel.description
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    var solution: String? = ticketDataModel.solution
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    var priority: TicketPriorityModel? = ticketDataModel.priority
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    var deadline: String? = ticketDataModel.deadline
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    /**
     * Starts from the ticket's current fields; typeID rebuilds it in place, so it is never
     * reassigned.
     */
    internal val additionalFields: MutableList<AdditionalField> = ticketDataModel.additionalFields.values
        .map { additionalField ->
            AdditionalField(
                id = additionalField.id,
                name = additionalField.name,
                hint = additionalField.hint,
                value_ = additionalField.value,
            )
        }
        .toMutableList()

    // Taken after all fields are set so later edits can be detected
    private var originDataHash = hashCode()

    /**
     * Returns the same list typed as read-only, so later typeID changes show through it.
     */
    fun getAdditionalFields(): List<AdditionalField> = additionalFields

    /**
     * Fills the model from the loaded ticket, kind before type so the type finds its fields, and
     * takes that state as the origin for hasAnyChanges.
     */
    fun initAll(ticketEntity: TicketFullEntity) {
        channelID = ticketEntity.ticketChannel.id
        statusID = ticketEntity.ticketStatus.id
        executorID = ticketEntity.executor.id
        kindID = ticketEntity.ticketKind.id
        typeID = ticketEntity.ticketType.id
        summary = ticketEntity.summary
        duration = ticketEntity.getRoundedDuration()
        description = ticketEntity.description
        solution = ticketEntity.result
        priority = TicketPriorityModel(TicketPriorityModel.Priority.fromEntity(ticketEntity.priority))
        deadline = ticketEntity.deadline
        // Values land only on fields whose id exists in the list typeID just built; entity fields
        // with any other id are dropped.
        ticketEntity.additionalFields.forEach { value ->
            additionalFields.find { it.id == value.id }?.value = value.value
        }
        originDataHash = hashCode()
    }

    /**
     * True once any field counted in hashCode differs from the baseline, including an edit that is
     * later undone only if the values return exactly.
     */
    fun hasAnyChanges(): Boolean = hashCode() != originDataHash

    fun isReadyToSave(): Boolean {
        val isSolutionValid = if (isSolutionRequire()) {
            solution?.trim().isNotNullOrEmpty()
        } else true

        // Kind and type are required in every case; the solution only when isSolutionRequire
        // holds, and then it must be non-blank after trimming.
        return isSolutionValid && kindID != null && typeID != null
    }

    fun isSolutionRequire(): Boolean {
        val status = ticketDataModel.statuses.find { it.id == statusID }
        val type = status?.type

        // Both conditions are needed; a status id not found in statuses gives a null type and so
        // no requirement.
        return ticketDataModel.isSpecViewer && type == TicketStatusModel.Type.FINISHED
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EditTicketModel

        if (channelID != other.channelID) return false
        if (statusID != other.statusID) return false
        if (executorID != other.executorID) return false
        if (kindID != other.kindID) return false
        if (typeID != other.typeID) return false
        if (summary != other.summary) return false
        if (duration != other.duration) return false
        if (description != other.description) return false
        if (solution != other.solution) return false
        if (priority != other.priority) return false
        if (deadline != other.deadline) return false
        if (additionalFields != other.additionalFields) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channelID?.hashCode() ?: 0
        result = 31 * result + (statusID?.hashCode() ?: 0)
        result = 31 * result + (executorID?.hashCode() ?: 0)
        result = 31 * result + (kindID?.hashCode() ?: 0)
        result = 31 * result + (typeID?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (solution?.hashCode() ?: 0)
        // Hashes the priority's entity value rather than the model, so two models with the same
        // priority count as unchanged.
        result = 31 * result + (priority?.priority?.toEntity()?.hashCode() ?: 0)
        result = 31 * result + (deadline?.hashCode() ?: 0)
        // Summing makes the result independent of field order: fields a, b and b, a give the same
        // hash, while equals compares the lists in order.
        result = 31 * result + (additionalFields.map { it.hashCode() }.sum())
        return result
    }

    fun checkRequiredFields() {
        // The flag is true only for the first missing field among kind and type: with both null,
        // onKindRequire gets true and onTypeRequire gets false.
        var check = true
        if (kindID == null) {
            requiredFieldsListener?.onKindRequire(check)
            check = false
        }
        if (typeID == null) {
            requiredFieldsListener?.onTypeRequire(check)
        }
        // Null, empty or whitespace-only solutions all trigger the callback when a solution is
        // required.
        if (isSolutionRequire() && solution?.trim()?.isEmpty() != false) {
            requiredFieldsListener?.onSolutionRequire()
        }
    }

    fun setDuration(hours: Int, minutes: Int) {
        // Converts to seconds, for example 1 hour 30 minutes gives (60 + 30) * 60 = 5400.
        duration = ((hours * 60) + minutes) * 60L
        changesListener?.onTicketDataChange()
    }

    /**
     * Inner so that value edits can reach the enclosing model's changesListener.
     */
    inner class AdditionalField(
        override val id: String,
        override val name: String,
        override val hint: String,
        value_: String,
    ) : ITicketAdditionalField {

        override var value: String = ""
            set(value) {
                // Unlike the model's own setters, an unchanged value does not notify.
                if (field != value) {
                    field = value
                    changesListener?.onTicketDataChange()
                }
            }

        init {
            // Goes through the setter, so an empty value_ stays silent and any other value
            // notifies.
            this.value = value_
        }

        /**
         * The name takes no part in equality or hashing; fields match on id, hint and value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AdditionalField

            if (id != other.id) return false
            if (hint != other.hint) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + hint.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }
    }

    /**
     * Receives one call per reported edit, with no details of what changed.
     */
    fun interface IChangesListener {

        fun onTicketDataChange()
    }
}
