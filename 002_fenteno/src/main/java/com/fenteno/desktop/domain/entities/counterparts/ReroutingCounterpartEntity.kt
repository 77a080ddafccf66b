/*
 * ReroutingCounterpartEntity copies a response's id, short name, brand and region name into
 * read-only properties when it is constructed.
 */
package com.fenteno.desktop.domain.entities.counterparts

import com.fenteno.desktop.data.services.api.responses.v1.CounterpartShortResponse

class ReroutingCounterpartEntity(response: CounterpartShortResponse) {
    val id = response.id
    val name = response.shortName
    val brandName = response.brandName
    val regionName = response.nameOfRegion
}
