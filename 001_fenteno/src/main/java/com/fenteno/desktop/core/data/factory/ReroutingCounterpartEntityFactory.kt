/*
 * Copies a CounterpartShortResponse into a ReroutingCounterpartEntity without lookups.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.counterparts.ReroutingCounterpartEntity
import com.fenteno.desktop.data.services.api.responses.v1.CounterpartShortResponse
import javax.inject.Inject

class ReroutingCounterpartEntityFactory
@Inject
constructor() {
	// shortName becomes name and nameOfRegion becomes regionName, while id and brandName keep
	// their names.
	fun createReroutingCounterpartEntity(counterpartShortResponse: CounterpartShortResponse) = ReroutingCounterpartEntity(
		id = counterpartShortResponse.id,
		name = counterpartShortResponse.shortName,
		brandName = counterpartShortResponse.brandName,
		regionName = counterpartShortResponse.nameOfRegion
	)
}
