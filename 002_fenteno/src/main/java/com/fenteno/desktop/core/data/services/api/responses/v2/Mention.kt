/*
 * Describes a mention with a nullable target, using kotlinx.serialization rather than Gson.
 */
package com.fenteno.desktop.core.data.services.api.responses.v2

import kotlinx.serialization.Serializable

@Serializable
class Mention(val type: String, val target: String?, val coords: String) {

}
