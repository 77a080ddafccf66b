/*
 * Names three transport protocols as plain constants with no attached values.
 */
package com.fenteno.desktop.data.enums

enum class Protocol {
    WS,
    HTTP,
    TCP,
}
