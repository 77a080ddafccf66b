/*
 * Holds two required strings, to and coord, serialized under their own property names.
 */
package com.fenteno.desktop.data.services.api.requests.v1

class MessageReply(
    val to: String,
    val coord: String
)
