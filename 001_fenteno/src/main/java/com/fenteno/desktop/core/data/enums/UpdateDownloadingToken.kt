package com.fenteno.desktop.core.data.enums

/**
 * Represents the various tokens used in the update downloading process.
 */
enum class UpdateDownloadingToken {
    COUNT,
    SIZE,
    FILE,
    PROGRESS,
    /**
     * CHECK and URL share names with constants of other enums but are separate types.
     */
    CHECK,
    OK,
    NUMBER,
    URL
}
