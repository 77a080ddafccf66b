/*
 * A single compile-time constant that names the remote host service.
 */
package com.fenteno.rda.core.buildconfig

object BuildConfig {
    const val NAME_REMOTE_SERVICE = "connect-host-service"
}
