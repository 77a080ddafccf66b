/*
 * Member model for colleagues that adds three observable properties on top of the base member
 * data: whether the colleague is in the department, the company short name and the department
 * name.
 */
package com.fenteno.desktop.chat.side.childs.conference.models

import com.fenteno.desktop.app.entities.ConferenceMemberEntity

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

class ConferenceColleagueMemberModel(
    entity: ConferenceMemberEntity,
    isColleagueDepartment: Boolean,
    shortNameCompany: String,
    departmentName: String?
) : ConferenceMemberModel(entity) {

    var isColleagueDepartment: BooleanProperty = SimpleBooleanProperty(isColleagueDepartment)
    var shortNameCompany: StringProperty = SimpleStringProperty(shortNameCompany)
    /**
     * The property object is always created, but the value it holds may be null when
     * departmentName is null.
     */
    var departmentName: StringProperty? = SimpleStringProperty(departmentName)

    /**
     * super.clone() makes a shallow copy, so the copy shares all property objects with the
     * original.
     */
    override fun clone(): Any {
        return super.clone()
    }
}
