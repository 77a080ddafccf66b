/*
 * Groups endpoint lists by server kind; media and xmpp are single objects, and vcs may be null.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class Servers(
    val fs: List<EndpointResponse>,
    val log: List<EndpointResponse>,
    val noip: List<EndpointResponse>,
    val tunnel: List<EndpointResponse>,
    val media: Media,
    val xmpp: Xmpp,
    val vcs: List<Vcs>?,
    val rda: List<EndpointResponse>
)
