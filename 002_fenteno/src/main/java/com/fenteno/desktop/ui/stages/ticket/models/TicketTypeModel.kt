/*
 * Wraps a ticket type entity as a selectable UI model with its id, name and visible additional
 * fields. Cloning is shallow, and equality compares id, name and the field list.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.domain.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.domain.entities.tickets.TicketAdditionalField
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity

class TicketTypeModel(
	val id : String,
	val name : String,
	val additionalFields : List<ITicketAdditionalField>
) : ITicketDataSelectionItem,
	Cloneable {

	/**
	 * Each entity field is wrapped with an empty string value. Fields that report themselves as
	 * not visible are then dropped, so the model keeps only visible ones.
	 */
	constructor(ticketTypeEntity : TicketTypeEntity) : this(ticketTypeEntity.id, ticketTypeEntity.name,
		ticketTypeEntity.additionalFields.map { value ->
			TicketAdditionalField(value, "")
		}.filter { item ->
			item.isVisible()
		})

	val title: CharSequence
		get() = name

	/**
	 * The copy shares the same additionalFields list object.
	 */
	public override fun clone(): TicketTypeModel {
		return super.clone() as TicketTypeModel
	}

	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is TicketTypeModel) return false

		if(id != other.id) return false
		if(name != other.name) return false
		// List equality depends on order, so the same fields in a different order make the models
		// unequal.
		if(additionalFields != other.additionalFields) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + additionalFields.hashCode()
		return result
	}



}
