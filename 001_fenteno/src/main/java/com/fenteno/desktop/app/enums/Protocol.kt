/*
 * Declares three constants, WS, HTTP and TCP, with no stored data or behaviour.
 */
package com.fenteno.desktop.app.enums

enum class Protocol {
    WS, HTTP, TCP
}
