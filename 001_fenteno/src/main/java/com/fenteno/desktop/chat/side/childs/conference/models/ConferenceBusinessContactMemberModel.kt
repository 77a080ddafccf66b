/*
 * Member model for business contacts that adds a company short name, held as an observable
 * property, on top of the base member data.
 */
package com.fenteno.desktop.chat.side.childs.conference.models

import com.fenteno.desktop.app.entities.ConferenceMemberEntity

import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

class ConferenceBusinessContactMemberModel(
    entity: ConferenceMemberEntity,
    shortNameCompany: String
) : ConferenceMemberModel(entity) {

    var shortNameCompany: StringProperty = SimpleStringProperty(shortNameCompany)

    /**
     * super.clone() makes a shallow copy, so the clone shares this object's shortNameCompany
     * property with the original.
     */
    override fun clone(): Any {
        return super.clone()
    }
}
