package com.fenteno.desktop.core.data.enums

/**
 * Represents the various tokens used in the update check process.
 *
 * This enum is used to define the different states or actions that can occur
 * during the update check process, such as checking for updates, preparing for updates,
 * and handling update requirements or availability.
 */
enum class UpdateCheckToken {
    CHECK,
    PREPARE,
    UPDATE_NEED_DOWNLOADING,
    /**
     * Word order differs from UpdateAvailabilityState.UPDATE_PARTS_NEED_DOWNLOADING, so matching
     * the two enums by name misses this value.
     */
    UPDATE_NEED_PARTS_DOWNLOADING,
    UPDATE_READY_FOR_INSTALL,
    UPDATE_READY_FOR_PARTS_INSTALL,
    UPDATE_AVAILABLE,
    UPDATE_REQUIRED,
    UPDATE_MISSING,
    ROLLBACKED
}
