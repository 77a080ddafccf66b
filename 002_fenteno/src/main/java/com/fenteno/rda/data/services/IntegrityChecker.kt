package com.fenteno.rda.data.services

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import java.io.File

/**
 * Class for checking if the integrity of the RDA application is intact
 *
 * List of checked libraries (names and extensions may differ depending on OS):
 *   - librda.so
 *   - librda_client_core.so
 *   - librda_host_core_$XDG_SESSION_TYPE.so
 *
 * List of checked executables (names may differ depending on OS)
 *   - rda_client
 *   - rda_host
 *   - rda_desktop_agent
 *
 */
class IntegrityChecker(val context: IApplicationContext) {

    // file names and extensions are formed depending on the OS
    private val libPrefix = when (context.os) {
        // Any other OS gets no prefix and no extension, so bare names are checked.
        OSContext.OS.WINDOWS -> ""
        OSContext.OS.LINUX -> "lib"
        OSContext.OS.MAC -> "lib"
        else -> ""
    }
    private val libExt = when (context.os) {
        OSContext.OS.WINDOWS -> ".dll"
        OSContext.OS.LINUX -> ".so"
        OSContext.OS.MAC -> ".dylib"
        else -> ""
    }
    private val execExt = when (context.os) {
        OSContext.OS.WINDOWS -> ".exe"
        OSContext.OS.LINUX -> ""
        OSContext.OS.MAC -> ""
        else -> ""
    }
    /**
     * On Linux the host library name carries the session type; for example, "x11" gives
     * "librda_host_core_x11.so".
     */
    private val hostLibrarySuffix = if (context.os == OSContext.OS.LINUX) "_${context.xdgSessionType}" else ""

    // names of the libraries, which must be in the RDA
    private val rdaLib = libPrefix + "rda" + libExt
    private val clientLib = libPrefix + "rda_client_core" + libExt
    private val hostLib = libPrefix + "rda_host_core" + hostLibrarySuffix + libExt

    // names of the executables, which must be in the RDA
    private val clientExe = "rda_client" + execExt
    private val hostExe = "rda_host" + execExt
    private val desktopExe = "rda_desktop_agent" + execExt

    /**
     * List of the libraries which must be checked
     *
     * The host library is not checked on MacOS.
     */
    private val libs = if (context.os != OSContext.OS.MAC)
        setOf(rdaLib, clientLib, hostLib)
    else
        setOf(rdaLib, clientLib)

    /**
     * List of the executables which must be checked
     *
     * Only the client executable is checked on MacOS.
     */
    private val execs = if (context.os != OSContext.OS.MAC)
        setOf(clientExe, hostExe, desktopExe)
    else
        setOf(clientExe)

    // list of the paths to the directories which must contain the RDA libs and execs
    private val libsPath = if (context.os == OSContext.OS.MAC)
        /**
         * The joined path holds a double slash, which the file system reads as one separator.
         */
        context.workingDir.plus("/Contents/").plus("/Frameworks/")
    else
        context.workingDir.plus("/remote/")
    private val exesPath = if (context.os == OSContext.OS.MAC)
        context.workingDir.plus("/Contents/").plus("/MacOS/")
    else
        context.workingDir.plus("/remote/")

    /**
     * Because forEach is inline, the return exits checkRdaLibs with false at the first missing
     * file, so only that file is logged. If none is missing, let maps the path to true.
     */
    fun checkRdaLibs(): Boolean = libsPath.apply {
        libs.forEach { if (!fileExists(this + it)) return false }
    }.let { true }

    /**
     * This follows the same early-exit pattern as checkRdaLibs, applied to the executables.
     */
    fun checkRdaExecs(): Boolean = exesPath.apply {
        execs.forEach { if (!fileExists(this + it)) return false }
    }.let { true }

    /**
     * This function validate a file and logging a message in case of error
     *
     * @param pathName absolute path with file name and extension
     * @see IntegrityChecker.TAG
     */
    private fun fileExists(pathName: String): Boolean = File(pathName)
        .run {
            // This return leaves fileExists itself, since run is inline.
            if (!exists()) {
                LogUtils.info(TAG, "File $pathName is missing in the directory")
                return false
            }
        }.let { true }

    companion object {
        const val TAG = "IntegrityChecker"
    }
}
