/*
 * Connects to a local updater process over a named pipe, reads framed messages from it in a
 * background coroutine and sends it commands whose path arguments are Base64-encoded.
 * connectToPipe moves the state to CONNECTING and starts readFromPipe on the IO dispatcher.
 * waitPipe then retries the connection, and on success the state becomes CONNECTED and readerJob
 * loops over incoming frames, passing each to onMessage on the Main context.
 * updaterNamedPipeClient and pipeWorkingStep are shared by all methods. The command methods do
 * nothing until a connection exists, and stopRdaPipeClient or a read failure returns everything to
 * DISCONNECTED.
 */
package com.fenteno.desktop.core.data.services.update.namedpipe

import com.fenteno.desktop.NamedPipeClient
import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import com.fenteno.desktop.data.services.update.message.MessageCheckParts
import com.fenteno.desktop.data.services.update.message.MessageCheckUpdate
import com.fenteno.desktop.data.services.update.message.MessageClearUpdate
import com.fenteno.desktop.data.services.update.message.MessageCommandRemoteService
import com.fenteno.desktop.data.services.update.message.MessageStartDownloadUpdate
import com.fenteno.desktop.data.services.update.message.MessageStartInstallUpdate
import com.fenteno.desktop.data.services.update.message.MessageStopInstallUpdate
import com.fenteno.desktop.enums.PipeWorkingStep
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.EOFException
import java.io.InputStream
import java.util.Base64
import kotlin.coroutines.CoroutineContext

