/*
 * Lists five file processing states, from UNKNOWN through READY.
 */
package com.fenteno.desktop.data.enums

enum class FileProcessStatus {
    UNKNOWN,
    LOADING,
    LOADED,
    FAILED,
    READY
}
