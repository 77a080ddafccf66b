/*
 * Connects to a local named pipe served by an updater process, reads length-prefixed frames from
 * it in the background, and sends update commands built from this application's paths.
 * connectToPipe marks the pipe as connecting and launches readFromPipe. That method polls through
 * waitPipe until a client is created, then marks the pipe connected and starts readerJob. The
 * reader decodes each frame into a code and UTF-8 text and hands both to onMessage on the Main
 * dispatcher. The command methods Base64-encode paths, wrap them in a message object and write its
 * bytes only while a client exists; stopRdaPipeClient closes it and resets the step, which ends
 * both loops.
 */
package com.fenteno.desktop.data.services.update.namedpipe

import com.fenteno.desktop.base.data.enums.PipeWorkingStep
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.platform.windows.namedpipe.NamedPipeClient
import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import com.fenteno.desktop.data.services.update.message.MessageCheckParts
import com.fenteno.desktop.data.services.update.message.MessageCheckUpdate
import com.fenteno.desktop.data.services.update.message.MessageClearUpdate
import com.fenteno.desktop.data.services.update.message.MessageCommandRemoteService
import com.fenteno.desktop.data.services.update.message.MessageCommandRemoteService.Companion.OperationWithService
import com.fenteno.desktop.data.services.update.message.MessageStartDownloadUpdate
import com.fenteno.desktop.data.services.update.message.MessageStartInstallUpdate
import com.fenteno.desktop.data.services.update.message.MessageStopInstallUpdate
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.rda.data.enums.rms.RdaServiceAction

import java.io.EOFException
import java.io.InputStream
import java.util.Base64

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own coroutine scope on Main, so callbacks land there, while pipe I/O is launched
 * explicitly on bgDispatcher.
 */
class UpdaterNamedPipeClient(val context: ApplicationContext) : CoroutineScope {

    companion object {

        const val TAG = "UpdaterNamedPipeClient"

    }

    override val coroutineContext: CoroutineContext = Dispatchers.Main
    val bgDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Set only by a successful waitPipe attempt and cleared by stopRdaPipeClient; every command
     * method does nothing while it is null.
     */
    private var updaterNamedPipeClient: NamedPipeClient? = null

    /**
     * Drives both loops: waitPipe keeps trying only while this is not PIPE_DISCONNECTED, and
     * readerJob keeps reading only while it is PIPE_CONNECTED.
     */
    var pipeWorkingStep: PipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
        private set
    /**
     * Receives (code, text) on the Main dispatcher for every decoded frame, and (UPDATE_MISSING,
     * "") once a read fails.
     */
    var onMessage: ((code: Int, message: String) -> Unit)? = null

    /**
     * On macOS the working dir is used as is; elsewhere trailing slashes are trimmed and two
     * parent steps are appended, e.g. "C:\App\bin\" with a backslash separator becomes
     * "C:\App\bin\..\..".
     */
    private val appPath = if (context.os == OSContext.OS.MAC) {
        context.workingDir
    } else {
        "${context.workingDir.trimEnd('\\', '/')}${Constants.PATH_SEPARATOR}..${Constants.PATH_SEPARATOR}.."
    }

    private val updateDirPath = context.updateDirPath

    private val localDirPath = context.localDirPath

    private val pid = context.pid

    /**
     * Calling this again while connecting or connected does nothing, and that call's callback is
     * never invoked. The catch only covers launching; failures inside the coroutine are handled in
     * readFromPipe.
     */
    fun connectToPipe(resultConnectToPipe: (() -> Unit)?) {
        try {
            if (pipeWorkingStep !in listOf(PipeWorkingStep.PIPE_CONNECTED, PipeWorkingStep.PIPE_CONNECTING)) {
                pipeWorkingStep = PipeWorkingStep.PIPE_CONNECTING
                this.launch(bgDispatcher) { readFromPipe(resultConnectToPipe) }
            }
        } catch (e: Exception) {
            resultConnectToPipe?.invoke()
            LogUtils.info(TAG, "Error^ ${e.message}")
            pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
        }
    }

