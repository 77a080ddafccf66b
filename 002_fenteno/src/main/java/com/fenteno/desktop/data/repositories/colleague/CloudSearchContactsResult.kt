/*
 * Holds one search response: the server-reported total count plus the colleague and
 * business-contact entities mapped from that response.
 */
package com.fenteno.desktop.data.repositories.colleague

import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity

class CloudSearchContactsResult (
    val totalCount: Int,
    val colleagues: List<CloudColleagueEntity>,
    val businessContacts: List<CloudBusinessContactEntity>
)
