/*
 * Kotlin wrapper around a native file manager that works on a local and a remote side. Each public
 * method returns at once when nativeHandle is zero and otherwise forwards to a private external
 * function. Sides and error types are sent as enum ordinals, and the action enums are sent as
 * value codes. No public method returns a value.
 */
package com.fenteno.rda.core.data.services.jni

import com.fenteno.rda.core.data.enums.filemanager.FileRemoverAction
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorAction
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorType
import com.fenteno.rda.core.data.interfaces.FileManagerWindow
import com.fenteno.rda.core.data.models.File
import com.fenteno.rda.core.data.nativeobjects.NativeObject

class RDFileManager : NativeObject() {

    fun setFileManagerWindow(sessionWindow: FileManagerWindow) {
        if(nativeHandle == 0L) return
        onSetFileManagerWindow(nativeHandle, sessionWindow)
    }

    /**
     * side is sent as FileTaskSide.ordinal, so the order of that enum's constants is part of the
     * contract with native code.
     */
    fun createDirectory(side: FileTaskSide, path: String, name: String) {
        if(nativeHandle == 0L) return
        onCreateDirectory(nativeHandle, side.ordinal, path, name)
    }

    /**
     * Despite the plural name, items is a single File object, passed as is.
     */
    fun removeItems(side: FileTaskSide, from: String, items: File) {
        if(nativeHandle == 0L) return
        onRemoveItems(nativeHandle, side.ordinal, from, items)
    }

    fun rename(side: FileTaskSide, path: String, oldName: String, newName: String) {
        if(nativeHandle == 0L) return
        onRename(nativeHandle, side.ordinal, path, oldName, newName)
    }

    /**
     * Only items.first() is forwarded, and an empty list throws NoSuchElementException before
     * native code is called. upload and download share onSendItems, and the side they pass, LOCAL
     * here and REMOTE in download, is the only difference between them.
     */
    fun upload(from: String, to: String, items: List<File>) {
        if(nativeHandle == 0L) return
        onSendItems(nativeHandle, FileTaskSide.LOCAL.ordinal, from, to, items.first())
    }

    fun download(from: String, to: String, items: List<File>) {
        if(nativeHandle == 0L) return
        onSendItems(nativeHandle, FileTaskSide.REMOTE.ordinal, from, to, items.first())
    }

    fun driveList(side: FileTaskSide) {
        if(nativeHandle == 0L) return
        onDriveList(nativeHandle, side.ordinal)
    }

    fun fileList(side: FileTaskSide, path: String) {
        if(nativeHandle == 0L) return
        onFileList(nativeHandle, side.ordinal, path)
    }

    /**
     * Only the handle is passed; no task identifier is given.
     */
    fun stopTransferTask() {
        if(nativeHandle == 0L) return
        onStopTransferTask(nativeHandle)
    }

    /**
     * The error type goes over as its ordinal but the action as its value code, so the two enums
     * are encoded differently.
     */
    fun setTransferTaskAction(type: FileTransferErrorType, action: FileTransferErrorAction) {
        if(nativeHandle == 0L) return
        onSetTransferTaskAction(nativeHandle, type.ordinal, action.value)
    }

    fun stopRemoveTask() {
        if(nativeHandle == 0L) return
        onStopRemoveTask(nativeHandle)
    }

    fun setRemoveTaskAction(action: FileRemoverAction) {
        if(nativeHandle == 0L) return
        onSetRemoveTaskAction(nativeHandle, action.value)
    }

    private external fun onSetFileManagerWindow(nativeHandle: Long, sessionWindow: FileManagerWindow)

    private external fun onCreateDirectory(nativeHandle: Long, side: Int, path: String, name: String)

    private external fun onRename(nativeHandle: Long, side: Int, path: String, oldName: String, newName: String)

    private external fun onRemoveItems(nativeHandle: Long, side: Int, from: String, items: File)

    private external fun onSendItems(nativeHandle: Long, side: Int, from: String, to: String, items: File)

    private external fun onDriveList(nativeHandle: Long, side: Int)

    private external fun onFileList(nativeHandle: Long, side: Int, path: String)

    private external fun onStopTransferTask(nativeHandle: Long)

    private external fun onSetTransferTaskAction(nativeHandle: Long, errorType: Int, action: Int)

    private external fun onStopRemoveTask(nativeHandle: Long)

    private external fun onSetRemoveTaskAction(nativeHandle: Long, action: Int)



}
