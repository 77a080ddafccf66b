package com.fenteno.rda.data.services

import com.fenteno.desktop.enums.PipeWorkingStep
import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.aspia.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.HostSessionMode
import com.fenteno.rda.core.data.enums.connection.IpcState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.enums.connection.SessionType
import com.fenteno.rda.data.enums.aspia.viewer.PowerControl
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.models.aspia.ConnectionData
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.models.DesktopConfig
import com.fenteno.rda.core.data.models.Screen
import com.fenteno.rda.data.services.aspia.AspiaHostProcess
import com.fenteno.rda.core.data.services.jni.RDClientSession
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.core.data.services.jni.RDHostSession
import com.fenteno.rda.core.data.services.jni.RDSessionFactory
import com.fenteno.rda.core.data.interfaces.AnswerInterlocutor
import com.fenteno.rda.core.data.interfaces.ClientSessionWindow
import com.fenteno.rda.core.data.interfaces.ControlRdaWindow
import com.fenteno.rda.core.data.interfaces.HostSessionObserver
import com.fenteno.rda.core.data.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.utils.equalsMajorVersion

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.fenteno.rda.core.data.services.IntegrityChecker
import com.fenteno.rda.core.data.services.RemoteServiceNamedPipe
import com.fenteno.rda.core.data.services.RdaWinService

