/*
 * Names the three transport protocols: WS, HTTP and TCP.
 */
package com.fenteno.rda.data.enums

enum class Protocol {
    WS,
    HTTP,
    TCP
}
