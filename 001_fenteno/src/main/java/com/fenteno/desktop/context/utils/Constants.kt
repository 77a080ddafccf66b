/*
 * Groups compile-time string constants naming the app, its vendor and URI scheme, plus other
 * shared values.
 */
package com.fenteno.desktop.context.utils

object Constants {

    const val APP_VENDOR = "Example Vendor LLC"
    const val APP_NAME = "1C-Connect"
    const val URI_SCHEME = "connect"
    const val EMPTY_ID: String = "00000000-0000-0000-0000-000000000000"
    const val NG: String = "ng"
}
