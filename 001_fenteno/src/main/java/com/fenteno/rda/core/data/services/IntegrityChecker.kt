/*
 * Checks that platform-specific native libraries and executables exist on disk, building their
 * file names and directories from the OS in the application context. Names, sets and paths are
 * computed once at construction. Each check walks its set, logs through fileExists and stops at
 * the first missing file.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.logger.ILogService

import java.io.File

class IntegrityChecker(
    val context: IApplicationContext,
    private val logService: ILogService,
) {
    /**
     * An OS outside the three listed falls to else and gets no prefix or extension; for example,
     * Linux yields librda.so and Windows yields rda.dll.
     */
    private val libPrefix: String = when (context.os) {
        OS.WINDOWS -> ""
        OS.LINUX -> "lib"
        OS.MAC -> "lib"
        else -> ""
    }
    private val libExt: String = when (context.os) {
        OS.WINDOWS -> ".dll"
        OS.LINUX -> ".so"
        OS.MAC -> ".dylib"
        else -> ""
    }
    private val execExt: String = when (context.os) {
        OS.WINDOWS -> ".exe"
        OS.LINUX -> ""
        OS.MAC -> ""
        else -> ""
    }
    /**
     * Only on Linux does the host library name carry the session type, giving
     * librda_host_core_<type>.so.
     */
    private val hostLibrarySuffix: String = if (context.os == OS.LINUX) {
        "_${context.xdgSessionType}"
    } else {
        ""
    }
    private val rdaLib = "${libPrefix}rda${libExt}"
    private val clientLib = "${libPrefix}rda_client_core${libExt}"
    private val hostLib = "${libPrefix}rda_host_core${hostLibrarySuffix}${libExt}"
    private val clientExe = "rda_client${execExt}"
    private val hostExe = "rda_host${execExt}"
    private val desktopExe = "rda_desktop_agent${execExt}"

    /**
     * macOS checks neither the host library nor the host and desktop agent executables.
     */
    private val libs = if (context.os == OS.MAC)
        setOf(rdaLib, clientLib)
    else
        setOf(rdaLib, clientLib, hostLib)

    private val execs = if (context.os == OS.MAC)
        setOf(clientExe)
    else
        setOf(clientExe, hostExe, desktopExe)

    /**
     * Directory strings end with a slash because file names are concatenated directly onto them.
     */
    private val libsPath = if (context.os == OS.MAC)
        "${context.workingDir}/Contents//Frameworks/"
    else
        "${context.workingDir}/remote/"

    private val exesPath = if (context.os == OS.MAC)
        "${context.workingDir}/Contents//MacOS/"
    else
        "${context.workingDir}/remote/"

    /**
     * Returns false at the first missing library, so later files are neither checked nor logged.
     */
    fun checkRdaLibs(): Boolean {
        for (file in libs) {
            if (!fileExists("${libsPath}$file")) {
                return false
            }
        }
        return true
    }

    fun checkRdaExecs(): Boolean {
        for (file in execs) {
            if (!fileExists("${exesPath}$file")) {
                return false
            }
        }
        return true
    }

    /**
     * Only existence is tested, so a directory at that path still counts as present.
     */
    private fun fileExists(pathName: String): Boolean {
        val file = File(pathName)
        if (!file.exists()) {
            logService.info(TAG, "File $file is missing in the directory")
            return false
        }
        return true
    }

    companion object {
        const val TAG = "IntegrityChecker"
    }
}
