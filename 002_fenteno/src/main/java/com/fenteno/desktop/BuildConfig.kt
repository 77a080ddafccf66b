/*
 * Holds compile-time constants for the target platform, version, build mode, feature switches,
 * service endpoints and updater names, read by the rest of the app through one static object.
 */
package com.fenteno.desktop

object BuildConfig {
    const val BUILD_ARCH = "x64"
    const val OS_NAME = "Windows"
    const val OS_DISTRIBUTIVE = ""
    const val VERSION_NAME = "5.3.7"
    const val VERSION_CODE = 1390
    const val BUILD_MODE = "Work"
    const val BUILD_FROM_IDE = false
    const val BUILD_ENABLE_SCENICVIEW = false
    /**
     * These switches gate encryption of the local database and of logs; as const values they are
     * inlined where they are used, so changing one needs those callers rebuilt.
     */
    const val BUILD_ENABLE_LOCALDB_ENCRYPTION = true
    const val BUILD_ENABLE_LOG_ENCRYPTION = true
    const val LOG_LEVEL = "Debug"
    const val ROUTER_URL = "https://router.vendor.example/"
    const val UPDATE_URL = "https://updates.vendor.example/desktop"
    const val LINK_FORGOT_URL = "https://vendor.example/ru/partners/forgot/"
    const val THEME_AVAILABLE = true
    const val SHOW_AUTH_TERMS = true
    const val BUILD_NAMED_PIPE_UPDATER = "\\\\.\\\\pipe\\ConnectUpdater"
    const val BUILD_NAME_UPDATER_SERVICE = "ConnectUpdater"
    const val ANON_RDA_AVAILABLE = true
    const val EXTERNAL_BROWSER_AVAILABLE = true
    const val COLLEAGUES_OPTIONS_DISABLE = false
    const val DOWNLOAD_MOBILE_APP_AVAILABLE = true;
}
