/*
 * Launches a Windows helper executable, or attaches to one that is already running, and talks to
 * it over a named pipe whose name each subclass supplies. start drives the flow: it restarts the
 * executable through startProcess at most twice, or only connects when the service already exists.
 * It then calls onProcessStarted or errorConnectToPipe, depending on whether the pipe ended up
 * connected. Connecting runs through connectToPipe, readFromPipe and waitPipe, after which a
 * reader coroutine decodes incoming packages and passes each one to onMessage. Every step shares
 * the inherited processWorkingStep, which gates each step and is how stop ends the reader loop.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.NamedPipeClient
import com.fenteno.rda.core.data.exceptions.SendTopPipeException
import com.fenteno.rda.data.messages.Message
import com.fenteno.rda.core.data.services.RdaProcess
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinBase
import com.sun.jna.platform.win32.WinDef

import java.io.IOException

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply namedPipeName and the three abstract callbacks. processName, processPath,
 * processHandle, processWorkingStep and stopProcess are not declared here.
 */
abstract class RmsProcess public constructor(context: IApplicationContext)
    : RdaProcess(context), CoroutineScope {
    override val logTag: String = "RmsProcess"
    /**
     * Set only by waitPipe on a successful connect and cleared by stopRdaPipeClient. While it is
     * null, sendToPipe writes nothing but still returns true when the state is PIPE_CONNECTED.
     */
    private var rdaNamedPipeClient : NamedPipeClient? = null
    protected abstract val namedPipeName : String

    override fun start(sessionID: String, isExistService: Boolean): Job {
        return launch {
            isServiceExist = isExistService
            if(context.detectOS() == OSContext.OS.WINDOWS) {
                if (!isServiceExist) {
                    var countConnectToPipe: Int = 0
                    // The loop runs only while the state is NONE or PIPE_DISCONNECTED, so it ends
                    // early once startProcess leaves the pipe connected. A failed connect resets
                    // the state to NONE in connectToPipe, or a failed launch reaches
                    // PIPE_DISCONNECTED through stop, and either one allows the second try.
                    while (countConnectToPipe < 2 &&
                        listOf(
                            RdaProcess.ProcessWorkingStep.NONE,
                            RdaProcess.ProcessWorkingStep.PIPE_DISCONNECTED
                        ).contains(processWorkingStep)
                    ) {
                        // Any running copy is stopped and then polled every 2200 ms until it is
                        // gone, so startProcess runs only once no process with processName
                        // remains.
                        if (processExist(processName)) {
                            stop()
                        }
                        while (processExist(processName)) {
                            delayOnMain(2200)
                        }
                        startProcess()
                        countConnectToPipe++
                    }
                } else {
                    // For an existing service no process is launched. The pipe is only connected,
                    // and that step is skipped when a connect is already done or in progress.
                    if (!listOf(
                            RdaProcess.ProcessWorkingStep.PIPE_CONNECTED,
                            RdaProcess.ProcessWorkingStep.PIPE_CONNECTING
                        ).contains(processWorkingStep)
                    )
                        connectToPipe()
                }
                // The outcome is judged only by the final state. This also covers the case where
                // waitPipe returned false after the state was reset to NONE.
                if (processWorkingStep == RdaProcess.ProcessWorkingStep.PIPE_CONNECTED)
                    onProcessStarted(sessionID)
                else errorConnectToPipe()
            } else
                LogUtils.error(logTag, "Start failed, it's working only WIN")
        }
    }

    protected abstract fun onProcessStarted(sessionID: String)

    override fun stop() {
        if(context.detectOS() == OSContext.OS.WINDOWS) {
            // The pipe client is closed before the process is stopped. Closing sets
            // PIPE_DISCONNECTED, which makes a running reader coroutine leave its loop on its next
            // check.
            stopRdaPipeClient()
            stopProcess()
        }
        else LogUtils.error(logTag, "Stop failed, it's working only WIN")
    }

    override suspend fun startProcess(){
        LogUtils.info(logTag, "Begin start process $processPath ...")
        processWorkingStep = RdaProcess.ProcessWorkingStep.START_PROCESS
        val currentDir = context.workingDir
        var createResult = false
        val startupInfo = WinBase.STARTUPINFO()
        val processInfo = WinBase.PROCESS_INFORMATION()

        val kernel32 = Kernel32.INSTANCE

        // The variable is set on this process so that the child, created with a null environment
        // block, inherits it, and it is cleared right after CreateProcess. If setting it fails,
        // createResult stays false and the failure branch runs.
        if(kernel32.SetEnvironmentVariable("__COMPAT_LAYER", "RunAsInvoker")) {
            startupInfo.wShowWindow = WinDef.WORD(1.toLong())
            startupInfo.lpReserved2 = null
            // The command line is workingDir and processPath joined with no separator added, so
            // workingDir must end in one unless processPath begins with one.
            createResult = kernel32.CreateProcess(null,
                currentDir+processPath,
                null,
                null,
                false,
                WinDef.DWORD(32.toLong()),
                null,
                null,
                startupInfo,
                processInfo
            )
            kernel32.SetEnvironmentVariable("__COMPAT_LAYER", null)
        }

        if(createResult){
            // Only the process handle is kept, in processHandle. The thread handle is closed at
            // once.
            kernel32.CloseHandle(processInfo.hThread)
            try {
                LogUtils.info(logTag,"Remote process $processPath was started...")
                processHandle = processInfo.hProcess
                processWorkingStep = ProcessWorkingStep.PROCESS_STARTED
                connectToPipe()
            } catch (ex: Exception){
                LogUtils.info(logTag, "Error^ "+ ex.message)
                stop()
            }
        }
        else {
            // GetLastError is read before stop runs, so the logged code belongs to the failed
            // call.
            val errorCode = kernel32.GetLastError()
            LogUtils.info(logTag, "Process is not started with trace code: $errorCode")
            stop()
            errorConnectToPipe()
        }
    }

    /**
     * Any exception, such as the one waitPipe throws after all attempts fail, resets the state to
     * NONE, which lets the retry loop in start try again.
     */
    private suspend fun connectToPipe(){
        try {
            if (!listOf(
                    ProcessWorkingStep.PIPE_CONNECTED,
                    ProcessWorkingStep.PIPE_CONNECTING
                ).contains(processWorkingStep)
            ) {
                processWorkingStep = ProcessWorkingStep.PIPE_CONNECTING
                readFromPipe()
            }
        } catch (ex: Exception) {
            LogUtils.info(logTag, "Error^ "+ex.message)
            processWorkingStep = ProcessWorkingStep.NONE
        }
    }

    fun sendToPipe(message: Message): Boolean {
        if(processWorkingStep == ProcessWorkingStep.PIPE_CONNECTED) {
            try {
                // An IOException tears everything down through stop and reaches the caller as
                // SendTopPipeException instead of a false return.
                rdaNamedPipeClient?.outputStream?.write(message.createByteMessage())
                return true
            } catch (E: IOException) {
                LogUtils.info(logTag, "Error send to pipe " + E.message)
                stop()
                throw SendTopPipeException()
            }
        }
        else{
            LogUtils.warning(logTag, "Can't send message=${message.xmlRootName} action=${message.action}." +
                    " Pipe is not connected... Current state = ${processWorkingStep.name}")
            return false
        }
    }

    private fun startRdaPipeClient(): NamedPipeClient {
        return NamedPipeClient.createClientPipeWithPath(namedPipeName)
    }

    private suspend fun readFromPipe() {
        // A false result means the wait was cut short by the state turning NONE, and the state is
        // then left as it is. The reader job is launched in this scope and not awaited, so
        // connectToPipe returns while reading goes on.
        if(waitPipe()){
            processWorkingStep = ProcessWorkingStep.PIPE_CONNECTED
            readerJob()
        }
    }

    private fun stopRdaPipeClient(){
        rdaNamedPipeClient?.close()
        rdaNamedPipeClient = null
        processWorkingStep = ProcessWorkingStep.PIPE_DISCONNECTED
    }

    // Each package: 8-byte size, then 4-byte code, 8-byte message length and the UTF-8 message.
    private fun readerJob() : Job {
        return launch {
            LogUtils.info(logTag, "PipeReader Start")
            try {
                while(true){
                    // Checked before each package, so any state other than PIPE_CONNECTED ends the
                    // loop without an error.
                    if(processWorkingStep != ProcessWorkingStep.PIPE_CONNECTED) {
                        LogUtils.info(logTag, "PipeReader Stop")
                        break
                    }

                    rdaNamedPipeClient?.let {
                        val packageSizeBytes = ByteArray(8)
                        if(it.inputStream.read(packageSizeBytes) < 0)
                            throw IOException("End of stream on pipe")
                        val packageSize = NamedPipeClient.read8BytesFromBuffer(packageSizeBytes.toList())
                        LogUtils.debug(logTag, "Read package size: $packageSize")
                        // A size of zero or below is ignored, and the loop goes on to read the
                        // next size field.
                        if(packageSize <= 0)
                            return@let
                        // The 12 bytes hold the code and message-length fields, and the upper
                        // limit keeps the buffer size a valid Int. Example: packageSize 17 with a
                        // message length of 5 passes both checks, and the message is bytes 12 to
                        // 16.
                        if(packageSize < 12 || packageSize > Int.MAX_VALUE - 8)
                            throw IOException("Invalid package size: $packageSize")

                        val packageBytes = ByteArray(packageSize.toInt())
                        it.inputStream.read(packageBytes)
                        val code = NamedPipeClient.read4BytesFromBuffer(packageBytes.toList().slice(0..3))
                        LogUtils.debug(logTag, "Read code: $code")
                        val lengthOfMessage = NamedPipeClient.read8BytesFromBuffer(packageBytes.toList().slice(4..11))
                        LogUtils.debug(logTag, "Read message size: $lengthOfMessage")
                        // A message may be shorter than the space left in the package. Any bytes
                        // after it are dropped.
                        if(lengthOfMessage < 0 || lengthOfMessage > packageSize - 12)
                            throw IOException("Invalid message size: $lengthOfMessage")
                        val message = String(packageBytes.slice(12 until 12 + lengthOfMessage.toInt()).toByteArray(), Charsets.UTF_8)
                        LogUtils.debug(logTag, "Read message: $message")

                        // onMessage runs inside the reader coroutine, so packages are handled one
                        // at a time and the next size is read only after it returns.
                        onMessage(code, message)
                    }
                }
            } catch (ex: IOException){
                LogUtils.info(logTag, ex.message)
                // Only IOExceptions are caught here. They mark the pipe PIPE_DISCONNECTED but
                // neither close the client nor stop the process.
                processWorkingStep = ProcessWorkingStep.PIPE_DISCONNECTED
                LogUtils.info(logTag, "PipeReader Stop")
            }
        }
    }

    protected abstract suspend fun onMessage(code: Int, message: String)

    protected abstract suspend fun errorConnectToPipe()

    /**
     * Alternates a 200 ms delay on the Main dispatcher with an attempt to open the client,
     * allowing up to 30 failed attempts, or about 6 s of delays. It stops early when an attempt
     * succeeds or when the state becomes NONE. Other states, such as PIPE_DISCONNECTED, do not
     * stop it.
     */
    private suspend fun waitPipe() : Boolean{
        var sleepCount = 30
        val sleepTime = 200L
            var attempt = false
            while(true) {
                if(attempt) {
                    try{
                        // The logged number counts attempts from 1: with sleepCount at 30 it
                        // prints 1, and after 29 failures it prints 30.
                        LogUtils.info(logTag, "connect ${30 - sleepCount + 1}")
                        rdaNamedPipeClient = startRdaPipeClient()
                        break
                    } catch (E: Exception){
                        LogUtils.info(logTag, E.message)
                        sleepCount--
                    }
                    attempt = false
                }
                else if(sleepCount > 0 && processWorkingStep != ProcessWorkingStep.NONE) {
                    withContext(Dispatchers.Main){
                        delay(sleepTime)
                    }
                    attempt = true
                }
                else break


            }
        // Checked before the NONE case, so running out of attempts always throws, and
        // connectToPipe catches that exception.
        if(sleepCount == 0){
            processWorkingStep = ProcessWorkingStep.NONE
            throw Exception("Can't connect to PIPE!")
        }
        // Reached after a successful connect or when the state was set to NONE from elsewhere
        // during the wait.
        if(processWorkingStep == ProcessWorkingStep.NONE){
            LogUtils.info(logTag, "Connection to PIPE was intercepted")
            return false
        }
        return true
    }

    fun connected():Boolean = processWorkingStep == ProcessWorkingStep.PIPE_CONNECTED
}
