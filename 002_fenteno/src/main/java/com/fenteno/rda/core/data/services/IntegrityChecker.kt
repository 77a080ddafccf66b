/*
 * Checks that the native RDA libraries and executables exist on disk for the current operating
 * system. File names are built from a per-OS prefix and extensions, and the Linux host core
 * library also gets the XDG session type as a suffix. macOS checks fewer files, in app bundle
 * folders, while other systems use one shared remote folder. checkRdaLibs and checkRdaExecs each
 * stop at the first missing file, log it and return false.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService

import java.io.File

class IntegrityChecker(
    val context: IApplicationContext,
    private val logService: ILogService
) {
    companion object {
        const val TAG = "IntegrityChecker"
    }

    /**
     * OS values other than the three listed get an empty prefix and extensions, so names stay
     * bare, like rda.
     */
    private val libPrefix = when(context.os){
        IApplicationContext.OS.WINDOWS -> ""
        IApplicationContext.OS.LINUX -> "lib"
        IApplicationContext.OS.MAC -> "lib"
        else -> ""
    }
    private val libExt = when(context.os){
        IApplicationContext.OS.WINDOWS -> ".dll"
        IApplicationContext.OS.LINUX -> ".so"
        IApplicationContext.OS.MAC -> ".dylib"
        else -> ""
    }
    private val execExt = when(context.os){
        IApplicationContext.OS.WINDOWS -> ".exe"
        IApplicationContext.OS.LINUX -> ""
        IApplicationContext.OS.MAC -> ""
        else -> ""
    }
    /**
     * On Linux the session type joins the name, so a wayland session gives
     * librda_host_core_wayland.so.
     */
    private val hostCoreSessionSuffix = if (context.os == IApplicationContext.OS.LINUX) "_" + context.xdgSessionType else ""

    private val rdaLib = libPrefix + "rda" + libExt
    private val rdaRemoteLib = libPrefix + "rda_client_core" + libExt
    private val rdaHostLib = libPrefix + "rda_host_core" + hostCoreSessionSuffix + libExt

    private val rdaRemoteExec = "rda_client" + execExt
    private val rdaHostExec = "rda_host" + execExt
    private val rdaDesktopExec = "rda_desktop_agent" + execExt
    private val rdaClipboardExec = "rda_clipboard_agent" + execExt

    /**
     * macOS checks only the core and client-core libraries, so the host library is never required
     * there.
     */
    private val rdaLibs = if (context.os == IApplicationContext.OS.MAC) {
        setOf(rdaLib, rdaRemoteLib)
    } else {
        setOf(rdaLib, rdaRemoteLib, rdaHostLib)
    }

    private val rdaExecs = if (context.os == IApplicationContext.OS.MAC) {
        setOf(rdaRemoteExec)
    } else {
        setOf(rdaRemoteExec, rdaHostExec, rdaDesktopExec, rdaClipboardExec)
    }

    private val libsPath = if (context.os == IApplicationContext.OS.MAC) {
        "${context.workingDir}/Contents//Frameworks/"
    } else {
        "${context.workingDir}/remote/"
    }

    private val execsPath = if (context.os == IApplicationContext.OS.MAC) {
        "${context.workingDir}/Contents//MacOS/"
    } else {
        "${context.workingDir}/remote/"
    }

    /**
     *Проверка RDA
     */
    fun checkRdaLibs(): Boolean {
        // setOf keeps insertion order, and the loop returns at the first missing file, so later
        // missing files go unlogged.
        rdaLibs.forEach {
            val result = fileExists(libsPath + it)
            if (!result) return false
        }
        return true
    }

    fun checkRdaExecs(): Boolean {
        rdaExecs.forEach {
            val result = fileExists(execsPath + it)
            if (!result) return false
        }
        return true
    }

    /**
     * Tests existence only, not readability or content, and logs misses at info level.
     */
    private fun fileExists(pathName: String): Boolean {
        val file = File(pathName)
        return if (file.exists()) true
        else {
            logService.info(
                TAG,
                "File $file is missing in the directory"
            )
            false
        }
    }
}
