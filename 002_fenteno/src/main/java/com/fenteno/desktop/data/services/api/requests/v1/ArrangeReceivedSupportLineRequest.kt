/*
 * Request body holding one id, with no serialized-name override on it.
 */
package com.fenteno.desktop.data.services.api.requests.v1

class ArrangeReceivedSupportLineRequest(
    val id: String
)
