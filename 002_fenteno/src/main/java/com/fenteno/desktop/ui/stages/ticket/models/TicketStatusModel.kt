/*
 * Adapts a ticket status entity into a selectable UI model that keeps its follow-up status IDs and
 * a status kind with a style string. Sorting groups statuses by kind in enum order and then by
 * name. Equality and hashing use all five properties.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.utils.compareWithCollator

class TicketStatusModel(
	val id: String,
	val type: Type,
	val name: String,
	val nextStatusesIDs: Set<String>,
	val nextStatusesForReceiverIDs: Set<String>
) : ITicketDataSelectionItem, Cloneable, Comparable<TicketStatusModel> {

	/**
	 * The status kind is translated through Type.fromEntity; the other values are taken from the
	 * entity unchanged.
	 */
	constructor(entity: TicketStatusEntity) : this(entity.id, Type.fromEntity(entity.type), entity.name, entity.nextStatusesIDs, entity.nextStatusesForReceiverIDs)

	fun isStatusFinished() : Boolean {
		// UNKNOWN counts as finished, so a status of unrecognised kind is handled like a closed or
		// cancelled one.
		return type == Type.FINISHED || type == Type.CANCELLED || type == Type.UNKNOWN
	}

	override fun compareTo(other: TicketStatusModel): Int {
		// Enum comparison follows declaration order, so a NEW status sorts before a FINISHED one
		// whatever their names.
		val compareType = this.type.compareTo(other.type)
		return if(compareType == 0) {
			// Names are only compared when the kinds tie. compareTo ignores id and the follow-up
			// sets, so two statuses that are not equal can still compare as 0.
			compareWithCollator(this.name, other.name)
		} else {
			compareType
		}
	}

	/**
	 * Each kind carries a style string in statusColor. UNKNOWN has its own distinct string.
	 */
	enum class Type(val statusColor : String) {
		NEW("status-new"),
		WORK("status-work"),
		SUSPENDED("status-suspended"),
		VALIDATION("status-validation"),
		CONFIRMED("status-confirmed"),
		REJECTED("status-rejected"),
		FINISHED("status-finished"),
		CANCELLED("status-cancelled"),
		UNKNOWN("status-new-not-created");

		companion object {

			fun fromEntity(ticketStatusType: TicketStatusEntity.Type): Type {
				// The when has no else branch, so it must name every entity kind for this
				// expression to compile.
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

	public override fun clone(): TicketStatusModel {
		// Object.clone makes a shallow copy, so the clone shares both ID sets with the original.
		return super.clone() as TicketStatusModel
	}

	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is TicketStatusModel) return false

		if(id != other.id) return false
		if(type != other.type) return false
		if(name != other.name) return false
		if(nextStatusesIDs != other.nextStatusesIDs) return false
		if(nextStatusesForReceiverIDs != other.nextStatusesForReceiverIDs) return false

		return true
	}

	/**
	 * The hash uses the same five properties as equals, so equal models hash alike.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + type.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + nextStatusesIDs.hashCode()
		result = 31 * result + nextStatusesForReceiverIDs.hashCode()
		return result
	}


}
