/*
 * Two button states, ready and active, with no attached values.
 */
package com.fenteno.desktop.data.enums

enum class RdaButtonState {
    REMOTE_READY,
    REMOTE_ACTIVE;
}
