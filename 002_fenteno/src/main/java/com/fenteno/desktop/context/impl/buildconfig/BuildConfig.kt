/*
 * Holds compile-time constants for this build: target architecture and OS, version name and code,
 * build mode, feature switches, log level, service endpoints and defaults for proxy type and data
 * directory. Because const val values are inlined into each use site, changing one has no effect
 * on dependent code until that code is recompiled.
 */
package com.fenteno.desktop.context.impl.buildconfig

object BuildConfig {
    const val BUILD_ARCH = "x64"
    const val OS_NAME: String = "Windows"
    const val OS_DISTRIBUTIVE = ""
    const val VERSION_NAME = "5.4.5"
    const val VERSION_CODE = 1659
    const val BUILD_MODE = "Work"
    const val BUILD_FROM_IDE = false
    const val BUILD_ENABLE_SCENICVIEW = false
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
    const val DEFAULT_PROXY_TYPE = 0
    const val DOWNLOAD_MOBILE_APP_AVAILABLE = true
    const val DEFAULT_DATA_DIR = "default"
    const val LINK_DOWNLOAD = "https://vendor.example/download/"
    const val GET_DOWNLOAD_MOBILE_LABEL_WRAP_WIDTH = 288f
    const val GOST_SSL_ENABLE = false
}
