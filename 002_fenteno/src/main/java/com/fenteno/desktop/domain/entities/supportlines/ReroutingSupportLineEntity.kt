package com.fenteno.desktop.domain.entities.supportlines

import com.fenteno.desktop.data.services.api.responses.v1.SupportLineShortResponse

/**
 * Flattens a short support line response and a given company name into display fields for
 * rerouting.
 */
class ReroutingSupportLineEntity(
    response: SupportLineShortResponse,
    company: String
) {
    val id: String = response.id
    val name: String = response.name
    /**
     * A null avatar URL becomes an empty string, so both avatar fields are never null.
     */
    val avatarOriginal: String = response.avatarUrl ?: ""
    val avatarSmall: String = response.avatarSmallUrl ?: ""
    val description: String = response.description
    val webLink: String = response.webLink
    val companyName: String = company

}
