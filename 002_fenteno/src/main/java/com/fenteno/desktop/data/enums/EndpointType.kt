/*
 * Enumerates eight endpoint kinds as plain constants with no data.
 */
package com.fenteno.desktop.data.enums

enum class EndpointType {
    FS,
    XMPP,
    MEDIA,
    NOIP,
    TUNNEL,
    LOG,
    VCS,
    RDA,
}
