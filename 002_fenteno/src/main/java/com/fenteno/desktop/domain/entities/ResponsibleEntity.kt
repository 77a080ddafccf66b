/*
 * Describes one responsible person of a counterpart, with only the key required. It can be built
 * directly or from a stored data row.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.CounterpartResponsiblePersonsData

class ResponsibleEntity(
    val responsiblePersonKey: String,
    val agentID: String?,
    val counterpartID: String?,
    val responsiblePost: String?,
    val postType: String?
) {
    /**
     * Copies the row field by field, taking responsiblePost from the row's responsibilityPost.
     */
    constructor(responsible: CounterpartResponsiblePersonsData) : this(
        responsiblePersonKey = responsible.responsiblePersonKey,
        agentID = responsible.agentID,
        counterpartID = responsible.counterpartID,
        responsiblePost =  responsible.responsibilityPost,
        postType = responsible.postType)
}
