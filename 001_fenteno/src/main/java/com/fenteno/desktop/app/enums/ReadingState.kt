/*
 * Two-state enum, IS_SENT or IN_PROGRESS, carrying no values or lookup helpers.
 */
package com.fenteno.desktop.app.enums

enum class ReadingState {
    IS_SENT, IN_PROGRESS
}