class UpdaterNamedPipeClient(
    val context: IApplicationContext,
    val logService: ILogService
) {
    /**
     * Delays and callbacks run on this Main context, and scope is built on it too, so background
     * work must pass bgDispatcher explicitly to launch.
     */
    val coroutineContext: CoroutineContext = Dispatchers.Main
    val scope: CoroutineScope = CoroutineScope(coroutineContext)
    val bgDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Stays null until waitPipe connects, and is reset to null after a read failure or by
     * stopRdaPipeClient; every send method checks it before writing.
     */
    private var updaterNamedPipeClient: NamedPipeClient? = null
    /**
     * Moves from DISCONNECTED to CONNECTING in connectToPipe, then to CONNECTED in readFromPipe,
     * and back to DISCONNECTED on timeout, read failure or stop; only this class can change it.
     */
    var pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
        private set
    /**
     * Receives the message code and its UTF-8 text; when reading fails it is called once with
     * UPDATE_MISSING's value and an empty string.
     */
    var onMessage: ((Int, String) -> Unit)? = null

    /**
     * On MAC the working dir is used as is; elsewhere trailing slashes and backslashes are trimmed
     * and two ".." parts are appended, so "X/" becomes "X" + separator + ".." + separator + "..",
     * two levels above the working dir.
     */
    private val appPath = if (context.os == IApplicationContext.OS.MAC) {
        context.workingDir
    } else {
        context.workingDir.trimEnd('\\', '/') + CommonConstants.PATH_SEPARATOR + ".." + CommonConstants.PATH_SEPARATOR + ".."
    }
    /**
     * These three are read once at construction, while context.workingDir is read again on every
     * command.
     */
    private val updateDirPath = context.updateDirPath
    private val localDirPath = context.localDirPath
    private val pid = context.pid

    /**
     * Calls made while CONNECTING or CONNECTED are ignored, so no second wait loop starts; the
     * callback fires only on failure, never on a successful connection.
     */
    fun connectToPipe(resultConnectToPipe: (() -> Unit)?) {
        try {
            if (!listOf(PipeWorkingStep.PIPE_CONNECTED, PipeWorkingStep.PIPE_CONNECTING)
                    .contains(pipeWorkingStep)
            ) {
                pipeWorkingStep = PipeWorkingStep.PIPE_CONNECTING

                scope.launch(bgDispatcher) {
                    readFromPipe(resultConnectToPipe)
                }
            }
        } catch (e: Exception) {
            // This path runs on the caller's thread, only if starting the coroutine itself throws.
            resultConnectToPipe?.invoke()
            logService.info(TAG, "Error^ ${e.message}")

            pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
        }
    }

    /**
     * В отдельной корутине ожидаем подключение
     */
    private suspend fun readFromPipe(
        resultConnectToPipe: (() -> Unit)?
    ) {
        val connected = waitPipe()

        // The state is checked again so a stop that lands right after the wait does not get
        // overwritten by CONNECTED.
        if (connected && pipeWorkingStep == PipeWorkingStep.PIPE_CONNECTING) {
            pipeWorkingStep = PipeWorkingStep.PIPE_CONNECTED

            readerJob()
        } else {
            // The callback runs when the wait failed or was interrupted, and on the Main context
            // like onMessage.
            withContext(coroutineContext) {
                resultConnectToPipe?.invoke()
            }
        }
    }

    private suspend fun waitPipe(): Boolean {
        // Up to 30 attempts with 200 ms before each, so roughly six seconds of waiting plus the
        // time spent on connect attempts.
        var sleepCount = 30
        val sleepTime = 200L

        // В отдельной корутине ожидаем подключение
        while (sleepCount > 0 && pipeWorkingStep != PipeWorkingStep.PIPE_DISCONNECTED) {
            withContext(Dispatchers.Main) {
                delay(sleepTime)
            }

            try {
                // Logs the attempt number from 1 to 30: with sleepCount at 30 it prints "connect
                // 1".
                logService.info(TAG, "connect ${30 - sleepCount + 1}")
                updaterNamedPipeClient = startRdaPipeClient()
                break
            } catch (e: Exception) {
                logService.info(TAG, e.message)

                sleepCount--
            }
        }

        // Only 30 failed attempts bring sleepCount to zero; a success breaks out first.
        if (sleepCount == 0) {
            pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
            logService.info(TAG, "Can't connect to PIPE!")
            return false
        }

        // Reached when the loop ended because the state was reset, not because a connection was
        // made.
        if (pipeWorkingStep == PipeWorkingStep.PIPE_DISCONNECTED) {
            logService.info(TAG, "Connection to PIPE was intercepted")
            return false
        }

        return true
    }

    private fun startRdaPipeClient(): NamedPipeClient {
        // Connects to a fixed pipe path; it throws when the server is not available yet, and
        // waitPipe catches that and retries.
        return NamedPipeClient.createClientPipeWithPath("\\\\.\\\\pipe\\ConnectUpdater")
    }

    /**
     * A single read may return fewer bytes than asked, so it loops until the buffer is full; -1
     * means the pipe closed and throws, which ends readerJob through its catch block.
     */
    private fun readFully(stream: InputStream, buffer: ByteArray) {
        var offset = 0
        while (offset < buffer.size) {
            val count = stream.read(buffer, offset, buffer.size - offset)
            if (count < 0) throw EOFException("PIPE closed")
            offset += count
        }
    }

    /**
     * Each frame is an 8-byte body length, then a body holding a 4-byte code, an 8-byte text
     * length and the UTF-8 text at offset 12; a 2-byte text therefore needs a body of at least 14
     * bytes.
     */
    private fun readerJob(): Job = scope.launch(bgDispatcher) {
        try {
            // The state is checked only between frames, so a change takes effect after the current
            // read returns.
            while (pipeWorkingStep == PipeWorkingStep.PIPE_CONNECTED) {
                val npClient = updaterNamedPipeClient ?: continue

                val sizeOfPack = ByteArray(8)
                // read длина пакета
                readFully(npClient.inputStream, sizeOfPack)
                var messageSize = NamedPipeClient.read8BytesFromBuffer(sizeOfPack.toList())

                logService.debug(TAG, "Read package size: $messageSize")

                // A zero or negative length skips straight to the next header without reading a
                // body.
                if (messageSize <= 0)
                    continue

                val byteMessage = ByteArray(messageSize.toInt())
                // read сообщение
                readFully(npClient.inputStream, byteMessage)

                // код
                val code = NamedPipeClient.read4BytesFromBuffer(byteMessage.slice(0..3))
                logService.debug(TAG, "Read code: $code")

                // длина сообщения
                messageSize = NamedPipeClient.read8BytesFromBuffer(byteMessage.slice(4..11))
                logService.debug(TAG, "Read message size: $messageSize")

                // Само сообщение
                val message = String(byteMessage.slice(12 until (12 + messageSize.toInt())).toByteArray(), Charsets.UTF_8)
                logService.debug(TAG, "Read message: $message")

                // Switches to Main so onMessage listeners always run on the same context.
                withContext(this@UpdaterNamedPipeClient.coroutineContext) {
                    onMessage?.invoke(code, message)
                }
            }
        } catch (e: Exception) {
            // Any read or parse error closes the connection, resets the shared state and reports
            // UPDATE_MISSING, so listeners learn that the updater is gone.
            logService.warning(TAG, "Error while waiting for a message from namedPipeServer ${e.message}")

            // runCatching keeps a failing close from skipping the reset below.
            runCatching { updaterNamedPipeClient?.close() }
            updaterNamedPipeClient = null
            pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED

            withContext(this@UpdaterNamedPipeClient.coroutineContext) {
                onMessage?.invoke(UpdaterMessageType.UPDATE_MISSING.value, "")
            }
        }
    }

    /**
     * Sends the app path and the update dir, both Base64 of their UTF-8 bytes; it does nothing
     * when no connection exists.
     */
    fun clear() {
        updaterNamedPipeClient?.also { pipeClient ->
            // устанавливаем сообщение
            val base64Encoder = Base64.getEncoder()

            val appPath = base64Encoder.encodeToString(appPath.toByteArray())
            val updateDir = base64Encoder.encodeToString(updateDirPath.toByteArray())

            val messageCommand = MessageClearUpdate(appPath, updateDir)

            pipeClient.outputStream.write(messageCommand.createByteMessage())
        }
    }

    /**
     * Sends four paths; the app path is the derived one, while the project dir is the raw working
     * dir.
     */
    fun checkUpdate() {
        updaterNamedPipeClient?.also { pipeClient ->
            // устанавливаем сообщение
            val base64Encoder = Base64.getEncoder()

            val appPath = base64Encoder.encodeToString(appPath.toByteArray())
            val localDir = base64Encoder.encodeToString(localDirPath.toByteArray())
            val updateDir = base64Encoder.encodeToString(updateDirPath.toByteArray())
            val projDir = base64Encoder.encodeToString(context.workingDir.toByteArray())

            val messageCommand = MessageCheckUpdate(appPath, localDir, updateDir, projDir)

            pipeClient.outputStream.write(messageCommand.createByteMessage())
        }
    }

    /**
     * Builds the same four paths as checkUpdate but wraps them in MessageCheckParts.
     */
    fun checkParts() {
        updaterNamedPipeClient?.also { pipeClient ->
            // устанавливаем сообщение
            val base64Encoder = Base64.getEncoder()

            val appPath = base64Encoder.encodeToString(appPath.toByteArray())
            val localDir = base64Encoder.encodeToString(localDirPath.toByteArray())
            val updateDir = base64Encoder.encodeToString(updateDirPath.toByteArray())
            val projDir = base64Encoder.encodeToString(context.workingDir.toByteArray())

            val messageCommand = MessageCheckParts(appPath, localDir, updateDir, projDir)

            pipeClient.outputStream.write(messageCommand.createByteMessage())
        }
    }

    /**
     * The process id goes as a plain decimal string, not Base64.
     */
    fun downloadUpdate() {
        updaterNamedPipeClient?.also { pipeClient ->
            // устанавливаем сообщение
            val base64Encoder = Base64.getEncoder()

            val appPath = base64Encoder.encodeToString(appPath.toByteArray())
            val updateDir = base64Encoder.encodeToString(updateDirPath.toByteArray())

            val messageCommand = MessageStartDownloadUpdate(appPath, updateDir, pid.toString())

            pipeClient.outputStream.write(messageCommand.createByteMessage())
        }
    }

    /**
     * Each raw CLI argument is encoded separately, so every argument stays its own entry in the
     * message.
     */
    fun installUpdate() {
        updaterNamedPipeClient?.also { pipeClient ->
            // устанавливаем сообщение
            val base64Encoder = Base64.getEncoder()

            val appArgs = context.rawCliArgs.map {
                Base64.getEncoder().encodeToString(it.toByteArray())
            }.toTypedArray()
            val appPath = base64Encoder.encodeToString(appPath.toByteArray())
            val updateDir = base64Encoder.encodeToString(updateDirPath.toByteArray())
            val projDir = base64Encoder.encodeToString(context.workingDir.toByteArray())

            val messageCommand = MessageStartInstallUpdate(
                appDir = appPath,
                updateDir = updateDir,
                workingDir = projDir,
                pid = pid.toString(),
                appArgs =  appArgs)

            pipeClient.outputStream.write(messageCommand.createByteMessage())
        }
    }

    /**
     * Sends the same path set as installUpdate plus the pid, but without CLI arguments.
     */
    fun stopUpdate() {
        updaterNamedPipeClient?.also { pipeClient ->
            // устанавливаем сообщение
            val base64Encoder = Base64.getEncoder()

            val appPath = base64Encoder.encodeToString(appPath.toByteArray())
            val updateDir = base64Encoder.encodeToString(updateDirPath.toByteArray())
            val projectDir = base64Encoder.encodeToString(context.workingDir.toByteArray())

            val messageCommand = MessageStopInstallUpdate(
                appDir = appPath,
                updateDir = updateDir,
                workingDir = projectDir,
                pid = pid.toString()
            )

            pipeClient.outputStream.write(messageCommand.createByteMessage())
        }
    }

    /**
     * Returns true whenever a connection exists, even if the action matches no branch and nothing
     * is written; false means no connection.
     */
    fun attemptToChangeServiceState( rdaServiceAction: RdaServiceAction): Boolean {
        updaterNamedPipeClient?.also { pipeClient ->
            // устанавливаем сообщение
            val base64Encoder = Base64.getEncoder()

            val projPathBase64 = base64Encoder.encodeToString(context.workingDir.toByteArray())
            val localDirBase64 = base64Encoder.encodeToString(context.localDirPath.toByteArray())

            val messageCommandRemoteService: MessageCommandRemoteService? = when(rdaServiceAction) {
                RdaServiceAction.INSTALL ->MessageCommandRemoteService(
                    projDir = projPathBase64,
                    localDir = localDirBase64,
                    operationWithService = com.fenteno.desktop.data.services.update.message.MessageCommandRemoteService.Companion.OperationWithService.INSTALL
                )

                RdaServiceAction.UNINSTALL -> MessageCommandRemoteService(
                    projDir = projPathBase64,
                    localDir = localDirBase64,
                    operationWithService = com.fenteno.desktop.data.services.update.message.MessageCommandRemoteService.Companion.OperationWithService.UNINSTALL
                )

                RdaServiceAction.UPDATE -> MessageCommandRemoteService(
                    projDir = projPathBase64,
                    localDir = localDirBase64,
                    operationWithService = com.fenteno.desktop.data.services.update.message.MessageCommandRemoteService.Companion.OperationWithService.UPDATE
                )

                RdaServiceAction.RESTART ->  MessageCommandRemoteService(
                    projDir = projPathBase64,
                    localDir = localDirBase64,
                    operationWithService = com.fenteno.desktop.data.services.update.message.MessageCommandRemoteService.Companion.OperationWithService.RESTART
                )
                else -> null
            }

            messageCommandRemoteService?.also {
                pipeClient.outputStream.write(
                    it.createByteMessage()
                )
            }

            return true
        }

        return false
    }

    /**
     * Resetting the state also ends a pending waitPipe loop and stops the reader loop at its next
     * check.
     */
    fun stopRdaPipeClient() {
        updaterNamedPipeClient?.close()

        updaterNamedPipeClient = null
        pipeWorkingStep = PipeWorkingStep.PIPE_DISCONNECTED
        logService.info(TAG, "NamedPipeClient has disconnected")
    }

    companion object {
        const val TAG = "UpdaterNamedPipeClient"
    }
}
