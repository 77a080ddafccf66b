/*
 * Lists three input state event sources, without numeric codes.
 */
package com.fenteno.rda.core.data.enums.connection

enum class InputStateEventSource {
    CLIENT,
    DESKTOP,
    HOST
}
