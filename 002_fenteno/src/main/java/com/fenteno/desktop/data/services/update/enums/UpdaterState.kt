/*
 * Lists the updater's phases, from idle through checking, downloading and installing.
 */
package com.fenteno.desktop.data.services.update.enums

enum class UpdaterState {
    NOT_WORKING,
    CHECK_UPDATE,
    DOWNLOAD_UPDATE,
    INSTALL_UPDATE,
}
