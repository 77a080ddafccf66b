/*
 * Registry operations: the two writes return a Job and finish asynchronously, while the existence
 * check and all reads return their results directly, with null meaning failure.
 */
package com.fenteno.desktop.data.services.registry

import com.sun.jna.platform.win32.WinReg
import kotlinx.coroutines.Job

interface IRegistryService {
    val TAG: String
        get() = "RegistryService"

    fun createRecord(root: WinReg.HKEY, keyPath: String, name: String, value: String): Job

    fun deleteRecord(root: WinReg.HKEY, keyPath: String, name: String): Job

    fun isExistRecord(root: WinReg.HKEY, keyPath: String, name: String): Boolean

    fun getFolderDescriptionsList(): Array<String>?

    fun getFolderTypeName(folderTypeGUID: String): String?

    fun readShellFolderValue(name: String): String?
}
