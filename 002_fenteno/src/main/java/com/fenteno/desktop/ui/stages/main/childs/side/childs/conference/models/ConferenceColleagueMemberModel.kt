/*
 * Extends the conference member model for colleagues with observable fields for a department flag,
 * a company short name and an optional department name. Each field is wrapped from a plain
 * constructor argument after the entity fills the inherited properties.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models

import com.fenteno.desktop.domain.entities.ConferenceMemberEntity

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

class ConferenceColleagueMemberModel : ConferenceMemberModel {

	var isColleagueDepartment : BooleanProperty
	var shortNameCompany      : StringProperty
	var departmentName        : StringProperty?


	constructor(
		entity               : ConferenceMemberEntity,
		isColleagueDepartment: Boolean,
		shortNameCompany     : String,
		departmentName       : String?
	) : super(entity) {
		this.isColleagueDepartment = SimpleBooleanProperty(isColleagueDepartment)
		this.shortNameCompany      = SimpleStringProperty(shortNameCompany)
		// A null departmentName still gets a property object, which holds a null value.
		this.departmentName        = SimpleStringProperty(departmentName)
	}


	@Throws(CloneNotSupportedException::class)
	public override fun clone() = super.clone()
}
