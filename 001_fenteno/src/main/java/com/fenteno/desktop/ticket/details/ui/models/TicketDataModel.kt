/*
 * Holds the editable state of one ticket for a details screen: it turns raw entities into UI
 * models, tracks which kind, type and status are chosen, and checks whether the ticket can be
 * created. The constructor resolves defaults, such as the first reachable status and the default
 * channel, and the init block records a hash baseline. Later, hasAnyChanges compares the current
 * hashCode with that baseline, and recalculateOriginalHash resets it after a save. The kind list
 * and the type list are shared, and both are rebuilt when updateTicketKind or updateTicketType is
 * called.
 */
package com.fenteno.desktop.ticket.details.ui.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketChannelModel
import com.fenteno.desktop.ticket.details.base.models.TicketExecutorModel
import com.fenteno.desktop.ticket.details.base.models.TicketInitiatorModel
import com.fenteno.desktop.ticket.details.base.models.TicketKindModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.base.models.TicketTypeModel

import java.util.Locale

import org.joda.time.DateTime

class TicketDataModel(
    val id: String,
    number: String?,
    creationTime: DateTime?,
    var priority: TicketPriorityModel,
    val transactionID: String?,
    val supportLine: BaseSupportLineEntity,
    selectedStatus: TicketStatusEntity?,
    statuses: List<TicketStatusEntity>,
    selectedChannel: TicketChannelEntity?,
    channels: List<TicketChannelEntity>,
    private val allKinds: List<TicketKindEntity>,
    val allKindsTypes: MutableList<TicketTypeEntity>,
    val author: AgentShortEntity,
    initiator: AgentShortEntity?,
    initiatorSubheader: String,
    initiatorSubheaderMeaning: SecondLineMeaning,
    executor: AgentShortEntity,
    executorSubheader: String,
    executorSubheaderMeaning: SecondLineMeaning,
    var summary: String?,
    description: String?,
    deadline: String?,
    solution: String?,
    duration: Long,
    currentUserID: String,
    selectedKind: TicketKindEntity?,
    selectedType: TicketTypeEntity?,
    additionalFields: List<TicketFullEntity.AdditionalFieldValue>?,
    val ownerId: String,
    val isShadowing: Boolean
) {

    /**
     * First removes every match of SERVICE_NUMBER, then removes leading zeros from what is left; a
     * null number becomes an empty string.
     */
    val number: String = if (number != null) {
        RegexHolder.SERVICE_NUMBER.replace(number, "")
            .removeStartZeros()
    } else {
        ""
    }
    /**
     * A null creation time gives "" here and 0 in creationTimeInMillis, so callers must treat 0 as
     * "no date".
     */
    val creationTime: String = creationTime?.toString("dd.MM.yyyy") ?: ""
    val creationTimeInMillis: Long = creationTime?.millis ?: 0

    val statuses = statuses.map { TicketStatusModel(it) }
    /**
     * Inside property initializers, the names here are the constructor parameters (entities), not
     * the model properties. With no status passed, this falls back to the lowest reachable status
     * after the initial one.
     */
    var selectedStatus: TicketStatusModel =
        selectedStatus?.let { TicketStatusModel(it) } ?: getFirstInitialStatus(statuses)

    val channels = channels.map { TicketChannelModel(it) }
    var selectedChannel: TicketChannelModel =
        if (selectedChannel == null) {
            // Takes the first entity flagged isDefault. Construction throws if no selected channel
            // is given and no channel is marked default.
            val defaultChannel = channels.firstOrNull { it.isDefault }
                ?: throw IllegalStateException("Default channel is not found")

            TicketChannelModel(defaultChannel)
        } else {
            TicketChannelModel(selectedChannel)
        }

    /**
     * Lists every priority enum value except UNKNOWN, in declaration order.
     */
    val priorities = TicketPriorityModel.Priority.values()
        .filter { it != TicketPriorityModel.Priority.UNKNOWN }
        .map { TicketPriorityModel(it) }

    val kinds: MutableList<TicketKindModel> = getTicketKindModels(allKinds, this.allKindsTypes)
    var selectedKind: TicketKindModel? = null
    /**
     * Any non-null type replaces the whole additionalFields map with that type's own field
     * objects, keyed by id, so values typed for the previous type are dropped. Setting null leaves
     * the map empty.
     */
    var selectedType: TicketTypeModel? = null
        set(value) {
            field = value

            additionalFields.clear()
            if (value != null) {
                additionalFields.putAll(value.additionalFields.map { it.id to it })
            }
        }

    /**
     * The setter turns "" into null. The constructor value skips the setter, so an initial ""
     * stays as is.
     */
    var description: String? = description
        set(value) {
            field = if (value.isNullOrEmpty()) {
                null
            } else {
                value
            }
        }
    var deadline: String? = deadline
        set(value) {
            field = if (value.isNullOrEmpty()) {
                null
            } else {
                value
            }
        }
    var solution: String? = solution
        set(value) {
            field = if (value.isNullOrEmpty()) {
                null
            } else {
                value
            }
        }

    /**
     * Stored in seconds and changed only through setDuration.
     */
    var duration: Long = duration
        private set
    /**
     * Must be declared before the init block, because that block calls the selectedType setter,
     * which writes to this map.
     */
    val additionalFields = hashMapOf<String, ITicketAdditionalField>()

    val supportLineName: String = supportLine.name.uppercase(Locale.getDefault())
    var initiator: TicketInitiatorModel? =
        initiator?.let {
            TicketInitiatorModel(
                agent = it,
                subheader = initiatorSubheader,
                subheaderMeaning = initiatorSubheaderMeaning
            )
        }
    var executor: TicketExecutorModel =
        TicketExecutorModel(
            agent = executor,
            subheader = executorSubheader,
            subheaderMeaning = executorSubheaderMeaning
        )

    /**
     * Uses the constructor's status entity and is evaluated once, so it stays false when no status
     * was passed, even if selectedStatus changes later.
     */
    val isCompleted: Boolean =
        selectedStatus?.type == TicketStatusEntity.Type.FINISHED
                || selectedStatus?.type == TicketStatusEntity.Type.CANCELLED
    /**
     * Compares against the initiator passed at construction; assigning a new initiator later does
     * not update this flag.
     */
    val isSpecViewer = currentUserID != initiator?.id

    var requiredFieldsListener: IRequiredTicketFieldsListener? = null
    /**
     * Baseline for hasAnyChanges; it covers only the fields used in hashCode, so changing
     * selectedStatus, for example, is not detected.
     */
    private var originalHash: Int

    var lastReadTime: DateTime? = null

    init {
        if (selectedKind != null) {
            // Types are matched from the shared type list by the ids that the kind lists.
            this.selectedKind =
                TicketKindModel(selectedKind, getTicketKindTypes(selectedKind, this.allKindsTypes))
        }

        if (selectedType != null) {
            // Goes through the setter, so the map first holds the type's fields; then stored
            // values are copied onto fields with matching ids, and ids the type lacks are ignored.
            // Stored values are applied only when a type is given.
            this.selectedType = TicketTypeModel(selectedType)

            additionalFields?.forEach {
                this.additionalFields[it.id]?.value = it.value
            }
        }

        // Taken after the kind and type are set, so a freshly built model reports no changes.
        originalHash = hashCode()
    }

    fun recalculateOriginalHash() {
        originalHash = hashCode()
    }

    /**
     * Equal hashes are read as "unchanged", so a hash collision would hide an edit.
     */
    fun hasAnyChanges(): Boolean =
        hashCode() != originalHash

    /**
     * A solution is needed only when isSolutionRequire holds for the current status; initiator,
     * kind and type are always needed.
     */
    fun isReadyToCreate(): Boolean {
        var result = true
        if (isSolutionRequire(selectedStatus.id)) {
            result = result && !solution.isNullOrEmpty()
        }

        result = result && initiator != null
        result = result && selectedKind != null
        result = result && selectedType != null

        return result
    }

    fun isSolutionRequire(statusID: String): Boolean {
        val status = statuses.firstOrNull { it.id == statusID }
        val statusType = status?.type

        // An unknown status id gives a null type, so no solution is required.
        return isSpecViewer && statusType == TicketStatusModel.Type.FINISHED
    }

    /**
     * Only the first missing item among initiator, kind and type gets errorCanBeShown = true. For
     * example, with no initiator and no kind, the calls are onInitiatorRequire(true) then
     * onKindRequire(false). The solution check runs on its own. Without a listener, this method
     * does nothing visible.
     */
    fun checkRequiredFields() {
        var errorCanBeShown = true
        if (initiator == null) {
            requiredFieldsListener?.onInitiatorRequire(errorCanBeShown)
            errorCanBeShown = false
        }

        if (selectedKind == null) {
            requiredFieldsListener?.onKindRequire(errorCanBeShown)
            errorCanBeShown = false
        }

        if (selectedType == null) {
            requiredFieldsListener?.onTypeRequire(errorCanBeShown)
        }

        if (isSolutionRequire(selectedStatus.id)) {
            requiredFieldsListener?.onSolutionRequire()
        }
    }

    fun updateTicketKind(ticketKind: TicketKindEntity) {
        // The replacement is appended at the end, so the kind moves to the last position.
        // selectedKind keeps its old model.
        val index = kinds.indexOfFirst { it.id == ticketKind.id }
        if (index != -1) {
            kinds.removeAt(index)
        }
        kinds.add(TicketKindModel(ticketKind, getTicketKindTypes(ticketKind, allKindsTypes)))
    }

    fun updateTicketType(ticketType: TicketTypeEntity) {
        // The shared type list is patched first, then every kind model is rebuilt, because any
        // kind may reference this type id. selectedKind is not rebuilt.
        val index = allKindsTypes.indexOfFirst { it.id == ticketType.id }
        if (index != -1) {
            allKindsTypes.removeAt(index)
        }
        allKindsTypes.add(ticketType)
        kinds.clear()
        kinds.addAll(getTicketKindModels(allKinds, allKindsTypes))
    }

    fun setDuration(hours: Int, minutes: Int) {
        // Converts to seconds using Int arithmetic before widening: 2 h 30 min gives (120 + 30) *
        // 60 = 9000.
        duration = ((hours * 60 + minutes) * 60).toLong()
    }

    fun getNextStatusesIDsForSelectedStatus(): Set<String> {
        // Which transition set is offered depends on whether the current user differs from the
        // initiator given at construction.
        return if (isSpecViewer) {
            selectedStatus.nextStatusesIDs
        } else {
            selectedStatus.nextStatusesForReceiverIDs
        }
    }

    private fun getTicketKindTypes(
        ticketKind: TicketKindEntity,
        allKindsTypes: List<TicketTypeEntity>
    ) = allKindsTypes.filter { ticketKind.typeIDs.contains(it.id) }

    private fun getFirstInitialStatus(statuses: List<TicketStatusEntity>): TicketStatusModel {
        // The initial status is identified by the empty GUID
        val initialStatus = statuses.firstOrNull { it.id == "00000000-0000-0000-0000-000000000000" }
                ?: throw IllegalStateException("Initial status is not found")

        // Keeps statuses that the initial status lists as next steps, then picks the smallest by
        // TicketStatusModel's ordering. Construction throws if the initial status is missing or
        // has no next statuses.
        val initialNextStatuses =
            statuses
                .filter { initialStatus.nextStatusesIDs.contains(it.id) }
                .map { TicketStatusModel(it) }

        return initialNextStatuses.minOrNull()
            ?: throw IllegalStateException("Initial status is not found")
    }

    private fun getTicketKindModels(
        allKinds: List<TicketKindEntity>,
        allKindsTypes: List<TicketTypeEntity>
    ): MutableList<TicketKindModel> {
        val ticketKinds = mutableListOf<TicketKindModel>()
        // Uses the same id filter as getTicketKindTypes, applied to each kind in input order.
        allKinds.forEach { ticketKind ->
            val typeIDs = allKindsTypes.filter { type -> ticketKind.typeIDs.contains(type.id) }
            ticketKinds.add(TicketKindModel(ticketKind, typeIDs))
        }
        return ticketKinds
    }

    /**
     * Compares only the user-editable fields plus id and supportLine; statuses, number and times
     * are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketDataModel) return false

        if (id != other.id) return false
        if (supportLine != other.supportLine) return false
        if (priority != other.priority) return false
        if (summary != other.summary) return false
        if (selectedChannel != other.selectedChannel) return false
        if (selectedKind != other.selectedKind) return false
        if (selectedType != other.selectedType) return false
        if (description != other.description) return false
        if (deadline != other.deadline) return false
        if (solution != other.solution) return false
        if (duration != other.duration) return false
        if (executor != other.executor) return false
        if (initiator != other.initiator) return false
        if (additionalFields != other.additionalFields) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + supportLine.hashCode()
        result = 31 * result + priority.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + selectedChannel.hashCode()
        result = 31 * result + (selectedKind?.hashCode() ?: 0)
        result = 31 * result + (selectedType?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (deadline?.hashCode() ?: 0)
        result = 31 * result + (solution?.hashCode() ?: 0)
        // Duration is truncated to Int; the additional fields are summed, so their map order does
        // not affect the hash.
        result = 31 * result + duration.toInt()
        result = 31 * result + executor.hashCode()
        result = 31 * result + (initiator?.hashCode() ?: 0)
        result = 31 * result + additionalFields.values.sumOf { it.hashCode() }
        return result
    }
}
