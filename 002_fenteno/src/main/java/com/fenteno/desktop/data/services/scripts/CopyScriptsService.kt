/*
 * Installs desktop integration scripts bundled as classpath resources: a Linux .desktop entry for
 * the menu, autostart and URI scheme, a macOS launch agent plist, and Windows batch files for the
 * RDA service. Every public operation except isExistAutorun launches on Dispatchers.Default and
 * returns its Job, branching on context.os. copyScriptFromResource reads a resource, fills the
 * {dir} and {mime_handler} placeholders and overwrites the destination. Outside macOS the autorun
 * toggles edit existing .desktop files in place, so the autostart copy from createURIScheme and
 * the menu copy from copyMenuFiles must exist first, otherwise FileInputStream throws inside the
 * coroutine.
 */
package com.fenteno.desktop.data.services.scripts

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.IAutorunService
import com.fenteno.desktop.data.services.IURISchemeService
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.registerMimeTypeHandler
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.services.IRdaBatService
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CopyScriptsService(
    val context: ApplicationContext
) : ICopyScriptsService, IAutorunService, IURISchemeService, CoroutineScope,
    IRdaBatService {
    companion object {
        private const val TAG = "CopyScriptsService"
    }

    private val linuxScriptName = "connect.desktop"
    private val macosScriptName = "connect.plist"

    private val linuxScriptsPath = "/scripts/linux/"
    private val macosScriptsPath = "/scripts/macos/"
    private val windowsRdaBatPath = "/rda/"

    private val windowsRdaBatInstallScript = "installRdaService.bat"
    private val windowsRdaBatUpdateScript = "updateRdaService.bat"
    private val windowsRdaBatUninstallScript = "uninstallRdaService.bat"
    private val windowsRdaBatRestartScript = "restartRdaService.bat"

    private val windowsRdaPath = context.localDirPath
    private val linuxMainMenuScript = "${context.homeDir}/.local/share/applications/"
    private val linuxAutostartPath = "${context.homeDir}/.config/autostart/"
    private val macosAutostartPath = "${context.homeDir}/Library/LaunchAgents/"

    private val dirToReplaceInScript = "{dir}"
    private val linuxExecParameter = "Exec"
    private val linuxTryExecParameter = "TryExec"
    private val linuxAutostartEnabledFlag = "X-GNOME-Autostart-enabled"
    private val linuxMimeHandlerInScripts = "{mime_handler}"
    private val linuxMimeHandler = "x-scheme-handler/connect"

    /**
     * The context holds a dispatcher but no Job, so launched coroutines share no parent and cannot
     * be cancelled as a group; callers only get each returned Job.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default


    override fun copyMenuFiles(): Job {
        return launch {
            if (context.os == OSContext.OS.LINUX) {
                // The menu entry is overwritten on each call, unlike the macOS plist, which is
                // copied only when absent.
                copyScriptFromResource("${linuxScriptsPath}${linuxScriptName}", "${linuxMainMenuScript}${linuxScriptName}")
                LogUtils.info(TAG, "Linux main menu file ${linuxScriptName} created")
            }
        }
    }

    override fun createAutorun(): Job {
        return launch {
            // An existing plist is kept as is, so a changed resource is not reapplied to it.
            if (context.os == OSContext.OS.MAC) {
                val path = "${macosAutostartPath}${macosScriptName}"
                if (!File(path).exists()) {
                    copyScriptFromResource("${macosScriptsPath}${macosScriptName}", path)
                    LogUtils.info(TAG, "Macos autorun file created")
                } else {
                    LogUtils.info(TAG, "Macos autorun file already exist")
                }
            } else {
                // Only the autostart copy gets --withOsStarted inserted into its Exec line; the
                // menu copy just gets the enabled flag.
                setAutoStartFlag("${linuxAutostartPath}${linuxScriptName}", true, true)
                setAutoStartFlag("${linuxMainMenuScript}${linuxScriptName}", true, false)
                LogUtils.info(TAG, "Linux autorun file created")
            }
        }
    }

    override fun deleteAutorun(): Job {
        return launch {
            if (context.os == OSContext.OS.MAC) {
                // The delete result is ignored, so the log below is written even when no file was
                // removed.
                File("${macosAutostartPath}${macosScriptName}").delete()
            } else {
                setAutoStartFlag("${linuxAutostartPath}${linuxScriptName}", false, true)
                setAutoStartFlag("${linuxMainMenuScript}${linuxScriptName}", false, false)
            }
            LogUtils.info(TAG, "Autorun file deleted")
        }
    }

    /**
     * Runs on the caller's thread. Outside macOS it reads the flag from the autostart copy, giving
     * false when that file or the flag line is missing.
     */
    override fun isExistAutorun(): Boolean {
        return if (context.os == OSContext.OS.MAC)
            File("${macosAutostartPath}${macosScriptName}").exists()
        else
            getAutoStartFlagState("${linuxAutostartPath}${linuxScriptName}")
    }

    override fun createURIScheme(): Job {
        return launch {
            if (context.os == OSContext.OS.LINUX) {
                copyScriptFromResource("${linuxScriptsPath}${linuxScriptName}", "${linuxAutostartPath}${linuxScriptName}")
                registerMimeTypeHandler(linuxScriptName, linuxMimeHandler, linuxMainMenuScript)
            }
        }
    }

    override fun createRdaBatFile(rdaServiceAction: RdaServiceAction): Job {
        return launch {
            if (context.os == OSContext.OS.WINDOWS) {
                // All four actions write the same RDAAsService.bat, so each call replaces the
                // previous action's script; any other action value writes nothing.
                when (rdaServiceAction) {
                    RdaServiceAction.INSTALL -> copyScriptFromResource(
                        "${windowsRdaBatPath}${windowsRdaBatInstallScript}", "${windowsRdaPath}\\RDAAsService.bat"
                    )
                    RdaServiceAction.UPDATE -> copyScriptFromResource(
                        "${windowsRdaBatPath}${windowsRdaBatUpdateScript}", "${windowsRdaPath}\\RDAAsService.bat"
                    )
                    RdaServiceAction.UNINSTALL -> copyScriptFromResource(
                        "${windowsRdaBatPath}${windowsRdaBatUninstallScript}", "${windowsRdaPath}\\RDAAsService.bat"
                    )
                    RdaServiceAction.RESTART -> copyScriptFromResource(
                        "${windowsRdaBatPath}${windowsRdaBatRestartScript}", "${windowsRdaPath}\\RDAAsService.bat"
                    )
                    else -> Unit
                }
            }
        }
    }

    /**
     * The leading slash makes res a classpath-root path. The destination and its parent
     * directories are created first, so if the resource is missing (null stream) an empty file can
     * remain. Any exception is logged without its details and swallowed, so the Job still
     * completes normally.
     */
    private fun copyScriptFromResource(res: String, dest: String) {
        try {
            val file = File(dest)
            if (!file.exists()) {
                if (!file.parentFile.exists())
                    file.parentFile.mkdirs()
                file.createNewFile()
            }

            this.javaClass.getResourceAsStream(res)?.use {
                // readLines splits on any line ending, so the written file has LF endings and no
                // trailing newline.
                var resultText = it.bufferedReader().readLines().joinToString(separator = "\n")
                resultText = replaceMimeHandlerIntoScript(replaceDirsIntoScript(resultText))

                file.writeText(resultText)
                file.setExecutable(true)
            }
        } catch (ex: Exception) {
            LogUtils.error(TAG, "Copy script to file error!")
        }
    }

    private fun replaceDirsIntoScript(text: String): String {
        var result = text
        if (text.contains(dirToReplaceInScript)) {
            result = result.replace(dirToReplaceInScript, context.workingDir)
        }
        return result
    }

    /**
     * For example, a line "MimeType={mime_handler};" becomes "MimeType=x-scheme-handler/connect;".
     */
    private fun replaceMimeHandlerIntoScript(text: String): String {
        var result = text
        if (text.contains(linuxMimeHandlerInScripts)) {
            result = result.replace(linuxMimeHandlerInScripts, linuxMimeHandler)
        }
        return result
    }

    /**
     * Rewrites the file line by line. A line containing the autostart key becomes
     * "X-GNOME-Autostart-enabled=true" or "=false"; if no such line exists nothing is added. For
     * autostart files, an Exec line (not TryExec) turns "Exec=app %u" into "Exec=app
     * --withOsStarted %u"; the --withOsStarted check keeps repeated calls from inserting it twice,
     * and disabling never removes it.
     */
    private fun setAutoStartFlag(filePath: String, isEnable: Boolean, isAutostartFolder: Boolean) {
        val resultedList =
            FileInputStream(filePath).bufferedReader().use { it.readLines() }.fold(mutableListOf<String>()) { acc, line ->
                if (line.contains(linuxAutostartEnabledFlag)) {
                    acc.add("${linuxAutostartEnabledFlag}=${isEnable.toString().lowercase()}")
                } else if (isAutostartFolder && line.contains(linuxExecParameter) && !line.contains(
                        linuxTryExecParameter
                    ) && !line.contains("--withOsStarted")
                ) {
                    // Every %u on the line is replaced, not only the first.
                    if (line.contains("%u")) {
                        acc.add(line.replace("%u", "--withOsStarted %u"))
                    } else {
                        LogUtils.error(TAG, "Not found arg %u in autorun linux config! Check this")
                        acc.add(line)
                    }
                } else {
                    acc.add(line)
                }
                acc
            }

        val file = File(filePath)
        file.writeText(resultedList.joinToString(separator = "\n"))
        file.setExecutable(true)
    }

    private fun getAutoStartFlagState(filePath: String): Boolean {
        if (!File(filePath).exists()) return false
        // The first line containing the key wins; toBoolean is true only for "true" in any case,
        // so a value like "yes" or a trailing space reads as false.
        return FileInputStream(filePath).bufferedReader().use { it.readLines() }
            .firstNotNullOfOrNull { if (it.contains(linuxAutostartEnabledFlag)) it else null }
            ?.substringAfter("=")?.toBoolean() ?: false
    }
}
