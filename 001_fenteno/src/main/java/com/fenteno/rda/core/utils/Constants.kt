/*
 * Shared compile-time constants for the remote-access code: binary names, paths, timing values,
 * and per-platform library and executable affixes. None of them hold state.
 */
package com.fenteno.rda.core.utils

object Constants {
    const val RDA_LIB = "rda"
    const val RDA_CLIENT_EXEC = "rda_client"
    const val RDA_CLIENT_LIB = "rda_client_core"

    const val RDA_HOST_EXEC = "rda_host"
    const val RDA_DESKTOP_EXEC = "rda_desktop_agent"
    const val RDA_HOST_LIB = "rda_host_core"
    /**
     * The escaped backslash makes the value the Windows-style fragment \RDAAsService.bat.
     */
    const val RDA_BAT_FILE = "\\RDAAsService.bat"

    const val RDA_MINUTES_TO_RECONNECT = 30

    const val WAIT_COUNT_FOR_RDAPIPE = 30
    const val WAIT_TIME_FOR_RDAPIPE = 200

    const val PATH_ASTRA_DM = "/etc/X11/fly-dm/fly-dmrc"


    /**
     * Windows libraries take no prefix, while Linux and macOS use "lib".
     */
    const val WINDOWS_LIB_PREFIX = ""
    const val LINUX_LIB_PREFIX = "lib"
    const val MACOS_LIB_PREFIX = "lib"

    const val WINDOWS_LIB_EXT = ".dll"
    const val LINUX_LIB_EXT = ".so"
    const val MACOS_LIB_EXT = ".dylib"

    const val WINDOWS_EXEC_EXT = ".exe"
    const val LINUX_EXEC_EXT = ""
    const val MACOS_EXEC_EXT = ""

    const val RDA_PATH = "/remote/"
    const val MACOS_RDA_PATH = "/Contents/"
}
