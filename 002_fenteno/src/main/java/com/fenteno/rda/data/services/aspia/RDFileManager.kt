/*
 * Drives a native file manager through nativeHandle, covering drive and file listing, creating,
 * renaming and removing items, and sending items between the LOCAL and REMOTE sides. It also stops
 * transfer and remove tasks and sets the actions those tasks use. Every public method returns
 * without a native call when nativeHandle is 0. FileTaskSide and FileTransferErrorType cross JNI
 * as ordinals and the action enums as their value fields, so only the ordinal-based ones change
 * meaning if their constants are reordered. RDClientSession.createFileManager returns instances of
 * this class.
 */
package com.fenteno.rda.data.services.aspia

import com.fenteno.rda.data.enums.aspia.filemanager.FileRemoverAction
import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorAction
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorType
import com.fenteno.rda.data.models.aspia.File
import com.fenteno.rda.data.nativeobjects.NativeObject
import com.fenteno.rda.interfaces.FileManagerWindow

class RDFileManager : NativeObject() {
    fun setFileManagerWindow(sessionWindow: FileManagerWindow) {
        if (nativeHandle == 0L) return
        onSetFileManagerWindow(nativeHandle,sessionWindow)
    }

    fun createDirectory(side: FileTaskSide, path: String, name: String) {
        if (nativeHandle == 0L) return
        // As in every method here that takes a side, the side is sent as its FileTaskSide ordinal.
        onCreateDirectory(nativeHandle,side.ordinal,path,name)
    }

    /**
     * Each element of items is passed in its own native call; an empty list passes none.
     */
    fun removeItems(side: FileTaskSide, from: String, items: List<File>) {
        if (nativeHandle == 0L) return
        items.forEach { onRemoveItems(nativeHandle,side.ordinal,from, it) }
    }

    fun rename(side: FileTaskSide, path: String, oldName: String,newName: String) {
        if (nativeHandle == 0L) return
        onRename(nativeHandle,side.ordinal,path,oldName,newName)
    }

    /**
     * Upload and download share onSendItems and differ only in the side: LOCAL for upload, REMOTE
     * for download. Only the first item is sent.
     */
    fun upload(from: String, to: String, items: List<File>) {
        if (nativeHandle == 0L) return
        // items must be non-empty, because first() throws NoSuchElementException on an empty list
        // before any native call.
        onSendItems(nativeHandle,FileTaskSide.LOCAL.ordinal,from,to, items.first())
    }

    fun download(from: String, to: String, items: List<File>){
        if (nativeHandle == 0L) return
        // Has the same non-empty precondition as upload.
        onSendItems(nativeHandle,FileTaskSide.REMOTE.ordinal,from, to, items.first())
    }

    fun driveList(side: FileTaskSide){
        if (nativeHandle == 0L) return
        onDriveList(nativeHandle,side.ordinal)
    }

    fun fileList(side: FileTaskSide, path: String){
        if (nativeHandle == 0L) return
        onFileList(nativeHandle,side.ordinal,path)
    }

    fun stopTransferTask(){
        if (nativeHandle == 0L) return
        onStopTransferTask(nativeHandle)
    }

    fun setTransferTaskAction(type: FileTransferErrorType,action: FileTransferErrorAction){
        if (nativeHandle == 0L) return
        // The error type goes by ordinal and the action by value, so the two enums are encoded
        // differently.
        onSetTransferTaskAction(nativeHandle,type.ordinal,action.value)
    }

    fun stopRemoveTask() {
        if (nativeHandle == 0L) return
        onStopRemoveTask(nativeHandle)
    }

    fun setRemoveTaskAction(action: FileRemoverAction){
        if (nativeHandle == 0L) return
        onSetRemoveTaskAction(nativeHandle,action.value)
    }

    private external fun onSetFileManagerWindow(nativeHandle: Long, sessionWindow: FileManagerWindow)
    private external fun onCreateDirectory(nativeHandle: Long, side: Int, path: String, name: String)
    private external fun onRename(nativeHandle: Long, side: Int, path: String, oldName: String, newName: String)
    /**
     * Despite the plural parameter name, each call carries a single File.
     */
    private external fun onRemoveItems(nativeHandle: Long, side: Int, from: String, items: File)
    private external fun onSendItems(nativeHandle: Long, side: Int, from: String, to: String, items: File)
    private external fun onDriveList(nativeHandle: Long, side: Int)
    private external fun onFileList(nativeHandle: Long, side: Int, path: String)
    private external fun onStopTransferTask(nativeHandle: Long)
    private external fun onSetTransferTaskAction(nativeHandle: Long, errorType: Int, action: Int)
    private external fun onStopRemoveTask(nativeHandle: Long)
    private external fun onSetRemoveTaskAction(nativeHandle: Long, action: Int)
}
