/*
 * Install steps: backup, install, verify and rollback, plus a waiting state.
 */
package com.fenteno.desktop.data.enums

enum class UpdateInstallToken {
    BACKUP,
    INSTALL,
    VERIFY,
    ROLLBACK,
    WAITING;
}
