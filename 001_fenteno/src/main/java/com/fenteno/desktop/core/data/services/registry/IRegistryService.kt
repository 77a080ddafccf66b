package com.fenteno.desktop.core.data.services.registry

import com.sun.jna.platform.win32.WinReg

import kotlinx.coroutines.Job

/**
 * Interface responsible for managing Windows registry.
 */
interface IRegistryService {

    /**
     * The default getter means every implementation logs under this tag unless it overrides it.
     * RegistryService keeps it for all of its registry, autorun and URI scheme calls.
     */
    val TAG: String
        get() = "RegistryService"

    /**
     * Adds the registry record if it does not exist yet.
     *
     * @param root Root registry key.
     * @param keyPath Root key registry path.
     * @param name Name of added key.
     * @param value Value of added key.
     *
     * @return Coroutine job
     */
    fun createRecord(root: WinReg.HKEY, keyPath: String, name: String, value: String): Job

    /**
     * Deletes the registry record if it exists.
     *
     * @param root Root registry key.
     * @param keyPath Root key registry path.
     * @param name Name of deleted key.
     *
     * @return Coroutine job
     */
    fun deleteRecord(root: WinReg.HKEY, keyPath: String, name: String): Job

    /**
     * Checks for registry record.
     *
     * @param root Root registry key.
     * @param keyPath Root key registry path.
     * @param name Name of key to check for.
     *
     * @return Boolean value indicating the existence of a record.
     */
    fun isExistRecord(root: WinReg.HKEY, keyPath: String, name: String): Boolean

    /**
     * Retrieves the list of subkeys of the Explorer FolderDescriptions registry key.
     *
     * This method uses the Advapi32Util.registryGetKeys method to read the names of the
     * subkeys that describe folders from the Windows registry.
     *
     * @return An array of strings containing the subkey names.
     *         Returns null if an error occurred while reading from the registry.
     */
    fun getFolderDescriptionsList(): Array<String>?

    /**
     * Retrieves the name of a folder by its type using its GUID.
     *
     * This method uses the Advapi32Util.registryGetStringValue method
     * to read the name of the folder from the Windows registry based on its GUID.
     *
     * @param folderTypeGUID The GUID of the folder to retrieve the name for.
     * @return The name of the folder associated with the provided GUID, or null on error.
     */
    fun getFolderTypeName(folderTypeGUID: String): String?

    /**
     * Reads the value of a shell folder from the Windows registry based on its name.
     *
     * This method uses the Advapi32Util.registryGetStringValue method
     * to retrieve the value of a shell folder from the Windows registry based on the provided name.
     *
     * @param name The name of the shell folder value to retrieve.
     * @return The value of the shell folder associated with the provided name, or null on error.
     */
    fun readShellFolderValue(name: String): String?
}
