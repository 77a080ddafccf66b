/*
 * Detects whether another desktop instance is already running, and lets a later instance send the
 * running one a focus request or a URI through a shared lock file. During construction the class
 * tries to take an exclusive lock on byte 0 of the file; if it cannot, another instance counts as
 * running. It then starts a watcher on the file's directory. A sender zeroes the file from offset
 * 1, writes its PID into the 36-byte field at offset 1 and writes JSON from offset 37. The
 * watching instance reads a foreign PID, decodes the JSON, notifies the listeners and zeroes the
 * section again.
 */
package com.fenteno.desktop.platform.fileprocess

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import java.awt.Desktop
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.ClosedWatchServiceException
import java.nio.file.FileSystems
import java.nio.file.Path
import java.nio.file.WatchService
import java.util.concurrent.CopyOnWriteArraySet
import java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Controller for managing inter-process communication (IPC) using shared memory via a file.
 * The file is divided into three segments:
 * 1. Blocked Section: A single locked byte indicating whether another process is running.
 * 2. PID Section: Stores up to 36 characters; an empty section signals that the shared data section is free for use.
 * The requesting process writes its PID here.
 * 3. Shared Data Section: Stores serialized IPC messages starting from this section.
 * The sender clears this section before writing, the receiver clears it after handling the message.
 */
