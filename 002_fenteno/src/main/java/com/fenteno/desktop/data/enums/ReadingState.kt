/*
 * Two states: already sent, or still in progress.
 */
package com.fenteno.desktop.data.enums

enum class ReadingState {
    IS_SENT,
    IN_PROGRESS;
}
