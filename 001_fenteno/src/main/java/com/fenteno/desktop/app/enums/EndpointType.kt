/*
 * Lists the endpoint kinds as plain constants, with no values or lookup.
 */
package com.fenteno.desktop.app.enums

enum class EndpointType {
    FS,
    XMPP,
    MEDIA,
    NOIP,
    TUNNEL,
    LOG,
    VCS,
    RDA,
    API,
}
