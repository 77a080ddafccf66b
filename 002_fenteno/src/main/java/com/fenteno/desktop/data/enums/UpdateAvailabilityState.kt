/*
 * States an update check can reach, including partial downloads and rollback.
 */
package com.fenteno.desktop.data.enums

enum class UpdateAvailabilityState {
    MISSING,
    AVAILABLE,
    READY,
    READY_PARTS_INSTALL,
    REQUIRED,
    UPDATE_NEED_DOWNLOADING,
    UPDATE_PARTS_NEED_DOWNLOADING,
    ROLLBACKED,
}
