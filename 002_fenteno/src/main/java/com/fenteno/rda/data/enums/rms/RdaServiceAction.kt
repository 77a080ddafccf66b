/*
 * Actions reported with a service state through RdaServiceListener.sendRdaServiceState, from
 * installation and updates to normal running or missing files.
 */
package com.fenteno.rda.data.enums.rms

enum class RdaServiceAction {
    INSTALL,
    UNINSTALL,
    UPDATE,
    RESTART,
    NORMAL,
    NO_FILES
}