    /**
     * The callback is invoked only when waiting is interrupted or fails. A successful connection
     * starts the reader instead.
     */
    private suspend fun readFromPipe(resultConnectToPipe: (() -> Unit)?) {
        // A timeout from waitPipe is turned into false here, so the callback below still fires.
        val connected = try {
            waitPipe()
        } catch (e: Exception) {
            LogUtils.info(TAG, "Error^ ${e.message}")
            false
        }
        // Re-checks the step so that a stop landing just after waitPipe returned is not
        // overwritten with PIPE_CONNECTED.
        if (connected && pipeWorkingStep == PipeWorkingStep.PIPE_CONNECTING) {
            pipeWorkingStep = PipeWorkingStep.PIPE_CONNECTED
            readerJob()
        } else {
            withContext(coroutineContext) { resultConnectToPipe?.invoke() }
        }
    }

    /**
     * Makes up to 30 attempts with a 200 ms delay before each, so it gives up after about 6 s plus
     * connect time. It returns true on connect and false if the step was set to disconnected
     * meanwhile, and throws once every attempt has failed.
     */
    private suspend fun waitPipe(): Boolean {
        /** Попытки */
        var sleepCount: Int = 30
        /** Время ожидания */
        val sleepTime: Long = 200L

        /** Перед каждой попыткой подключения ждём, неудачная попытка уменьшает счётчик */
        while (sleepCount > 0 && pipeWorkingStep != PipeWorkingStep.PIPE_DISCONNECTED) {
            withContext(Dispatchers.Main) {
                delay(sleepTime)
            }
            try {
                // Attempt number counted from the remaining tries, e.g. after two failures
                // sleepCount is 28 and this logs 3.
                LogUtils.info(TAG, "connect ${30 - sleepCount + 1}")
                updaterNamedPipeClient = startRdaPipeClient()
                break
            } catch (e: Exception) {
                LogUtils.info(TAG, e.message)
                sleepCount--
            }
        }

        // sleepCount reaches 0 only when all attempts failed; a successful attempt breaks out with
        // it still above 0.
        return if (sleepCount == 0) {
            pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
            throw Exception("Can't connect to PIPE!")
        } else if (pipeWorkingStep == PipeWorkingStep.PIPE_DISCONNECTED) {
            LogUtils.info(TAG, "Connection to PIPE was intercepted")
            false
        } else true
    }

    /**
     * Each call opens a new client; any exception from it counts as one failed attempt in
     * waitPipe.
     */
    private fun startRdaPipeClient(): NamedPipeClient {
        return NamedPipeClient.createClientPipeWithPath("\\\\.\\\\pipe\\ConnectUpdater")
    }

    /**
     * A single read may return fewer bytes than asked, so this loops until the buffer is full. End
     * of stream raises EOFException, which readerJob treats as a disconnect.
     */
    private fun readFully(stream: InputStream, buffer: ByteArray) {
        var offset = 0
        while (offset < buffer.size) {
            val count = stream.read(buffer, offset, buffer.size - offset)
            if (count < 0) throw EOFException("Pipe closed")
            offset += count
        }
    }

