/*
 * Mutable data class pairing a session type with its desktop configuration.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.connection.SessionType

data class Configuration(
    var sessionType: SessionType,
    var desktopConfig: DesktopConfig)
{
}
