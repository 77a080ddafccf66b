/*
 * Wraps JNA's Advapi32Util registry calls behind three interfaces: generic value records, reads of
 * Explorer folder data, an autorun entry and a custom URI scheme. Writes run inside coroutines
 * launched on one shared scope backed by Dispatchers.Default, and each returns its Job so callers
 * can join it. Reads run synchronously on the caller's thread, and any Win32Exception becomes
 * false or null plus a log line. createRecord and deleteRecord consult isExistRecord first, and
 * the autorun methods reuse them with a fixed Run key and value name.
 */
package com.fenteno.desktop.core.data.services.registry

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.IAutorunService
import com.fenteno.desktop.core.data.services.IURISchemeService
import com.fenteno.desktop.logger.ILogService
import com.sun.jna.platform.win32.Advapi32Util
import com.sun.jna.platform.win32.Win32Exception
import com.sun.jna.platform.win32.WinReg

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registry service is responsible for generating and deleting registry records.
 */
class RegistryService @Inject constructor(
    val context: IApplicationContext,
    val logService: ILogService
): IRegistryService, IAutorunService, IURISchemeService {

    /**
     * Coroutine configuration
     */
    val coroutineContext: CoroutineDispatcher = Dispatchers.Default
    /**
     * Every launched write belongs to this one scope, so cancelling it also cancels any writes
     * that have not finished.
     */
    val scope: CoroutineScope = CoroutineScope(coroutineContext)

    /**
     * @see IRegistryService.createRecord
     */
    override fun createRecord(root: WinReg.HKEY, keyPath: String, name: String, value: String): Job {
        return scope.launch {
            // An existing value is never overwritten. To change a stored value, it has to be
            // deleted first and then created again.
            if (!isExistRecord(root, keyPath, name)) {
                Advapi32Util.registrySetStringValue(root, keyPath, name, value)
                logService.info(TAG, "Create registry record")
            }
        }
    }

    /**
     * @see IRegistryService.deleteRecord
     */
    override fun deleteRecord(root: WinReg.HKEY, keyPath: String, name: String): Job {
        return scope.launch {
            if (isExistRecord(root, keyPath, name)) {
                // Only the named value is removed. The key at keyPath stays in place.
                Advapi32Util.registryDeleteValue(root, keyPath, name)
                logService.info(TAG, "Delete registry record")
            }
        }
    }

    /**
     * @see IRegistryService.isExistRecord
     */
    override fun isExistRecord(root: WinReg.HKEY, keyPath: String, name: String): Boolean {
        return try {
            // The string that is read is thrown away, since only success matters here. A missing
            // key, a missing value or a denied read all end up as false.
            Advapi32Util.registryGetStringValue(root, keyPath, name)
            true
        } catch (e: Win32Exception) {
            logService.info(TAG, "Registry record not found")
            false
        }
    }

    /**
     * @see IRegistryService.getFolderDescriptionsList
     */
    override fun getFolderDescriptionsList(): Array<String>? {
        try {
            val keys = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FolderDescriptions"
            // Returns one subkey name per described folder. Each of these names can be passed to
            // getFolderTypeName.
            return Advapi32Util.registryGetKeys(WinReg.HKEY_LOCAL_MACHINE, keys)
        } catch (e: Win32Exception) {
            logService.info(TAG, "Get folder descriptions error: $e")
            return null
        }
    }

    /**
     * @see IRegistryService.getFolderTypeName
     */
    override fun getFolderTypeName(folderTypeGUID: String): String? {
        try {
            // The GUID is appended as a child key, and its "Name" value is read from there.
            val key = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FolderDescriptions\\$folderTypeGUID"
            return Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, key, "Name")
        } catch (e: Win32Exception) {
            logService.info(TAG, "Read folder type name error: $e")
            return null
        }
    }

    /**
     * @see IRegistryService.readShellFolderValue
     */
    override fun readShellFolderValue(name: String): String? {
        try {
            // Reads from the current user's hive, so the result is specific to that user.
            return Advapi32Util.registryGetStringValue(WinReg.HKEY_CURRENT_USER, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", name)
        } catch (e: Win32Exception) {
            logService.info(TAG, "Read shell folder value error: $e")
            return null
        }
    }

    /**
     * @see IAutorunService.createAutorun
     */
    override fun createAutorun(): Job {
        // The path is quoted so that spaces in workingDir survive. Because createRecord skips an
        // existing value, a changed workingDir is not written into an entry that already exists.
        return createRecord(
            WinReg.HKEY_CURRENT_USER,
            "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
            "1C-Connect",
            "\"${context.workingDir}\\connect.exe\" --withOsStarted"
        )
    }

    /**
     * @see IURISchemeService.createURIScheme
     */
    override fun createURIScheme(): Job {
        return scope.launch {

            // Creating the deepest key also creates the intermediate keys, so the writes to the
            // connect key below have somewhere to go.
            Advapi32Util.registryCreateKey(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect\\shell\\open\\command")
            // An empty value name sets the key's default value.
            Advapi32Util.registrySetStringValue(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect", "", "URL:1C-Connect Link")
            // An empty "URL Protocol" value marks the connect key as a URL protocol handler.
            Advapi32Util.registrySetStringValue(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect", "URL Protocol", "")
            Advapi32Util.registryCreateKey(WinReg.HKEY_CURRENT_USER, "Software\\Classes\\connect\\DefaultIcon")
            // The trailing ",1" selects an icon by index inside connect.exe.
            Advapi32Util.registrySetStringValue(
                WinReg.HKEY_CURRENT_USER,
                "Software\\Classes\\connect\\DefaultIcon",
                "",
                "\"${context.workingDir}\\connect.exe,1\""
            )
            // Windows replaces %1 with the invoked URI. For example, opening a link with the
            // connect scheme passes that whole link as the last argument.
            Advapi32Util.registrySetStringValue(
                WinReg.HKEY_CURRENT_USER,
                "Software\\Classes\\connect\\shell\\open\\command",
                "",
                "\"${context.workingDir}\\connect.exe\" \"--dataDir=${context.dataDir}\" \"%1\""
            )
        }
    }

    /**
     * @see IAutorunService.deleteAutorun
     */
    override fun deleteAutorun(): Job {
        // Uses the same key and value name as createAutorun, so this removes exactly that entry.
        return deleteRecord(
            WinReg.HKEY_CURRENT_USER,
            "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
            "1C-Connect"
        )
    }

    /**
     * @see IAutorunService.isExistAutorun
     */
    override fun isExistAutorun(): Boolean {
        return isExistRecord(
            WinReg.HKEY_CURRENT_USER,
            "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
            "1C-Connect"
        )
    }
}
