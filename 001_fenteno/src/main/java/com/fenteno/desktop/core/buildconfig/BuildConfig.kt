/*
 * Compile-time constants for the build mode and the updater service, including its named pipe.
 */
package com.fenteno.desktop.core.buildconfig

object BuildConfig {
    const val BUILD_MODE = "Work"

    const val BUILD_NAMED_PIPE_UPDATER = "\\\\.\\pipe\\ConnectUpdater"

    const val BUILD_NAME_UPDATER_SERVICE = "ConnectUpdater"
}
