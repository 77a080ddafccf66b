/*
 * Finds the file path of the current user's desktop wallpaper. getWallpaperPath branches on the
 * context's OS and, on Linux, on its desktop environment. Windows reads the current user's
 * registry, KDE, LXDE and Fly parse config files under the home directory, and MATE and GNOME
 * query dconf or gsettings in a child process. Unsupported systems and desktops get an empty
 * string, and so do the config-file readers when a file or key is absent, after a debug log. The
 * only state is the injected logger, so calls need no set order.
 */
package com.fenteno.rda.domain.utils

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.XdgCurrentDesktop
import com.fenteno.desktop.logger.ILogService
import com.sun.jna.platform.win32.Advapi32
import com.sun.jna.platform.win32.Advapi32Util
import com.sun.jna.platform.win32.WinError
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.platform.win32.WinReg
import java.io.File
import javax.inject.Inject

class GetWallpaper @Inject constructor(
    private val logService: ILogService
) {

    companion object {
        const val PREVIEW_WALLPAPER_WIDTH = 400
        const val PREVIEW_WALLPAPER_HEIGHT = 235
    }

    fun getWallpaperPath(context: IApplicationContext): String {
        return when (context.os) {
            IApplicationContext.OS.WINDOWS -> getWallpaperWindows()
            IApplicationContext.OS.LINUX -> getWallpaperLinux(context.xdgCurrentDesktop)
            else -> ""
        }
    }

    private fun getWallpaperWindows(): String {
        val registryPath = "Control Panel\\Desktop"
        val registryKey = "WallPaper"
        val hKey = WinReg.HKEYByReference()
        if (openRegistryKey(hKey, registryPath) == WinError.ERROR_SUCCESS) Advapi32.INSTANCE.RegCloseKey(hKey.value)
        // The WallPaper string value under HKEY_CURRENT_USER, Control Panel\Desktop, holds the
        // wallpaper path.
        return getWallpaperPath(registryPath, registryKey)
    }

    private fun getWallpaperLinux(xdgCurrentDesktop: XdgCurrentDesktop): String {
        return when (xdgCurrentDesktop) {
            // ifEmpty runs the plasmashellrc lookup only when the Plasma applet config gave no
            // path.
            XdgCurrentDesktop.KDE -> getWallpaperKdePlasmaPath().ifEmpty { getWallpaperKdePath() }
            XdgCurrentDesktop.GNOME -> getWallpaperGnomePath()
            XdgCurrentDesktop.MATE -> getWallpaperMatePath()
            XdgCurrentDesktop.LXDE -> getWallpaperLxdePath()
            XdgCurrentDesktop.FLY -> getFlyWallpaperPath()
            else -> {
                ""
            }
        }
    }

    private fun getWallpaperKdePlasmaPath(): String {
        val configPath = "${System.getProperty("user.home")}/.config/plasma-org.kde.plasma.desktop-appletsrc"
        val configFile = File(configPath)
        if (!configFile.exists()) {
            logService.debug("GetWallpaperKdePlasmaPath", "KDE Plasma configuration file not found: $configPath")
            return ""
        }

        // The flag is set by a matching section header and cleared by any other header, so Image=
        // is only taken from inside such a section.
        var isInWallpaperSection = false
        var wallpaperPath = ""
        configFile.forEachLine { line ->
            when {
                // Matches headers such as [Containments][1][Wallpaper][org.kde.image][General].
                // This branch must come before the generic "[" branch, or that branch would clear
                // the flag on the very header that sets it.
                line.startsWith("[Containments]") && line.contains("[Wallpaper][org.kde.image][General]") -> {
                    isInWallpaperSection = true
                }
                isInWallpaperSection && line.trim().startsWith("Image=") -> {
                    wallpaperPath = line.split("=").last().trim().removePrefix("file://")
                    // return@forEachLine only leaves this line's lambda and reading goes on, so a
                    // later Image= line in a matching section replaces the value; the other
                    // readers behave the same way.
                    if (wallpaperPath.isNotEmpty()) return@forEachLine
                }
                line.startsWith("[") -> {
                    isInWallpaperSection = false
                }
            }
        }

        if (wallpaperPath.isEmpty()) {
            logService.debug("GetWallpaperKdePlasmaPath", "Wallpaper path not found in $configPath")
            return ""
        }
        return wallpaperPath
    }

    private fun getFlyWallpaperPath(): String {
        val themeConfigPath = "${System.getProperty("user.home")}/.fly/theme/current.themerc"
        val configFile = File(themeConfigPath)
        if (!configFile.exists()) {
            logService.debug("GetWallpaperFlyPath", "Fly theme configuration file not found: $themeConfigPath")
            return ""
        }

        var wallpaperPath = ""
        configFile.forEachLine { line ->
            if (line.trim().startsWith("WallPaper=")) {
                wallpaperPath = line.split("=").last().trim()
                return@forEachLine
            }
        }
        if (wallpaperPath.isEmpty()) {
            logService.debug("GetWallpaperFlyPath", "Wallpaper path not found in $themeConfigPath")
            return ""
        }

        return wallpaperPath
    }

    private fun getWallpaperMatePath(): String {
        // dconf prints the stored string in single quotes, for example
        // '/usr/share/backgrounds/a.jpg'.
        val command = arrayOf("dconf", "read", "/org/mate/desktop/background/picture-filename")
        val process = ProcessBuilder(*command)
            .redirectErrorStream(true)
            .start()

        // The output is read to the end before waitFor, so the child is not left blocked on a full
        // pipe. redirectErrorStream merges stderr into this same stream.
        val output = process.inputStream.bufferedReader().use { it.readText().trim() }
        process.waitFor()
        // Empty output or the literal '' gives an empty string; otherwise the quotes are removed,
        // so '/a.jpg' becomes /a.jpg.
        return if (output.isNotEmpty() && output != "''") {
            output.removeSurrounding("'")
        } else {
            ""
        }
    }

    private fun getWallpaperLxdePath(): String {
        // pcmanfm keeps the LXDE desktop settings in this file, and the lowercase wallpaper= key
        // is matched case-sensitively.
        val configPath = "${System.getProperty("user.home")}/.config/pcmanfm/LXDE/desktop-items-0.conf"
        val configFile = File(configPath)
        if (!configFile.exists()) {
            logService.debug("GetWallpaperLxdePath", "Lxde desktop configuration file not found: $configPath")
            return ""
        }

        var wallpaperPath = ""
        configFile.forEachLine { line ->
            if (line.trim().startsWith("wallpaper=")) {
                wallpaperPath = line.split("=").last().trim()
                return@forEachLine
            }
        }
        if (wallpaperPath.isEmpty()) {
            logService.debug("GetWallpaperLxdePath", "Wallpaper path not found in $configPath")
            return ""
        }

        return wallpaperPath
    }

    private fun getWallpaperKdePath(): String {
        val plasmashellConfigPath = "${System.getProperty("user.home")}/.config/plasmashellrc"
        val configFile = File(plasmashellConfigPath)
        if (!configFile.exists()) {
            logService.debug("GetWallpaperKdePath", "Kde theme configuration file not found: $plasmashellConfigPath")
            return ""
        }

        var wallpaperPath = ""
        configFile.forEachLine { line ->
            if (line.trim().startsWith("Image=")) {
                wallpaperPath = line.split("=").last().trim().removePrefix("file://")
                return@forEachLine
            }
        }
        if (wallpaperPath.isEmpty()) {
            logService.debug("GetWallpaperKdePath", "Wallpaper path not found in $plasmashellConfigPath")
            return ""
        }

        return wallpaperPath
    }

    private fun getWallpaperGnomePath(): String {
        // A dark GTK theme switches the lookup to picture-uri-dark, the key GNOME uses for the
        // background in dark mode.
        val command = if (isDarkThemeEnabled()) {
            arrayOf("gsettings", "get", "org.gnome.desktop.background", "picture-uri-dark")
        } else {
            arrayOf("gsettings", "get", "org.gnome.desktop.background", "picture-uri")
        }

        val process = ProcessBuilder(*command).start()

        return process.inputStream.bufferedReader().use {
            it.readText().trim()
                .removePrefix("'")
                .removeSuffix("'")
                .removePrefix("file://")
        }
    }

    private fun getCurrentGnomeTheme(): String {
        val command = arrayOf("gsettings", "get", "org.gnome.desktop.interface", "gtk-theme")
        val process = ProcessBuilder(*command).start()
        return process.inputStream.bufferedReader().use {
            it.readText().trim().removePrefix("'").removeSuffix("'")
        }
    }

    private fun isDarkThemeEnabled(): Boolean {
        val currentTheme = getCurrentGnomeTheme()
        // The substring test ignores case, so Adwaita-dark and Yaru-Dark count as dark while
        // Adwaita does not.
        return currentTheme.contains("-dark", true)
    }

    // Windows registry
    private fun openRegistryKey(hKey: WinReg.HKEYByReference, registryPath: String): Int {
        // Opens the key read-only under HKEY_CURRENT_USER and returns the Win32 status code. On
        // success, hKey receives a handle that the caller closes with RegCloseKey.
        return Advapi32.INSTANCE.RegOpenKeyEx(
            WinReg.HKEY_CURRENT_USER,
            registryPath,
            0,
            WinNT.KEY_READ,
            hKey
        )
    }

    private fun getWallpaperPath(registryPath: String, registryKey: String): String {
        // Advapi32Util opens the key itself and throws a Win32Exception, rather than returning an
        // empty string, when the key or value is missing.
        return Advapi32Util.registryGetStringValue(
            WinReg.HKEY_CURRENT_USER,
            registryPath,
            registryKey
        )
    }
}
