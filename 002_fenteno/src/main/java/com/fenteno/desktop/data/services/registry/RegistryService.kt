/*
 * Reads and writes Windows registry values through JNA's Advapi32Util for start-at-login, the
 * connect URI scheme and Explorer folder lookups. Writes run as coroutines on this object's own
 * scope and come back as Jobs, so callers must join a Job to know when it is done. Reads run on
 * the caller's thread, and a Win32Exception is logged and turned into false or null.
 */
package com.fenteno.desktop.data.services.registry

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.IAutorunService
import com.fenteno.desktop.data.services.IURISchemeService
import com.fenteno.desktop.utils.ApplicationContext
import com.sun.jna.platform.win32.Advapi32Util
import com.sun.jna.platform.win32.Win32Exception
import com.sun.jna.platform.win32.WinReg
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RegistryService(
    val context: ApplicationContext
) : IRegistryService, IAutorunService, CoroutineScope, IURISchemeService {

    /**
     * Launched work runs on the Default pool, and with no Job here the coroutines share no parent
     * that could cancel them together.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    override fun createRecord(
        root: WinReg.HKEY,
        keyPath: String,
        name: String,
        value: String
    ): Job = launch {
        // An existing value is kept, so a name already present with an old value is not
        // overwritten.
        if (isExistRecord(root, keyPath, name)) return@launch
        Advapi32Util.registrySetStringValue(root, keyPath, name, value)
        LogUtils.info(TAG, "Create registry record")
    }

    override fun deleteRecord(
        root: WinReg.HKEY,
        keyPath: String,
        name: String
    ): Job = launch {
        if (!isExistRecord(root, keyPath, name)) return@launch
        Advapi32Util.registryDeleteValue(root, keyPath, name)
        LogUtils.info(TAG, "Delete registry record")
    }

    override fun isExistRecord(root: WinReg.HKEY, keyPath: String, name: String): Boolean {
        return try {
            // The value read is thrown away; only whether the call throws decides the result, so a
            // missing key or name gives false.
            Advapi32Util.registryGetStringValue(root, keyPath, name)
            true
        } catch (e: Win32Exception) {
            LogUtils.info(TAG, "Registry record not found")
            false
        }
    }

    override fun getFolderDescriptionsList(): Array<String>? {
        return try {
            // Each returned subkey name can be passed to getFolderTypeName, which appends it to
            // this same path.
            Advapi32Util.registryGetKeys(
                WinReg.HKEY_LOCAL_MACHINE,
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FolderDescriptions"
            )
        } catch (e: Win32Exception) {
            LogUtils.info(TAG, "Get folder descriptions error: $e")
            null
        }
    }

    override fun getFolderTypeName(folderTypeGUID: String): String? {
        return try {
            Advapi32Util.registryGetStringValue(
                WinReg.HKEY_LOCAL_MACHINE,
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FolderDescriptions\\${folderTypeGUID}",
                "Name"
            )
        } catch (e: Win32Exception) {
            LogUtils.info(TAG, "Read folder type name error: $e")
            null
        }
    }

    override fun readShellFolderValue(name: String): String? {
        return try {
            Advapi32Util.registryGetStringValue(
                WinReg.HKEY_CURRENT_USER,
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
                name
            )
        } catch (e: Win32Exception) {
            LogUtils.info(TAG, "Read shell folder value error: $e")
            null
        }
    }


    /**
     * Goes through createRecord, so an existing Run entry keeps its old command. The executable
     * path is quoted so that spaces in workingDir stay part of it.
     */
    override fun createAutorun(): Job {
        return createRecord(
            WinReg.HKEY_CURRENT_USER,
            "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
            "1C-Connect",
            "\"${context.workingDir}\\connect.exe\" --withOsStarted"
        )
    }

    override fun createURIScheme(): Job {
        return launch {
            // Creating the deepest key first also creates its parent keys, so the values set below
            // on connect and DefaultIcon have keys to go into.
            Advapi32Util.registryCreateKey(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect\\shell\\open\\command")
            // An empty name writes the key's default value, and the empty URL Protocol value marks
            // the key as a URL scheme.
            Advapi32Util.registrySetStringValue(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect", "", "URL:1C-Connect Link")
            Advapi32Util.registrySetStringValue(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect", "URL Protocol", "")
            Advapi32Util.registryCreateKey(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect\\DefaultIcon")
            // In a raw string the backslash is literal, and the trailing ,1 selects icon index 1
            // from the executable.
            Advapi32Util.registrySetStringValue(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect\\DefaultIcon", "", """"${context.workingDir}\connect.exe,1"""")
            // For workingDir C:\App the command is the quoted C:\App\connect.exe, then the quoted
            // --dataDir argument, then %1, which Windows replaces with the clicked URI.
            Advapi32Util.registrySetStringValue(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect\\shell\\open\\command", "", """"${context.workingDir}\connect.exe" "--dataDir=${context.dataDir}" "%1"""")
        }
    }

    override fun deleteAutorun() = deleteRecord(
        WinReg.HKEY_CURRENT_USER,
        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
        "1C-Connect"
    )

    /**
     * Checks only that the Run value exists, not that it points at the current workingDir.
     */
    override fun isExistAutorun(): Boolean =
        isExistRecord(
            WinReg.HKEY_CURRENT_USER,
            "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
            "1C-Connect"
        )
}
