/*
 * Keeps one desktop instance in charge and lets later instances pass it commands through a shared
 * lock file. Construction opens the file, tries an exclusive lock on its first byte to set
 * anotherInstanceIsRunning, then starts a watcher coroutine on Dispatchers.IO. A sender zeroes
 * everything after byte 0, then writes its PID into a 36-byte field at offset 1 and a JSON
 * FileProcessMessage from offset 37. The watcher in each instance reads that section, skips it
 * when the PID field is empty or its own, and passes the message to messageHandler before zeroing
 * the section again.
 */
package com.fenteno.desktop.domain.fileproccess

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.fileapi.FileProcessMessage
import com.fenteno.desktop.data.services.fileapi.MessageSubtype
import com.fenteno.desktop.data.services.fileapi.MessageType
import com.fenteno.desktop.utils.ApplicationContext
import java.awt.Desktop
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.FileSystems
import java.nio.file.Path
import java.nio.file.StandardWatchEventKinds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okio.internal.commonAsUtf8ToByteArray

/**
 * Implements CoroutineScope, so launch calls here run on the IO dispatcher unless given another
 * one.
 */
class AgentProcessController private constructor(val context: ApplicationContext) : CoroutineScope {

    /**
     * Layout of the shared file: byte 0 is the lock byte, bytes 1 to 36 hold the PID field and the
     * message starts at byte 37.
     */
    private val fileName: String = context.localDirPath + "process.lock"
    private var file: File? = null
    /**
     * Set even when locking fails, so a second instance can still write commands through this
     * writer and the channel.
     */
    private var fileWriter: RandomAccessFile? = null
    /**
     * Non-null only in the instance that got the lock; destroy depends on this.
     */
    private var lock: FileLock? = null
    private var channel: FileChannel? = null

    companion object {
        private const val TAG = "AgentProcessController"
        private const val BLOCKED_CHAR = 0x00.toByte()
        /**
         * Fixed width of the PID field; shorter PIDs are padded with zero bytes.
         */
        private const val SECTION_PID_LENGTH = 36

        private var instance: AgentProcessController? = null

        /**
         * Creates the instance on the first call; the context passed to any later call is ignored.
         */
        fun getInstance(context: ApplicationContext): AgentProcessController {
            if (instance == null) {
                instance = AgentProcessController(context)
            }
            return instance!!
        }
    }

    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    /**
     * Declared before the init block, so it runs first and sets file, fileWriter and channel
     * before initWatcher uses them.
     */
    val anotherInstanceIsRunning = checkIsRunAnotherInstance()


    init {
        initWatcher()
        // On macOS with Desktop support, URIs delivered by the system go to this instance's
        // handler with the full URI text.
        if (context.os == OSContext.OS.MAC && Desktop.isDesktopSupported()) {
            Desktop.getDesktop().setOpenURIHandler { uri ->
                handleURI(uri.uri.toString())
            }
        }
    }

    private fun getSectionPidFieldData(): ByteArray {
        // Example: PID 4812 gives the bytes of "4812" followed by 32 zero bytes; the PID text must
        // fit in 36 bytes.
        val data = ByteArray(SECTION_PID_LENGTH)
        context.pid.toString().commonAsUtf8ToByteArray().forEachIndexed { ind, byte ->
            data[ind] = byte
        }
        return data
    }

    private fun getSharedPIDDataPosition(): Long {
        // Always 1: the PID field starts right after the single lock byte.
        return byteArrayOf(BLOCKED_CHAR).size.toLong()
    }


    private fun getSharedMessageDataPosition(): Long {
        // 1 + 36 = 37, the offset where the JSON message begins.
        return byteArrayOf(BLOCKED_CHAR).size.toLong() + getSectionPidFieldData().size
    }

    fun handleURI(uri: String) {
        messageHandler(FileProcessMessage(MessageType.ACTION, MessageSubtype.URI, uri))
    }

    private fun createLockedFile(file: File): Boolean {
        fileWriter = RandomAccessFile(file, "rw")
        fileWriter?.let { writer ->
            val fileChannel = writer.channel
            fileChannel.force(false)
            channel = fileChannel
            try {
                // Exclusive lock on byte 0 only, and null when another process holds it; bytes
                // from offset 1 on stay outside the locked range, which is where senders write.
                lock = fileChannel.tryLock(0L, 1L, false)
            } catch (ex: IOException) {
                return false
            }
            if (lock == null) {
                return false
            }
        }
        return true
    }

    private fun checkIsRunAnotherInstance(): Boolean {
        file = File(fileName)
        file?.let {
            // No lock means another instance already owns the file.
            if (!createLockedFile(it)) return true
            try {
                writeBlockedSection()
            } catch (ex: IOException) {
                return true
            }
        }
        return false
    }

    private fun writeBlockedSection(){
        fileWriter?.let { writer ->
            writer.seek(0)
            writer.write(byteArrayOf(BLOCKED_CHAR))
        }
    }

    private fun writeCommand(message: FileProcessMessage) {
        // Zeroing first means a message shorter than the previous one leaves only zero bytes after
        // it, and the reader strips those.
        clearSharedDataSection()
        channel?.let { fileChannel ->
            val data = Json.encodeToString(FileProcessMessage.serializer(), message)
            // The PID field and the JSON go out in one buffer at offset 1, so the JSON lands at
            // offset 37.
            fileChannel.write(
                ByteBuffer.wrap(getSectionPidFieldData() + data.commonAsUtf8ToByteArray()),
                getSharedPIDDataPosition()
            )
        }
    }



