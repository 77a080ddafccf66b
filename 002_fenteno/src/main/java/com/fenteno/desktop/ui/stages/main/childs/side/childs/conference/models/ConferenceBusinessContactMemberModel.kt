/*
 * Extends the conference member model with an observable company short name, which is passed
 * separately from the member entity that fills the inherited properties.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models

import com.fenteno.desktop.domain.entities.ConferenceMemberEntity

import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

class ConferenceBusinessContactMemberModel : ConferenceMemberModel {

	var shortNameCompany : StringProperty


	constructor(
		entity           : ConferenceMemberEntity,
		shortNameCompany : String
	) : super(entity) {
		this.shortNameCompany = SimpleStringProperty(shortNameCompany)
	}


	/**
	 * This is a shallow copy, so the clone shares this model's property objects.
	 */
	@Throws(CloneNotSupportedException::class)
	public override fun clone() = super.clone()
}
