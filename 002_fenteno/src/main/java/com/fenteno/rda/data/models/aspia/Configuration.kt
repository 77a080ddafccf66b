/*
 * Pairs a session type with desktop settings; both fields stay reassignable.
 */
package com.fenteno.rda.data.models.aspia

import com.fenteno.rda.data.enums.aspia.connection.SessionType

data class Configuration(var sessionType: SessionType, var desktopConfig: DesktopConfig)
