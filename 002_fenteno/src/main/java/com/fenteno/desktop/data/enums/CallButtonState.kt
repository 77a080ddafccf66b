/*
 * A call button has just two states, CALL_READY or CALL_ACTIVE.
 */
package com.fenteno.desktop.data.enums

enum class CallButtonState {
    CALL_READY,
    CALL_ACTIVE,
}