class AspiaRemoteAccess(
    private val aspiaHostProcess: AspiaHostProcess,
    private val aspiaWinService: RdaWinService,
    private val context: IApplicationContext,
    private val namedPipeService: RemoteServiceNamedPipe
): RemoteAccess {

    companion object {
        private const val TAG = "AspiaRemoteAccess"
    }

    private val eventListeners = ArrayList<RdaEventListener>()
    /**
     * Dispatches only to registered listeners that implement TEvent; other listeners are skipped.
     * The listeners are called in the order they were added.
     */
    private suspend inline fun <reified TEvent: ControlRdaWindow> sendEvents(sender: suspend (TEvent) -> Unit) {
        eventListeners.filterIsInstance<TEvent>().forEach {
            sender(it)
        }
    }

    private suspend inline fun <reified TEvent: AnswerInterlocutor> sendAnswerEvents(sender: suspend (TEvent) -> Unit) {
        eventListeners.filterIsInstance<TEvent>().forEach {
            sender(it)
        }
    }

    fun addRdaEventListener(listener: RdaEventListener) {
        // Duplicates are ignored, so a listener receives each event once.
        if (!eventListeners.contains(listener))
            eventListeners.add(listener)
    }

    fun removeRdaEventListener(listener: RdaEventListener) {
        eventListeners.remove(listener)
    }

    /**
     * Закешированные сессии подключения к Аспии
     */
    private val rdaAspiaSessions = HashMap<String, RDClientSession>()
    /**
     * Текущая сессия, для получения информации о хосте, в котором запущена Аспия
     */
    private var rdaAspiaHostSession: RDHostSession? = null
    /**
     * Если текущая сессия отправила запрос на получение информации о хосте,
     * в котором работает Аспия
     */
    private var sendSessionObserver = false
    /**
     * Данный класс создает сессии для подключения и просмотра ПК в рамках работы Аспии
     */
    private var factory: RDSessionFactory? = null
    /**
     * Канал передачи полученного состояния сервиса
     */
    private val changeStateChannel = Channel<Boolean>()

    fun resetVersion() {
        aspiaHostProcess.resetVersion()
    }

    /**
     * Запускает процесс сервиса хоста удаленного доступа
     */
    override fun startHost(listener: RdaEventListener) {
        aspiaHostProcess.addRdaEventListener(listener)
        // The second argument tells the host process whether the Aspia service is already running.
        aspiaHostProcess.start("", aspiaWinService.rdaServiceRunning(RemoteAccessType.ASPIA))
    }

    /**
     * Отключается от сервиса удаленного доступа
     */
    override fun stopHost(listener: RdaEventListener) {
        aspiaHostProcess.removeRdaEventListener(listener)
        // When IPC is not connected, only the listener is removed and the host session is left
        // alone.
        if (hostSessionObserver.ipcState == IpcState.CONNECTED) {
            rdaAspiaHostSession?.disconnectFromHost()
        }
    }

    /**
     * Устанавливает блокировку мыши для подключенного пользователя
     */
    fun setMouseLock(sessionId: String, lock: Boolean) {
        rdaAspiaHostSession?.setMouseLock(sessionId, lock)
    }

    /**
     * Устанавливает блокировку клавиатуры для подключенного пользователя
     */
    fun setKeyBoardLock(sessionId: String, lock: Boolean) {
        rdaAspiaHostSession?.setKeyBoardLock(sessionId, lock)
    }

    /**
     * Закрывет сессию управления
     * @param dialogId id сессии
     * @param listener интерфейс callback событий
     */
    override suspend fun stopViewer(dialogId: String, listener: RdaEventListener) {
        sendEvents<ControlRdaWindow> {
            it.closeAspiaViewer(dialogId)
        }
    }

    /**
     * Закрывет подключение, если оно идет на компьюетер пользователя
     * @param sessionId id сессии
     */
    fun killSession(sessionId: String) {
       // Does nothing until hostIsReady has created the host session.
       rdaAspiaHostSession?.killClient(sessionId)
    }

    /**
     * Подключается к удаленному доступу пользователя
     * @param rdaSessionId id подключения (каждое отдельное подключение имеет уникальный id)
     * @param currentUserId id пользователя, который подключился к нам
     * @param rdaDataForConnection информация для подключения к RDA
     * @param proxyInfo информация о прокси для подключения
     * @param titleForCursor название, которое будет отображаться под курсором у подключенного пользователя
     */
    suspend fun startHostSession(
        rdaSessionId: String,
        currentUserId: String,
        titleForCursor: String,
        rdaDataForConnection: ConnectionData,
        proxyInfo: ProxyInfo?
    ) {
        val tryConnect = 20
        LogUtils.info(TAG, "Joining to RDA server ${rdaDataForConnection.host}:${rdaDataForConnection.port}")
        // Up to 20 attempts with a 500 ms pause after each failed one, which is about 20 × 0.5 =
        // 10 s at most. The session starts only once IPC is CONNECTED and the host major version
        // matches the actual RDA version.
        for (retryCount in 1..tryConnect) {
            // Stops retrying at once when IPC is NOT_AVAILABLE.
            if (hostSessionObserver.ipcState == IpcState.NOT_AVAILABLE) {
                LogUtils.info(TAG, "Failed to start the host")
                return
            } else if (
                hostSessionObserver.ipcState == IpcState.CONNECTED &&
                equalsMajorVersion(context.rdaActualVersion, rdaVersion)
            ) {
                // If the host session was never created, this call is skipped but the method still
                // returns as if it had started.
                rdaAspiaHostSession?.start(
                    ConnectionOffer(
                        host = rdaDataForConnection.host,
                        port = rdaDataForConnection.port.toShort(),
                        sessionType = SessionType.DESKTOP_MANAGE,
                        rdaSessionId = rdaSessionId,
                        userId = currentUserId,
                        role = ConnectionOffer.PeerRole.HOST,
                        rate = 1,
                        titleForCursor = titleForCursor,
                        isSocks = proxyInfo != null,
                        proxyType = org.jivesoftware.smack.proxy.ProxyInfo.ProxyType.HTTP,
                        proxyInfo = proxyInfo
                    )
                )
                return
            } else {
                delay(500)
            }
        }

        LogUtils.debug(TAG, "Exceeded the number of attempts to start the host")
    }

    /**
     * Устанавливает callback статуса (состояние IPC сессии
     * @param dialogId id сессии
     * @param listener интерфейс callback статуса IPC сессии
     */
    fun setIpcStateListener(dialogId: String, listener: RdaAgentIpcStateListener) {
        // This and the other per-dialog calls do nothing when no session is cached for the
        // dialogId.
        rdaAspiaSessions[dialogId]?.setIpcStateListener(listener)
    }

    /**
     * Устанавливает callback состояния сессии
     * @param dialogId id сессии
     * @param listener интерфейс callback состояния сессии
     */
    fun setConnectionStateListener(dialogId: String, listener: RdaSessionConnectionStateListener) {
        rdaAspiaSessions[dialogId]?.setConnectionStateListener(listener)
    }

    /**
     * Устанавливает окно с рабочим столом, на который будет транслироваться изображение экрана удаленого устройства
     * @param dialogId id сессии
     * @param window окно получения видеопотока с удаленного ПК
     */
    fun setDesktopWindow(dialogId: String, window: ClientSessionWindow) {
        rdaAspiaSessions[dialogId]?.let { session ->
            session.setDesktopWindow(window)
        }
    }

    /**
     * Устанавливает настройки трансляции видеопотока с рабочего стола удаленого компьютера
     * @param dialogId id сессии
     * @param config настройки трансляции видеопотока
     */
    fun setDesktopConfig(dialogId: String, config: DesktopConfig) {
        rdaAspiaSessions[dialogId]?.let { session ->
            session.setDesktopConfig(config)
        }
    }

    /**
     * Открывает окно управления удаленным ПК
     * @param dialogId id сессии
     * @param connectionOffer информация о подключении
     * @param infoAboutClient информация о клиенте
     * @param infoAboutHost информация о хосте
     */
    suspend fun openViewer(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        sendEvents<ControlRdaWindow> {
            it.openAspiaViewer(dialogId, connectionOffer, infoAboutClient, infoAboutHost)
        }
    }

    /**
     * Отклоняет исходящее RDA подключение
     * @param dialogId id сессии
     * @param rdaRejectedType причина отклонения исходящего вызова
     */
    suspend fun rdaOutgoingRejected(dialogId: String, rdaRejectedType: RdaRejectedType?) {
        sendAnswerEvents<AnswerInterlocutor> {
            it.rdaOutgoingRejected(dialogId, rdaRejectedType)
        }
    }

    /**
     * Создает сессию и подключается к удаленному доступу пользователя
     * @param dialogId id сессии
     * @param rdaSessionId id подключения (каждое отдельное подключение имеет уникальный id)
     * @param currentUserId id пользователя, который подключился к нам
     * @param hostId id пользователя, к которому мы подключаемся
     * @param title имя компа, к которому мы подключаемся (никнейм), или же имя нашего компа, к которому к нам подключаются
     * @param routerAddress адрес rda сервера, через который идет получение видеопотока
     * @param routerPort порт rda сервера
     * @param proxyInfo информация о прокси для подключения
     */
    suspend fun createSession(
        dialogId: String,
        rdaSessionId: String,
        currentUserId: String,
        hostId: String,
        title: String,
        routerAddress: String,
        routerPort: Int,
        proxyInfo: ProxyInfo?
    ) {
        // The factory is created lazily on the first session and reused afterwards. It is never
        // cleared here.
        if (factory == null)
            factory = RDSessionFactory()

        // Both !! throw NullPointerException if there is no factory session. A session already
        // stored under the same dialogId is replaced. The session is stored before listeners are
        // notified, so setters called from those callbacks find it.
        rdaAspiaSessions[dialogId] = factory!!.createSession(rdaSessionId)!!
        sendAnswerEvents<AnswerInterlocutor> {
            it.rdaOutgoingAccept(
                dialogId = dialogId,
                offer = ConnectionOffer(
                    host = routerAddress,
                    port = routerPort.toShort(),
                    sessionType = SessionType.DESKTOP_MANAGE,
                    rdaSessionId = rdaSessionId,
                    userId = currentUserId,
                    role = ConnectionOffer.PeerRole.CLIENT,
                    rate = 1,
                    titleForCursor = title,
                    isSocks = proxyInfo != null,
                    proxyType = org.jivesoftware.smack.proxy.ProxyInfo.ProxyType.HTTP,
                    proxyInfo = proxyInfo
                )
            )
        }
    }

    /**
     * Начинает подключение к RDA серверу (чужому компьютеру, если исходящий вызов, или же к нашему компьютеру, если входящий вызов)
     * @param dialogId id сессии
     * @param connectionOffer информация о подключении
     */
    fun connectToHost(dialogId: String, connectionOffer: ConnectionOffer) {
        rdaAspiaSessions[dialogId]?.start(connectionOffer)
    }

    /**
     * Начинает или останавливает запись видеопотока
     * @param dialogId id сессии
     * @param enable true - запись, false - стоп
     * @param path путь для записи видеопотока
     */
    fun setVideoRecording(dialogId: String, enable: Boolean, path: String) {
        rdaAspiaSessions[dialogId]?.setVideoRecording(enable, path)
    }

    /**
     * Отправляем событие на удаленный ПК о нажатии на клавишу
     * @param dialogId id сессии
     * @param usbKeyCode USB код клавиши
     * @param flags - информация о нажатой клавише
     */
    fun sendKeyEvent(dialogId: String, usbKeyCode: Int, flags: Int) {
        rdaAspiaSessions[dialogId]?.sendKeyEvent(usbKeyCode, flags)
    }

    /**
     * Отправляем событие на нажатие удаленному ПК клавиш
     * @param dialogId id сессии
     * @param keys информация о нажатии клавиш
     */
    fun sendHotkeyEvent(dialogId: String, keys: Array<Int>) {
        rdaAspiaSessions[dialogId]?.sendHotkeyEvent(keys)
    }

    /**
     * Отправляет на удаленный ПК команду управления питанием
     * @param dialogId id сессии
     * @param powerControl что нужно сделать с ПК
     */
    fun sendPowerControl(dialogId: String, powerControl: PowerControl) {
        rdaAspiaSessions[dialogId]?.sendPowerControl(powerControl)
    }

    /**
     * Отправляем событие на удаленный ПК с информацией о нажатии на мышь
     * @param dialogId id сессии
     * @param mask информация о нажатой клавише
     * @param x координата по горизонтали
     * @param y координата по вертикали
     */
    fun sendMouseEvent(dialogId: String, mask: Int, x: Int, y: Int) {
        rdaAspiaSessions[dialogId]?.sendMouseEvent(mask, x, y)
    }

    /**
     * Устанавливает информацию о текущей отображаемой пользователю области экрана удаленного ПК
     * @param dialogId id сессии
     * @param screen информация о текущей отображаемой пользователю области экрана удаленного ПК
     */
    fun setCurrentScreen(dialogId: String, screen: Screen) {
        rdaAspiaSessions[dialogId]?.setCurrentScreen(screen)
    }

    /**
     * Отправляет информацию о размерах текущей отображаемой пользователю области экрана удаленного ПК
     * @param dialogId id сессии
     * @param width ширина
     * @param height высота
     */
    fun setPreferredSize(dialogId: String, width: Int, height: Int) {
        rdaAspiaSessions[dialogId]?.setPreferredSize(width, height)
    }

    /**
     * Блокирует или разблокирует ввод на удаленном ПК
     * @param dialogId id сессии
     * @param blocked заблокировано
     */
    fun sendInputStateEvent(dialogId: String, blocked: Boolean) {
        rdaAspiaSessions[dialogId]?.sendInputStateEvent(blocked)
    }

    /**
     * Удаляет компонент управления удаленным ПК
     * @param dialogId id сессии
     */
    fun removeSession(dialogId: String) {
        // Only drops the cached session. Releasing the native session is a separate step through
        // disposeNative.
        rdaAspiaSessions.remove(dialogId)
        LogUtils.debug(TAG, "Session $dialogId has been removed")
    }

    /**
     * Освобождает нативную сессию
     */
    fun disposeNative(sessionId: String) {
        LogUtils.debug(TAG, "Disposing native sessions")
        factory?.disposeSession(sessionId)

        if (rdaAspiaSessions.size == 0) {
            LogUtils.debug(TAG, "Disposing native session factory")
        }
    }

    /**
     * Блокировочка для подключения к хосту
     */
    private val aspiaRemoteMutex = Mutex()
    /**
     * Вызывается, когда хост готов к подключения
     * @param hostSessionMode процесс или сервис
     */
    suspend fun hostIsReady(hostSessionMode: HostSessionMode) {
        // Serializes calls so that only one RDHostSession is created and only one connect request
        // is issued at a time.
        aspiaRemoteMutex.withLock {
            if (rdaAspiaHostSession == null) {
                LogUtils.info(TAG, "Creating host session...")
                rdaAspiaHostSession = RDHostSession()
            }
            // The sendSessionObserver flag stops a second connectToHost while one request is still
            // waiting for onIpcState. The mode is stored before connecting, so the version
            // callback and rdaVersion see it.
            if (hostSessionObserver.ipcState != IpcState.CONNECTED && !sendSessionObserver) {
                sendSessionObserver = true
                currentHostSessionMode = hostSessionMode
                rdaAspiaHostSession?.connectToHost(hostSessionMode, hostSessionObserver)
            }
        }
    }

    /**
     * Callback на изменение состояния подключения к серверу Аспии (подключение к серверу выполнено или разорвано)
     */
    var serverConnectionState: ((sessionId: String, state: ConnectionState, error: NetworkError) -> Unit)? = null
    /**
     * Текущий режим сессии хоста
     */
    private var currentHostSessionMode: HostSessionMode? = null
    /**
     * Callback с событиями отображения состояния сессии хоста
     */
    private val hostSessionObserver = object : HostSessionObserver {
        /**
         * IPC состояние (состояние подключения к библиотеке для взаимодействия с Аспией
         */
        var ipcState = IpcState.NOT_CONNECTED
        /**
         * IPC состояние
         * @param state
         */
        override fun onIpcState(state: IpcState) {
            LogUtils.info(TAG, "Host IPC state: $state")
            // Only CONNECTED and NOT_AVAILABLE are kept; every other reported state is stored as
            // NOT_CONNECTED. This lets hostIsReady issue a new connectToHost later.
            ipcState = state
            // Clears the pending flag set in hostIsReady, so a later hostIsReady call may connect
            // again.
            sendSessionObserver = false
            if (ipcState != IpcState.CONNECTED && ipcState != IpcState.NOT_AVAILABLE)
                ipcState = IpcState.NOT_CONNECTED
        }

        /**
         * Получение версии Аспии
         * @param major глобальная версия
         * @param minor локальная версия
         * @param patch минорная версия
         * @param revision ревизия
         */
        override fun onHostAgentVersion(major: Int, minor: Int, patch: Int, revision: Int) {
            val version = "$major.$minor.$patch.$revision"
            LogUtils.info(TAG, "Host version: $version")
            aspiaHostProcess.sendHostVersion(version, currentHostSessionMode)

            // In PROCESS mode the version is only reported, and a mismatch does not trigger a
            // restart.
            if (currentHostSessionMode == HostSessionMode.PROCESS)
                return

            if (!equalsMajorVersion(context.rdaActualVersion, version)) {
                if ((ipcState != IpcState.CONNECTED) || (currentHostSessionMode == HostSessionMode.PROCESS))
                    return
                // In service mode, while IPC is connected, a major version mismatch disconnects
                // from the host and restarts the host process.
                rdaAspiaHostSession?.disconnectFromHost()
                aspiaHostProcess.start("", aspiaWinService.rdaServiceRunning(RemoteAccessType.ASPIA))
            }
        }

        /**
         * Получение информации о состовлении подключения
         * @param sessionId id сессии
         * @param state состояние подключения
         * @param error информация об ошибке подключения
         */
        override fun onSessionConnectionState(sessionId: String, state: ConnectionState, error: NetworkError) {
            LogUtils.info(TAG, "id: $sessionId, state $state, error $error")
            // Connection state changes are dropped when no serverConnectionState callback is set.
            serverConnectionState?.invoke(sessionId, state, error)
        }

        /**
         * Вызывается, когда к хосту подключается пользователь
         * @param sessionId
         */
        override fun onClientConnect(sessionId: String) {
            LogUtils.info(TAG, "Client connected session $sessionId")
        }

        /**
         * Вызывается, когда от хоста отключается пользователь
         * @param sessionId
         */
        override fun onClientDisconnect(sessionId: String) {
            LogUtils.info(TAG, "Client disconnected session $sessionId")
        }

        override fun onClientVideoRecording(sessionId: String, enabled: Boolean) {
            LogUtils.info(TAG, "Client session $sessionId started session recording")
        }
    }

    /**
     * Версия хоста RDA для текущего режима сессии хоста
     */
    val rdaVersion: String
        get() = aspiaHostProcess.getRdaVersion(currentHostSessionMode)


    /**
     * Пробует изменить состояние windows сервиса
     * @param rdaServiceAction необходимое действие с сервисом
     * @return получилось или нет
     *
     * @see changeServiceState
     */
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        // When the pipe is connected, the request goes through the pipe and true only means it was
        // sent. The real outcome arrives later on changeStateChannel and is read by
        // changeServiceState. Without the pipe, the service is changed directly and its result is
        // returned.
        if (namedPipeService.namedPipeState == PipeWorkingStep.PIPE_CONNECTED) {
            aspiaWinService.setRdaServiceAction(rdaServiceAction)
            namedPipeService.attemptToChangeServiceState(rdaServiceAction, changeStateChannel)
            return true
        }
        return aspiaWinService.attemptToChangeServiceState(rdaServiceAction)
    }

    /**
     * Добавляет расширение RECORD в команду запуска X-сервера в настройках fly-dm.
     * @return вывод ошибок процесса или null, если ОС не Linux
     */
    fun installRecordExtension(): String? {
        // Не Linux - возвращаем null
        if (context.os != OSContext.OS.LINUX)
            // Only Linux is handled; on any other OS nothing is run.
            return null

        /* Строка, в которой будет описана ошибка */
        val errorOutput = StringBuilder()
        // pkexec runs sed with elevated rights, editing the file in place. The "!" skips ServerCmd
        // lines that already match the RECORD pattern. "&" reinserts the whole matched line, so
        // "ServerCmd=/usr/bin/X" becomes "ServerCmd=/usr/bin/X +extension RECORD".
        ProcessBuilder(
            "pkexec", "sed", "-i",
            "/^ServerCmd=.*\\+extension RECORD/! s|^ServerCmd=.*|& +extension RECORD|",
            "/etc/X11/fly-dm/fly-dmrc"
        ).start().let { process ->
            /* Получаем поток чтения ошибки */
            BufferedReader(InputStreamReader(process.errorStream)).use { errorReader ->
                var line = errorReader.readLine()
                while (line != null) {
                    /* Получаем содержимое строки ошибки */
                    errorOutput.append("${line}\n")
                    line = errorReader.readLine()
                }
            }

            /* Ждём завершения процесса */
            process.waitFor()
        }

        /* Возвращаем вывод ошибок процесса */
        return errorOutput.toString()
    }

    /**
     * Если пайп канал не подключен, то меняем состояние сервиса напрямую
     * Нет - получаем информацию из пайпа
     */
    suspend fun changeServiceState(): Boolean {
        if (namedPipeService.namedPipeState != PipeWorkingStep.PIPE_CONNECTED)
            return aspiaWinService.changeServiceState()
        // Suspends until the named pipe service sends a result on the unbuffered
        // changeStateChannel, so call this only after attemptToChangeServiceState took the pipe
        // branch. The sender also waits until this receive happens. Once a value arrives, the
        // service action is reset to NORMAL.
        return changeStateChannel.receive().also {
            aspiaWinService.setRdaServiceAction(RdaServiceAction.NORMAL)
        }
    }

    /**
     * Запущен ли сервис аспии
     */
    fun rdaServiceRunning(): Boolean {
        return aspiaWinService.rdaServiceRunning(RemoteAccessType.ASPIA)
    }

    /**
     * Created once with the application context when this object is constructed.
     */
    private val integrityChecker = IntegrityChecker(context)

    /**
     * Проверяет наличие библиотек аспии
     */
    private fun checkRdaLibs(): Boolean {
        return integrityChecker.checkRdaLibs()
    }

    /**
     * Проверяет наличие исполняемых файлов аспии
     */
    private fun checkRdaExecs(): Boolean {
        return integrityChecker.checkRdaExecs()
    }

    fun checkComponentsExist(): Boolean {
        // Short-circuits, so executables are not checked when the libraries are missing.
        return checkRdaLibs() && checkRdaExecs()
    }

    /**
     * Существует ли windows-сервис удаленного доступа
     */
    fun rdaServiceExist(): Boolean {
        return aspiaWinService.rdaServiceExist(RemoteAccessType.ASPIA)
    }

    /**
     * Получаем действие на сервисе RDA
     */
    fun getRdaServiceAction(): RdaServiceAction {
        return aspiaWinService.rdaServiceAction
    }

    fun createFileManager(dialogId: String, listener: RdaSessionConnectionStateListener) : RDFileManager ?{
        return rdaAspiaSessions[dialogId]?.createFileManager(listener)
    }

    fun destroyFileManager(dialogId: String) {
        rdaAspiaSessions[dialogId]?.destroyFileManager()
    }

    fun requestStatisticsAndStop(dialogId: String, callback: RdaSessionStatisticsCallback) {
        rdaAspiaSessions[dialogId]?.requestStatisticsAndStop(callback)
    }
}