class AgentProcessController @Inject constructor(
    private val context: IApplicationContext,
    private val logService: ILogService
) : IAgentProcessController {
    companion object {
        private const val TAG = "AgentProcessController"
        /**
         * Zero fills the PID and data sections; readers strip every zero byte, so a field of only
         * zeros reads as empty and marks the section free.
         */
        private const val BLOCKED_CHAR: Byte = 0
        /**
         * Fixed width of the PID field, so message JSON always starts at offset 1 + 36 = 37.
         */
        private const val SECTION_PID_LENGTH = 36
    }

    /**
     * checkIsRunAnotherInstance sets file, fileWriter, channel and lock during construction. These
     * declarations must stay above anotherInstanceIsRunning, because Kotlin runs initializers in
     * declaration order and a later null initializer would wipe those values.
     */
    private var file: File? = null
    private var fileWriter: RandomAccessFile? = null
    /**
     * Stays null in a second instance, because a failed tryLock returns before the assignment;
     * destroy uses this to decide whether this process owns the file.
     */
    private var lock: FileLock? = null
    private var channel: FileChannel? = null
    /**
     * No separator is inserted, so localDirPath must already end with one for the file to land
     * inside that directory.
     */
    private val fileName = context.localDirPath + "process.lock"
    val coroutineContext = Dispatchers.IO
    val scope = CoroutineScope(coroutineContext)
    /**
     * Kept so destroy can close the service; cancelling the scope alone does not interrupt the
     * blocking take call.
     */
    private var watchServiceRef: WatchService? = null
    /**
     * Copy-on-write set: duplicates are ignored and dispatch iterates a snapshot, so listeners may
     * be added or removed from another thread or inside a callback.
     */
    private val subscribers = CopyOnWriteArraySet<MessageEventListener>()
    /**
     * Evaluated before the init block, so file, fileWriter and channel are already set when
     * initWatcher starts.
     */
    override val anotherInstanceIsRunning = checkIsRunAnotherInstance()

    init {
        // A second instance also watches; its own writes carry its own PID and are skipped by the
        // PID comparison in the loop.
        initWatcher()
        // On macOS, URIs delivered through the desktop handler go straight to the local listeners,
        // not through the shared file.
        if (context.os == IApplicationContext.OS.MAC && Desktop.isDesktopSupported()) {
            Desktop.getDesktop().setOpenURIHandler {
                handleURI(it.uri.toString())
            }
        }
    }

    /**
     * Builds the 36-byte PID field: zeros with the PID text copied to the front, e.g. PID 4821
     * gives the four bytes of 4821 followed by 32 zeros.
     */
    private fun getSectionPidFieldData() = ByteArray(SECTION_PID_LENGTH) { BLOCKED_CHAR }.apply {
        context.pid.toString().encodeToByteArray().forEachIndexed { index, byte ->
            this[index] = byte
        }
    }

    /**
     * Offset 1, just past the locked byte; it is where the PID field starts and where
     * clearSharedDataSection begins zeroing.
     */
    private fun getSharedPIDDataPosition() = ByteArray(1) { BLOCKED_CHAR }.size.toLong()
    private fun getSharedMessageDataPosition() =
        ByteArray(1) { BLOCKED_CHAR }.size.toLong() + getSectionPidFieldData().size

    override fun addMessageEventListener(subscriber: MessageEventListener) {
        subscribers.add(subscriber)
    }

    override fun removeMessageEventListener(subscriber: MessageEventListener) {
        subscribers.remove(subscriber)
    }

    /**
     * Notifies this process's own listeners; nothing is written to the shared file.
     */
    override fun handleURI(uri: String) {
        messageHandler(
            FileProcessMessage(
                MessageType.ACTION,
                MessageSubtype.URI,
                uri
            )
        )
    }

    override fun checkAndHandleURI() {
        // Consumes a pending URI once; clearing uriLink afterwards keeps a later call from
        // dispatching it again.
        if (context.uriLink.isNotEmpty()) {
            handleURI(context.uriLink)
            context.uriLink = ""
        }
    }

    /**
     * Opens the file read-write and tries a non-blocking exclusive lock on byte 0 only. tryLock
     * yields null when another process holds that byte, and the elvis then returns false before
     * lock is assigned; an IOException also gives false. Since only byte 0 is locked, offsets from
     * 1 stay open to another process's writes.
     */
    private fun createLockedFile(fileToLock: File): Boolean {
        fileWriter = RandomAccessFile(fileToLock, "rw")
        fileWriter?.also {
            channel = it.channel.also { js ->
                js.force(false)
            }
            try {
                lock = channel?.tryLock(0L, 1L, false) ?: return false
                return true
            } catch (_: IOException) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true when the lock cannot be taken or the zero byte cannot be written, and false
     * when this process now owns the file.
     */
    private fun checkIsRunAnotherInstance(): Boolean {
        file = File(fileName)
        file?.let {
            if (!createLockedFile(it)) {
                return true
            }
            try {
                writeBlockedSection()
            } catch (_: IOException) {
                return true
            }
        }
        return false
    }

    /**
     * Writes one zero byte at offset 0, so the locked byte exists and the file is at least one
     * byte long.
     */
    @Throws(IOException::class)
    private fun writeBlockedSection() {
        fileWriter?.also {
            it.seek(0L)
            it.write(byteArrayOf(BLOCKED_CHAR))
        }
    }

    /**
     * Zeroes the section first so no bytes of an older, longer message remain, then writes the PID
     * field and the JSON in one positional write at offset 1. E.g. 20 bytes of JSON end at offset
     * 57; the receiver reads from 37 to the end and drops zeros.
     */
    private fun writeCommand(message: FileProcessMessage) {
        clearSharedDataSection()
        channel?.also { channel ->
            val processMessage = Json.encodeToString(FileProcessMessage.serializer(), message)
            channel.write(
                ByteBuffer.wrap(
                    getSectionPidFieldData() + processMessage.encodeToByteArray()
                ),
                getSharedPIDDataPosition()
            )
        }
    }


    override fun sendUriRequest(uri: String) {
        // Keeps the text after the first colon, e.g. myapp:open/42 becomes open/42; a string
        // without a colon is sent whole.
        val uriLink = uri.substringAfter(":")
        writeCommand(
            FileProcessMessage(
                MessageType.ACTION,
                MessageSubtype.URI,
                uriLink
            )
        )
    }

    override fun sendRequestSetFocus() {
        writeCommand(
            FileProcessMessage(
                MessageType.ACTION,
                MessageSubtype.SET_FOCUS,
                null
            )
        )
    }

    /**
     * Overwrites offset 1 to the current end with zeros without shrinking the file, which clears
     * both the PID and the message. With length 100, 99 zeros are written; with length 1 the array
     * is empty. The write is positional, so it does not depend on the file pointer.
     */
    @Throws(IOException::class)
    private fun clearSharedDataSection() {
        val writer = fileWriter ?: return
        writer.seek(getSharedPIDDataPosition())
        channel?.also { channel ->
            writer.seek(getSharedPIDDataPosition())
            val data =
                ByteArray((writer.length() - getSharedPIDDataPosition()).toInt()) {
                    BLOCKED_CHAR
                }
            channel.write(ByteBuffer.wrap(data), getSharedPIDDataPosition())
        }
    }

    private fun initWatcher() {
        scope.launch {
            file?.let { file ->
                val watchService =
                    FileSystems.getDefault()
                        .newWatchService() // Create new watchService object.
                watchServiceRef = watchService

                // The watch service registers directories, so events for the whole parent
                // directory arrive and are filtered to the lock file below.
                val dir = file.parentFile.toPath()
                val pathKey = dir.register(
                    watchService,
                    ENTRY_MODIFY
                ) // Register path to watchService object.

                while (true) {
                    val watchKey = try {
                        // Blocks until an event arrives; destroy closing the service throws
                        // ClosedWatchServiceException here and ends the loop.
                        watchService.take()
                    } catch (_: ClosedWatchServiceException) {
                        break
                    }
                    for (event in watchKey.pollEvents()) {
                        if ((dir.resolve(event.context() as Path).toFile()).absolutePath != file.absolutePath)
                            continue
                        try {
                            fileWriter?.also { js ->
                                if (js.length() - getSharedPIDDataPosition() > 0) {
                                    js.seek(getSharedPIDDataPosition())
                                    val buf = ByteArray(SECTION_PID_LENGTH)
                                    try {
                                        // Reads the first 35 bytes of the PID field. Once the
                                        // zeros are stripped, an all-zero field reads as empty,
                                        // which means the section is free.
                                        js.read(buf, 0, SECTION_PID_LENGTH - 1)
                                        val pid = buf.decodeToString().replace("\u0000", "")
                                        if (pid.isNotEmpty()) {
                                            // Skips messages this process wrote itself, which also
                                            // raise a modify event here.
                                            if (pid != context.pid.toString()) {
                                                logService.info(
                                                    TAG,
                                                    "Changes detected... Try read the data from ${event.context()} "
                                                )
                                                channel?.also { fc ->
                                                    val buffer =
                                                        ByteBuffer.allocate(
                                                            (js.length().toInt() -
                                                                    getSharedMessageDataPosition()).toInt()
                                                        )
                                                    fc.read(
                                                        buffer,
                                                        getSharedMessageDataPosition()
                                                    )
                                                    buffer.flip()
                                                    // array() returns the whole backing buffer from
                                                    // offset 37 to the end; leftover zeros from earlier
                                                    // clears are removed before JSON decoding.
                                                    val messageData = buffer.array()
                                                        .decodeToString().replace("\u0000", "")
                                                    val message =
                                                        Json.decodeFromString<FileProcessMessage>(
                                                            messageData
                                                        )
                                                    messageHandler(message)
                                                    // Clearing empties the PID field, so the modify
                                                    // event caused by this clear is ignored at the
                                                    // isNotEmpty check.
                                                    clearSharedDataSection()
                                                }

                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Malformed JSON or read errors are logged, and watching
                                        // continues.
                                        logService.error(TAG, e)
                                    }
                                } else {
                                    logService.info(
                                        TAG,
                                        "Data from the shared section is Empty. Ignore parsing..."
                                    )
                                }
                            }
                        } catch (e: IOException) {
                            logService.warning(TAG, e.message ?: "")
                            watchKey.cancel() // Stop the watcher.
                            watchService.close() // Close the service.
                            // This break leaves only the event loop; reset on the cancelled key
                            // then returns false, which also ends the outer loop.
                            break
                        }
                    }
                    // reset re-arms the key for further events; false means the key is no longer
                    // valid, e.g. cancelled or its directory became inaccessible.
                    val valid = watchKey.reset()
                    if (!valid) {
                        watchKey.cancel()
                        watchService.close()
                        pathKey.cancel()
                        break
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun destroy() {
        // Listeners are dropped before the watcher stops, so a message still in flight reaches no
        // one.
        subscribers.clear()
        scope.cancel()
        watchServiceRef?.close()
        // Only the lock owner releases the lock, closes the channel and deletes the file; a second
        // instance leaves the file to the running one.
        if (lock != null) {
            lock?.release()
            channel?.close()
            file?.delete()
        }
    }

    /**
     * Runs on the watcher's IO thread for file messages and on the caller's thread for handleURI;
     * only ACTION messages with SET_FOCUS or URI are acted on.
     */
    private fun messageHandler(message: FileProcessMessage?) {
        message ?: return
        logService.info(TAG, "Handle message type = ${message.type} subtype = ${message.subtype}")
        when (message.type) {
            MessageType.ACTION -> {
                when (message.subtype) {
                    MessageSubtype.SET_FOCUS -> {
                        subscribers.forEach {
                            it.setFocus()
                        }
                    }

                    MessageSubtype.URI -> {
                        // A URI message without a parameter notifies no listener.
                        message.param ?: return
                        subscribers.forEach {
                            it.setUri(message.param)
                        }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }
}
