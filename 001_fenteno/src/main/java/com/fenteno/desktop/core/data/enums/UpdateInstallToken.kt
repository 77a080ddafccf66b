package com.fenteno.desktop.core.data.enums

/**
 * Enum representing the different stages of an update installation process.
 *
 * Enum values:
 * - `BACKUP`: Indicates the stage where a backup is being created.
 * - `INSTALL`: Represents the stage where the update is being installed.
 * - `VERIFY`: Denotes the stage where the installed update is being verified.
 * - `ROLLBACK`: Signifies the process of reverting to a previous state.
 * - `WAITING`: Indicates that the installation process is waiting.
 */
enum class UpdateInstallToken {
    BACKUP,
    INSTALL,
    VERIFY,
    /**
     * This is a stage token. It is distinct from the ROLLBACKED constants in UpdateCheckToken and
     * UpdateAvailabilityState.
     */
    ROLLBACK,
    WAITING
}
