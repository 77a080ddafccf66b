/*
 * Lists the states a conference can be in: available, closed or left.
 */
package com.fenteno.desktop.app.enums

enum class ConferenceState {
    AVAILABLE,
    CLOSED,
    LEFT
}
