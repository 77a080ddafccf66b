/*
 * Copies script templates bundled as classpath resources into per-user OS locations, filling in
 * placeholders, to set up a Linux menu entry, Linux or macOS autostart, a Linux URI scheme handler
 * and Windows service batch files. Every public action except isExistAutorun is launched on the
 * shared scope and returns its Job, so callers must join it before relying on the file. All writes
 * go through copyScriptFromResource, which creates the target, substitutes placeholders and marks
 * it executable. Linux autostart then edits the copied entry with setAutoStartFlag, and
 * deleteAutorun disables that flag in the menu copy.
 */
package com.fenteno.desktop.core.data.services.scripts

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.IAutorunService
import com.fenteno.desktop.core.data.services.IURISchemeService
import com.fenteno.desktop.core.utils.registerMimeTypeHandler
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.services.IRdaBatService
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CopyScriptsService @Inject constructor(val context: IApplicationContext, val logService: ILogService) :
    ICopyScriptsService, IAutorunService, IURISchemeService, IRdaBatService {
    companion object {
        private const val TAG = "CopyScriptsService"
    }

    private val linuxScriptName = "connect.desktop"
    private val macosScriptName = "connect.plist"

    private val linuxScriptsPath = "/scripts/linux/"
    private val macosScriptsPath = "/scripts/macos/"
    private val windowsRdaBatPath = "/rda/"
    //bats to create RDAAsService.bat
    private val windowsRdaBatInstallScript = "installRdaService.bat"
    private val windowsRdaBatUpdateScript = "updateRdaService.bat"
    private val windowsRdaBatUninstallScript = "uninstallRdaService.bat"
    private val windowsRdaBatRestartScript = "restartRdaService.bat"

    /**
     * Read once at construction; every RDA action writes RDAAsService.bat inside this directory,
     * joined with a backslash.
     */
    private val windowsRdaPath = context.localDirPath

    private val linuxMainMenuScript = context.homeDir + "/.local/share/applications/"
    private val linuxAutostartPath = context.homeDir + "/.config/autostart/"
    private val macosAutostartPath = context.homeDir + "/Library/LaunchAgents/"

    /**
     * Every copied script has each occurrence of this replaced by context.workingDir.
     */
    private val dirToReplaceInScript = "{dir}"
    private val linuxExecParameter = "Exec"
    private val linuxTryExecParameter = "TryExec"
    private val linuxAutostartEnabledFlag = "X-GNOME-Autostart-enabled"
    /**
     * Replaced by linuxMimeHandler in every copied script, whatever the OS.
     */
    private val linuxMimeHandlerInScripts = "{mime_handler}"
    private val linuxMimeHandler = "x-scheme-handler/connect"

    val coroutineContext: CoroutineDispatcher = Dispatchers.Default
    /**
     * Shared by all launched actions; each returns without waiting, so a file exists on disk only
     * after its Job completes.
     */
    val scope: CoroutineScope = CoroutineScope(coroutineContext)
    override fun copyMenuFiles(): Job = scope.launch {
        // Only Linux writes a menu file; on other OSes the Job completes without writing anything.
        if(context.os == IApplicationContext.OS.LINUX) {
            copyScriptFromResource(
                linuxScriptsPath + linuxScriptName,
                linuxMainMenuScript + linuxScriptName
            )
            logService.info(TAG, "Linux main menu file $linuxScriptName created")
        } //todo macos and windows
    }

    override fun createAutorun(): Job = scope.launch {
        //todo windows?
        if(context.os == IApplicationContext.OS.MAC) {
            val path = macosAutostartPath + macosScriptName
            // An existing plist is left as it is, while the Linux branch below overwrites its
            // files on every call.
            if (!File(path).exists()) {
                copyScriptFromResource(macosScriptsPath + macosScriptName, path)
                logService.info(TAG, "Macos autorun file created")
            } else
                logService.info(TAG, "Macos autorun file already exist")
        } else{
            copyScriptFromResource(
                linuxScriptsPath + linuxScriptName,
                linuxAutostartPath + linuxScriptName
            )
            // Must follow the copy above because it re-reads that file; with forAutostartFolder
            // true it enables the flag and adds --withOsStarted to the Exec line.
            setAutoStartFlag(linuxAutostartPath + linuxScriptName, true, true)
            // The menu copy is a fresh template, so its Exec line keeps no --withOsStarted.
            copyScriptFromResource(
                linuxScriptsPath + linuxScriptName,
                linuxMainMenuScript + linuxScriptName
            )// remove to disable autostart ctrl
            logService.info(TAG, "Linux autorun file created")
        }

    }

    override fun deleteAutorun() = scope.launch {
        if(context.os == IApplicationContext.OS.MAC)
            File(macosAutostartPath + macosScriptName).delete()
        else{
            // The menu entry is kept but its flag is set false; passing forAutostartFolder false
            // leaves its Exec lines unchanged.
            File(linuxAutostartPath + linuxScriptName).delete()
            if (File(linuxMainMenuScript + linuxScriptName).exists())
                setAutoStartFlag(linuxMainMenuScript + linuxScriptName, false, false)
        }
        logService.info(TAG, "Autorun file deleted")
    }

    /**
     * Runs synchronously and checks only presence, so it reports false while a createAutorun Job
     * is still writing.
     */
    override fun isExistAutorun(): Boolean{
        return if(context.os == IApplicationContext.OS.MAC)
            File(macosAutostartPath + macosScriptName).exists()
        else
            File(linuxAutostartPath + linuxScriptName).exists()
    }

    override fun createURIScheme() = scope.launch{
        if(context.os == IApplicationContext.OS.LINUX){
            copyScriptFromResource(
                linuxScriptsPath + linuxScriptName,
                linuxMainMenuScript + linuxScriptName
            )

            // Uses the entry just copied into the applications directory, so the copy must finish
            // first, which the sequential coroutine body ensures.
            registerMimeTypeHandler(linuxScriptName, linuxMimeHandler, linuxMainMenuScript)
        } //todo macos and windows

    }

    override fun createRdaBatFile(rdaServiceAction: RdaServiceAction) = scope.launch{
        if(context.os == IApplicationContext.OS.WINDOWS){
            // All four actions overwrite the same RDAAsService.bat, so each call replaces the
            // previous action's script; any other enum value writes nothing.
            when(rdaServiceAction){
                RdaServiceAction.INSTALL -> copyScriptFromResource(
                    windowsRdaBatPath + windowsRdaBatInstallScript,
                    "$windowsRdaPath\\RDAAsService.bat"
                )
                RdaServiceAction.UPDATE -> copyScriptFromResource(windowsRdaBatPath + windowsRdaBatUpdateScript, "$windowsRdaPath\\RDAAsService.bat")
                RdaServiceAction.UNINSTALL -> copyScriptFromResource(windowsRdaBatPath + windowsRdaBatUninstallScript, "$windowsRdaPath\\RDAAsService.bat")
                RdaServiceAction.RESTART -> copyScriptFromResource(windowsRdaBatPath + windowsRdaBatRestartScript, "$windowsRdaPath\\RDAAsService.bat")
                else -> {}
            }
        }
    }

    private fun copyScriptFromResource(res: String, dest: String){
        try {
            val file = File(dest)
            // If the resource is missing, getResourceAsStream returns null and the destination
            // stays as it was, empty if just created.
            if(!file.exists()) {
                if (!file.parentFile.exists())
                    file.parentFile.mkdirs()
                file.createNewFile()
            }
            // Lines are rejoined with "\n", so CRLF becomes LF and a trailing newline is dropped.
            CopyScriptsService::class.java.getResourceAsStream(res)?.use { s ->
                val resultText = s.reader()
                    .readLines()
                    .joinToString("\n")
                    .replaceDirsIntoScript()
                    .replaceMimeHandlerIntoScript()

                file.writeText(resultText)
                file.setExecutable(true)
            }
        }catch (e: Exception){
            // Any failure is only logged; the Job still completes normally.
            logService.error("CopyScriptsService", "Copy script to file error!")
        }
    }

    /**
     * With workingDir "/opt/app", a template line "cd {dir}" becomes "cd /opt/app".
     */
    private fun String.replaceDirsIntoScript(): String{
        var resultedText = this
        if(resultedText.contains(dirToReplaceInScript))
            resultedText = resultedText.replace(dirToReplaceInScript, context.workingDir)

        return resultedText
    }

    /**
     * Turns each "{mime_handler}" into "x-scheme-handler/connect".
     */
    private fun String.replaceMimeHandlerIntoScript(): String{
        var resultedText = this
        if(resultedText.contains(linuxMimeHandlerInScripts))
            resultedText = resultedText.replace(
                linuxMimeHandlerInScripts,
                linuxMimeHandler
            )

        return resultedText
    }

    /**
     * Any line containing the GNOME flag is replaced whole by the flag set to "true" or "false";
     * if no such line exists, none is added.
     */
    private fun setAutoStartFlag(filePath: String, isEnabled: Boolean, forAutostartFolder: Boolean){
        val lines = File(filePath).reader().readLines()
        val resultedList = mutableListOf<String>()
        lines.forEach {
            if(it.contains(linuxAutostartEnabledFlag))
                resultedList.add(linuxAutostartEnabledFlag + "=" + isEnabled.toString().lowercase())
            else {
                // A substring match on Exec also hits TryExec, hence that exclusion; skipping
                // lines that already have --withOsStarted keeps repeat calls from adding it twice,
                // e.g. "Exec=/opt/app/run %u" becomes "Exec=/opt/app/run --withOsStarted %u" only
                // once.
                if (forAutostartFolder && it.contains(linuxExecParameter) && !it.contains(linuxTryExecParameter) && !it.contains("--withOsStarted"))// get exec param from autorun, withOsStarted - special arg which tell that app run from autorun
                    if (it.contains("%u"))
                        resultedList.add(it.replace("%u", "--withOsStarted %u"))
                    else{
                        logService.error(TAG, "Not found arg %u in autorun linux config! Check this")
                        resultedList.add(it)
                    }
                else
                    resultedList.add(it)
            }
        }
        // Rewrites the whole file with "\n" separators and no trailing newline.
        File(filePath).apply {
            writeText(resultedList.joinToString("\n"))
            setExecutable(true)
        }
    }
}
