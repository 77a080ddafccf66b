/*
 * Bundles the result of one cloud contact search: an integer total plus separate lists of
 * colleague and business-contact entities.
 */
package com.fenteno.desktop.core.data.repositories.colleague

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity

class CloudSearchContactsResult(
    val totalCount: Int,
    val colleagues: List<CloudColleagueEntity>,
    val businessContacts: List<CloudBusinessContactEntity>,
)