    /**
     * Frame layout: an 8-byte payload size, then a payload holding a 4-byte code, an 8-byte
     * message length and the message bytes. For a 2-byte message the payload is at least 4 + 8 + 2
     * = 14 bytes.
     */
    private fun readerJob(): Job {
        return this.launch(bgDispatcher) {
            while (true) {
                try {
                    // Ends the loop after stopRdaPipeClient or after a read error has marked the
                    // pipe disconnected.
                    if (pipeWorkingStep != PipeWorkingStep.PIPE_CONNECTED) break

                    val stream = updaterNamedPipeClient?.inputStream
                    if (stream != null) {

                        val packageSizeBytes = ByteArray(8)
                        readFully(stream, packageSizeBytes)

                        val packageSize = NamedPipeClient.read8BytesFromBuffer(packageSizeBytes.toList())
                        LogUtils.debug(TAG, "Read package size: $packageSize")

                        // A non-positive size carries no payload; the loop goes on to read the
                        // next size prefix.
                        if (packageSize <= 0) {
                            continue
                        }

                        // Below 12 bytes the code and length header cannot fit, and above
                        // Int.MAX_VALUE no ByteArray can hold the payload; the exception goes to
                        // the catch below.
                        if (packageSize < 12 || packageSize > Int.MAX_VALUE) {
                            throw IllegalStateException("Invalid package size: $packageSize")
                        }

                        val packageBytes = ByteArray(packageSize.toInt())
                        readFully(stream, packageBytes)

                        //Read code
                        val code = NamedPipeClient.read4BytesFromBuffer(packageBytes.slice(0..3))
                        LogUtils.debug(TAG, "Read code: $code")

                        //Read size of message
                        val lengthOfMessage = NamedPipeClient.read8BytesFromBuffer(packageBytes.slice(4..11))
                        LogUtils.debug(TAG, "Read message size: $lengthOfMessage")

                        // The message must fit after the 12 header bytes, e.g. a 14-byte payload
                        // allows lengths 0 to 2; any bytes past the message are ignored.
                        if (lengthOfMessage < 0 || lengthOfMessage > packageBytes.size - 12) {
                            throw IllegalStateException("Invalid message size: $lengthOfMessage")
                        }

                        //Read message
                        val readMessageInBytes = packageBytes.slice(12..< 12 + lengthOfMessage.toInt())
                        val message = String(readMessageInBytes.toByteArray(), Charsets.UTF_8)
                        LogUtils.debug(TAG, "Read message: $message")

                        // The reader suspends until the handler returns, so the next frame is read
                        // only after this message has been handled.
                        withContext(this@UpdaterNamedPipeClient.coroutineContext) {
                            onMessage?.invoke(code, message)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including EOF or a bad size, sets the step to disconnected so
                    // the loop stops on its next pass. Listeners receive UPDATE_MISSING with empty
                    // text.
                    LogUtils.warning(TAG, "Error while waiting for a message from namedPipeServer ${e.message}")
                    pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
                    withContext(this@UpdaterNamedPipeClient.coroutineContext) {
                        onMessage?.invoke(UpdaterMessageType.UPDATE_MISSING.value, "")
                    }
                }
            }
        }
    }

    /**
     * The local vals shadow the fields with their Base64 forms; toByteArray() without arguments
     * encodes the strings as UTF-8.
     */
    fun clear() {
        updaterNamedPipeClient?.let { client ->
            val encoder = Base64.getEncoder()

            val appPath = encoder.encodeToString(appPath.toByteArray())
            val updateDirPath = encoder.encodeToString(updateDirPath.toByteArray())

            val message = MessageClearUpdate(appPath, updateDirPath)

            client.outputStream.write(message.createByteMessage())
        }
    }

    /**
     * Sends the derived appPath and also the raw working dir it came from, along with the local
     * and update dirs.
     */
    fun checkUpdate() {
        updaterNamedPipeClient?.let { client ->
            val encoder = Base64.getEncoder()

            val appPath = encoder.encodeToString(appPath.toByteArray())
            val localDirPath = encoder.encodeToString(localDirPath.toByteArray())
            val updateDirPath = encoder.encodeToString(updateDirPath.toByteArray())
            val workingDir = encoder.encodeToString(context.workingDir.toByteArray())

            val message = MessageCheckUpdate(appPath, localDirPath, updateDirPath, workingDir)

            client.outputStream.write(message.createByteMessage())
        }
    }

    /**
     * Sends the same four encoded paths as checkUpdate, wrapped in a MessageCheckParts instead.
     */
    fun checkParts() {
        updaterNamedPipeClient?.let { client ->
            val encoder = Base64.getEncoder()

            val appPath = encoder.encodeToString(appPath.toByteArray())
            val localDirPath = encoder.encodeToString(localDirPath.toByteArray())
            val updateDirPath = encoder.encodeToString(updateDirPath.toByteArray())
            val workingDir = encoder.encodeToString(context.workingDir.toByteArray())

            val message = MessageCheckParts(appPath, localDirPath, updateDirPath, workingDir)

            client.outputStream.write(message.createByteMessage())
        }
    }

    /**
     * The process id is sent as a plain decimal string, not Base64.
     */
    fun downloadUpdate() {
        updaterNamedPipeClient?.let { client ->
            val encoder = Base64.getEncoder()

            val appPath = encoder.encodeToString(appPath.toByteArray())
            val updateDirPath = encoder.encodeToString(updateDirPath.toByteArray())

            val message = MessageStartDownloadUpdate(appPath, updateDirPath, pid.toString())

            client.outputStream.write(message.createByteMessage())
        }
    }

    /**
     * Each command-line argument is encoded on its own, so arguments that contain spaces stay
     * separate elements.
     */
    fun installUpdate() {
        updaterNamedPipeClient?.let { client ->
            val encoder = Base64.getEncoder()

            val args = context.rawCliArgs.map {
                Base64.getEncoder().encodeToString(it.toByteArray(Charsets.UTF_8))
            }.toTypedArray()
            val appPath = encoder.encodeToString(appPath.toByteArray())
            val updateDirPath = encoder.encodeToString(updateDirPath.toByteArray())
            val workingDir = encoder.encodeToString(context.workingDir.toByteArray())

            val message = MessageStartInstallUpdate(appPath, updateDirPath, workingDir, pid.toString(), args)

            client.outputStream.write(message.createByteMessage())
        }
    }

    /**
     * Sends the same paths and pid as installUpdate but without the command-line arguments.
     */
    fun stopUpdate() {
        updaterNamedPipeClient?.let { client ->
            val encoder = Base64.getEncoder()

            val appPath = encoder.encodeToString(appPath.toByteArray())
            val updateDirPath = encoder.encodeToString(updateDirPath.toByteArray())
            val workingDir = encoder.encodeToString(context.workingDir.toByteArray())

            val message = MessageStopInstallUpdate(appPath, updateDirPath, workingDir, pid.toString())

            client.outputStream.write(message.createByteMessage())
        }
    }

    /**
     * Returns true whenever a client exists, even when the action falls to the else branch and
     * nothing is written; it returns false only when no client is connected.
     */
    fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        updaterNamedPipeClient?.let { client ->
            val encoder = Base64.getEncoder()

            val projDir = encoder.encodeToString(context.workingDir.toByteArray())
            val localDir = encoder.encodeToString(context.localDirPath.toByteArray())

            when (rdaServiceAction) {
                RdaServiceAction.INSTALL -> {
                    MessageCommandRemoteService(
                        projDir,
                        localDir,
                        OperationWithService.INSTALL
                    )
                }

                RdaServiceAction.UNINSTALL -> {
                    MessageCommandRemoteService(
                        projDir,
                        localDir,
                        OperationWithService.UNINSTALL
                    )
                }

                RdaServiceAction.UPDATE -> {
                    MessageCommandRemoteService(
                        projDir,
                        localDir,
                        OperationWithService.UPDATE
                    )
                }

                RdaServiceAction.RESTART -> {
                    MessageCommandRemoteService(
                        projDir,
                        localDir,
                        OperationWithService.RESTART
                    )
                }

                else -> null
            }?.let {
                client.outputStream.write(it.createByteMessage())
            }

            return true
        }

        return false
    }

    /**
     * Setting PIPE_DISCONNECTED also makes a running waitPipe stop retrying and a running reader
     * exit on its next check.
     */
    fun stopRdaPipeClient() {
        updaterNamedPipeClient?.close()
        this.updaterNamedPipeClient = null
        pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
        LogUtils.info(TAG, "NamedPipeClient has disconnected")
    }
}