    fun sendUriRequest(uri: String) {
        // Keeps only the text after the first colon, so "app:open/5" becomes "open/5"; with no
        // colon the whole string is sent.
        val uriLink = uri.substringAfter(":")
        writeCommand(FileProcessMessage(MessageType.ACTION, MessageSubtype.URI, uriLink))
    }

    fun sendRequestSetFocus() {
        writeCommand(FileProcessMessage(MessageType.ACTION, MessageSubtype.SET_FOCUS, null))
    }

    /**
     * Overwrites everything from offset 1 to the end with zero bytes, file length minus 1 of them,
     * without changing the file length; an empty PID field then marks the section as free.
     */
    private fun clearSharedDataSection(){
        fileWriter?.let { writer ->
            writer.seek(getSharedPIDDataPosition())
            channel?.let { fileChannel ->
                writer.seek(getSharedPIDDataPosition())
                fileChannel.write(
                    ByteBuffer.wrap(ByteArray((writer.length() - getSharedPIDDataPosition()).toInt()) { BLOCKED_CHAR }),
                    getSharedPIDDataPosition()
                )
            }
        }
    }


    private fun initWatcher(){
        // Runs for the life of the instance; file is already set because the constructor ran
        // checkIsRunAnotherInstance first.
        launch {
            file?.let { mFile ->
                val watchService = FileSystems.getDefault().newWatchService()
                val dir = mFile.parentFile.toPath()
                // The service watches the whole directory, so the loop below drops events for
                // other files.
                val pathKey = dir.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY) // Configuring the watchdog to watch modifications

                while (true) {
                    // Blocks until the directory reports a change.
                    val key = watchService.take()
                    for (event in key.pollEvents()) {
                        val eventPath = event.context() as Path
                        // Skip events for other files in this batch
                        if(dir.resolve(eventPath).toFile().absolutePath != mFile.absolutePath) continue
                        try {
                            fileWriter?.let { writer ->
                                if(writer.length()-getSharedPIDDataPosition()>0) {
                                    //Читаем PID
                                    writer.seek(getSharedPIDDataPosition())
                                    val buf = ByteArray(SECTION_PID_LENGTH)
                                    try {
                                        // Reads 35 bytes; the last buffer byte stays zero and is
                                        // removed with the padding.
                                        writer.read(buf, 0, SECTION_PID_LENGTH - 1)
                                        val clearedPIDData =
                                            String(buf).replace(String(byteArrayOf(BLOCKED_CHAR)), "")
                                        // An empty field means the section was cleared, and the
                                        // own PID means this instance wrote the command itself;
                                        // neither is handled.
                                        if (clearedPIDData.isNotEmpty() && clearedPIDData != context.pid.toString()) {
                                            LogUtils.info(TAG, "Changes detected... Try read the data from ${event.context()} ")
                                            channel?.let { fileChannel ->
                                                val buffer =
                                                    ByteBuffer.allocate((writer.length() - getSharedMessageDataPosition()).toInt())
                                                fileChannel.read(buffer, getSharedMessageDataPosition())
                                                buffer.flip()
                                                val messageData = String(buffer.array(), Charsets.UTF_8).replace(
                                                    String(byteArrayOf(BLOCKED_CHAR)),
                                                    ""
                                                ) // Clear the file of characters that are written if there was no data in the file-created section
                                                // A decode failure goes to the catch below and is
                                                // logged, and the section is then not cleared.
                                                val message = Json.decodeFromString(
                                                    FileProcessMessage.serializer(),
                                                    messageData
                                                )
                                                messageHandler(message)
                                                // The modify event caused by this zeroing then finds
                                                // an empty PID field and is ignored.
                                                clearSharedDataSection()
                                            }
                                        }
                                    }catch (t: Exception){
                                        // This catch also takes IOException, so the outer catch
                                        // only sees errors from length and seek.
                                        LogUtils.error(TAG, t)
                                    }
                                }else{
                                    LogUtils.info(TAG, "Data from the shared section is Empty. Ignore parsing...")
                                }
                            }
                        } catch (ie: IOException) {
                           LogUtils.warning(TAG, ie.message ?: "")
                            key.cancel()
                            watchService.close()
                            // Leaves only the event loop; the cancelled key then fails reset
                            // below, which ends the outer loop as well.
                            break
                        }
                    }
                    // The key must be reset before it can report more events; false means it is no
                    // longer valid.
                    val stateValid = key.reset()
                    if(!stateValid){
                        key.cancel()
                        watchService.close()
                        pathKey.cancel()
                        break
                    }
                }
            }
        }
    }

    fun destroy(){
        // Only the lock owner releases the lock, closes the channel and deletes the file.
        if(lock != null){
            lock?.release()
            channel?.close()
            file?.delete()
        }
    }

    /**
     * Runs on the caller's thread, either the watcher's IO thread or the URI handler's; only
     * SET_FOCUS is moved to the Main dispatcher for the UI call.
     */
    private fun messageHandler(message: FileProcessMessage?){
        if(message == null) return
        LogUtils.info(TAG, "Handle message type = ${message.type} subtype = ${message.subtype}")
        when(message.type){
            MessageType.ACTION -> {
                when(message.subtype){
                    MessageSubtype.URI -> message.param?.let { ConnectApplication.logicComponent.linkInteractor.openLink(it) }
                    MessageSubtype.SET_FOCUS -> launch(Dispatchers.Main) {
                        ConnectApplication.uiComponent.rootNavigator.showApp()
                    }
                    else -> {}
                }

            }
            else -> {}
        }
    }


}
