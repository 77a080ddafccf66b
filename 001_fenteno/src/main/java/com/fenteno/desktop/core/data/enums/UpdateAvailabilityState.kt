package com.fenteno.desktop.core.data.enums

/**
 * Represents the availability state of an update in the system.
 *
 * This enum is used to indicate the current state of an update regarding its availability,
 * readiness for installation, or error status.
 */
enum class UpdateAvailabilityState {
    MISSING,
    AVAILABLE,
    READY,
    READY_PARTS_INSTALL,
    REQUIRED,
    UPDATE_NEED_DOWNLOADING,
    UPDATE_PARTS_NEED_DOWNLOADING,
    /**
     * ROLLBACKED is spelled as shown, and valueOf lookups need exactly this spelling.
     */
    ROLLBACKED,
    UPDATE_CHECK_ERROR
}
