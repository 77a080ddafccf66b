/*
 * Two host session modes, with no numeric codes attached.
 */
package com.fenteno.rda.core.data.enums.connection

enum class HostSessionMode {
    PROCESS,
    SERVICE,
}
