/*
 * Tokens for update check steps and results; several mirror UpdateAvailabilityState, including the
 * download and parts variants.
 */
package com.fenteno.desktop.data.enums

enum class UpdateCheckToken {
    CHECK,
    PREPARE,
    UPDATE_NEED_DOWNLOADING,
    UPDATE_NEED_PARTS_DOWNLOADING,
    UPDATE_READY_FOR_INSTALL,
    UPDATE_READY_FOR_PARTS_INSTALL,
    UPDATE_AVAILABLE,
    UPDATE_REQUIRED,
    UPDATE_MISSING,
    ROLLBACKED;
}
