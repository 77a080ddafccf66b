/*
 * Lists the outcomes of an updater failure: stop, retry, or none.
 */
package com.fenteno.desktop.data.services.update.enums

enum class UpdaterFailed {
    STOP_UPDATE,
    RETRY_UPDATE,
    NONE
}
