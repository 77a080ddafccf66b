/*
 * Copies a stored responsible-person row into a ResponsibleEntity without lookups.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.CounterpartResponsiblePersonsData
import com.fenteno.desktop.app.entities.ResponsibleEntity
import javax.inject.Inject

class ResponsibleEntityFactory
@Inject
constructor() {

    // Only responsibilityPost is renamed, becoming responsiblePost; every other value keeps its
    // name.
    fun createResponsibleEntity(responsible: CounterpartResponsiblePersonsData): ResponsibleEntity {
        return ResponsibleEntity(
            responsiblePersonKey = responsible.responsiblePersonKey,
            agentID = responsible.agentID,
            counterpartID = responsible.counterpartID,
            responsiblePost = responsible.responsibilityPost,
			postType = responsible.postType
        )
    }
}
