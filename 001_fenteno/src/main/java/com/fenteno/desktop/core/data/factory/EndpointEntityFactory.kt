/*
 * Turns a stored endpoint record into an endpoint entity, converting the type and protocol strings
 * into enum constants and copying the address parts as they are.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.EndpointData
import com.fenteno.desktop.app.entities.EndpointEntity
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.app.enums.Protocol
import java.util.Locale
import javax.inject.Inject

class EndpointEntityFactory @Inject constructor()
{
	/**
	 * Both conversions use enum valueOf, which throws IllegalArgumentException on an unknown name.
	 * Protocol is upper-cased with Locale.ROOT first, so mixed-case stored values match upper-case
	 * constant names under any default locale, while type must already match exactly.
	 */
	fun createEndpointEntity(endpointData: EndpointData): EndpointEntity =
			EndpointEntity(
					type = EndpointType.valueOf(endpointData.type),
					domain = endpointData.domain,
					host = endpointData.host,
					port = endpointData.port,
					urlPath = endpointData.urlPath,
					protocol = Protocol.valueOf(with(endpointData.protocol) { uppercase(Locale.ROOT) }),
					secure = endpointData.secure
			)
}
