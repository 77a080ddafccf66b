/*
 * Marks a file as already sent or still in progress.
 */
package com.fenteno.desktop.data.enums

enum class FileState {
    IS_SENT,
    IN_PROGRESS
}
