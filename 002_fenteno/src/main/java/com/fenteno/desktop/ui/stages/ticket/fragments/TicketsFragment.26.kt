package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.stages.models.IWindowDimension
import com.fenteno.desktop.base.ui.stages.models.WindowListWidth
import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import com.fenteno.desktop.base.ui.stages.models.WindowSize
import com.fenteno.desktop.base.ui.stages.models.WindowState
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.geometry.Point2D
import javafx.geometry.Rectangle2D
import javafx.stage.Screen
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    IUploadFileSupport,
    IRequiredTicketFieldsListener,
    EditTicketModel.IChangesListener,
    XmppTicketsEventListener,
    XmppConnectionStateListener,
    XmppFilesTicketEventListener,
    TicketFileProgressListener {

    private var scaleX: Double = 0.0
    private var screensListener: ListChangeListener<Screen>? = null

    private var firstRun = false

    internal lateinit var ticketsWindow: TicketStage
    internal var ticketData: TicketDataModel? = null
    private var currentUser: AgentEntity? = null

    private lateinit var ticketDataAction: TicketDataAction
    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>

    private lateinit var windowSizeWriterFlow: MutableSharedFlow<WindowSize>
    private lateinit var windowPositionWriterFlow: MutableSharedFlow<WindowPosition>
    private lateinit var windowStateWriterFlow: MutableSharedFlow<WindowState>
    private lateinit var dividerPositionWriterFlow: MutableSharedFlow<WindowListWidth>

    private lateinit var screenDevices: ObservableList<Screen>
    private lateinit var currentScreen: Screen

    fun checkCanSaveAsFile(fileId: String): Boolean {
        val currentFileModel = ticketFilesItems.firstOrNull { it.fileId == fileId }
        val isFileLoaded = currentFileModel?.fileProcessStatus == FileProcessStatus.LOADED
        // A file with an unknown fileId can be saved only while connected.
        return isFileLoaded || xmppInteractor.isConnected()
    }

    /**
     * Проверяет является ли тикет доступным только для просмота
     */
    fun checkTicketInViewMode() =
        ticketData?.let { !it.isCompleted && isCurrentUserInitiator() } == true || ticketDataAction == TicketDataAction.VIEW

    /**
     * Возвращает информацию является ли пользователь инициатором или нет
     */
    fun isCurrentUserInitiator() =
        currentUser?.id?.let { ticketData?.initiator?.id == it } ?: false

    /**
     * Возвращает текущий выбранный статус
     */
    fun getSelectedStatus() =
        ticketData?.getSelectedStatus()

    /**
     * Сохраняет позицию разделителя
     */
    fun saveDividerPosition(dividerPosition: Double) = launch(bgDispatcher) {
        dividerPositionWriterFlow.emit(WindowListWidth(dividerPosition))
    }

    /**
     * Событие связанное с изменением размера или позиции окна
     */
    fun onStageDimensionChange(size: IWindowDimension) {
        // The result of tryEmit is ignored, so a value that cannot be emitted without suspending
        // is dropped.
        when (size) {
            is WindowSize -> windowSizeWriterFlow.tryEmit(size)
            is WindowPosition -> windowPositionWriterFlow.tryEmit(size)
            is WindowState -> windowStateWriterFlow.tryEmit(size)
        }
    }

    fun restorePosition() {
        val prefs = preferenceInteractor.getUserApplicationPreferences()

        var inAvailableScreen = false

        screenDevices.addListener(screensListener)
        // A negative Y on a maximized window is treated as 0 for the screen lookup only.
        val ticketPosY = if (prefs.ticketStageIsMaximized && prefs.ticketStagePosY < 0)
            .0 else prefs.ticketStagePosY

        val d = screenDevices.map { it.bounds }.firstOrNull {
            it.contains(Point2D(prefs.ticketStagePosX, ticketPosY))
        }
        if (d != null) {
            ticketsWindow.apply {
                x = prefs.ticketStagePosX
                y = prefs.ticketStagePosY
            }
            inAvailableScreen = true
        }
        if (!inAvailableScreen) {
            ticketsWindow.centerOnScreen()
        }
    }

    fun restoreSize() {
        val prefs = preferenceInteractor.getUserApplicationPreferences()

        ticketsWindow.apply {
            isMaximized = prefs.ticketStageIsMaximized
            isFullScreen = prefs.ticketStageIsFullScreen
            // A width or height of 0 means no size was saved, so the size comes from the scene.
            if (prefs.ticketStageWidth == 0.0 || prefs.ticketStageHeight == 0.0) {
                sizeToScene()
            } else {
                width = prefs.ticketStageWidth
                height = prefs.ticketStageHeight
            }
            // The minimums are cleared here; defaultMinSize sets them again from the screen.
            minWidth = 0.0
            minHeight = 0.0
        }

    }

    /**
     * Фиксирует минимальные размеры окна с учетом DPI
     * @param needCorrectPosition - Корректировать ли позицию окна
     */
    override fun setWindowMinSize(needCorrectPosition: Boolean) {
        val prefs = preferenceInteractor.getUserApplicationPreferences()

        val localRootBounds = rootView!!.boundsInLocal

        if (needCorrectPosition) {
            // Наиболее предпочтительный экран: тот, где заданная область окна имеет наибольшую площадь пересечения с bounds экрана
            val windowRect = javafx.geometry.Rectangle2D(
                prefs.ticketStagePosX,
                prefs.ticketStagePosY,
                prefs.ticketStageWidth,
                prefs.ticketStageHeight
            )

            // Picks the screen that holds the largest part of the saved window; on a tie the first
            // screen wins. With no overlap, including a saved width or height of 0, the primary
            // screen is used.
            val chosenScreen =
                screenDevices
                    .map { s ->
                        val b = s.bounds
                        val overlap =
                            intersectWindow(b, windowRect)
                                ?.let { ir -> ir.width * ir.height } ?: 0.0
                        s to overlap
                    }
                    .maxByOrNull { it.second }
                    ?.takeIf { it.second > 0 }
                    ?.first ?: Screen.getPrimary()

            val bounds = chosenScreen.visualBounds

            // Must run before the clamping below: it caps minWidth and minHeight to these visual
            // bounds, so every coerceIn range stays non-empty and cannot throw.
            defaultMinSize(chosenScreen)

            if (!prefs.ticketStageIsMaximized && !prefs.ticketStageIsFullScreen) {
                // -1.0 in either coordinate means no position was saved.
                val isNoPositionSaved = prefs.ticketStagePosX == -1.0 || prefs.ticketStagePosY == -1.0

                if (!isNoPositionSaved) {
                    val correctWidth = prefs.ticketStageWidth.coerceIn(ticketsWindow.minWidth, bounds.width)
                    val correctHeight = prefs.ticketStageHeight.coerceIn(ticketsWindow.minHeight, bounds.height)

                    // Keeps the whole window on the screen. With bounds 0..1920, width 1000 and
                    // saved x 1500, x becomes 920.
                    val correctPosX = prefs.ticketStagePosX.coerceIn(bounds.minX, bounds.maxX - correctWidth)
                    val correctPosY = prefs.ticketStagePosY.coerceIn(bounds.minY, bounds.maxY - correctHeight)

                    ticketsWindow.let {
                        it.x = correctPosX
                        it.y = correctPosY
                        it.width = correctWidth
                        it.height = correctHeight
                    }
                } else {
                    ticketsWindow.let {
                        // Centers a window of minimum size in the visual bounds of the chosen
                        // screen.
                        it.x = bounds.minX + (bounds.width - it.minWidth) / 2
                        it.y = bounds.minY + (bounds.height - it.minHeight) / 2
                        it.width = it.minWidth
                        it.height = it.minHeight
                    }
                }
            }
        } else {
            defaultMinSize(Screen.getPrimary())
            if (!prefs.ticketStageIsMaximized) {
                ticketsWindow.let {
                    // Centers using the root view size on the primary screen bounds: a width of
                    // 1920 and a root of 1000 give x = 460.
                    Screen.getPrimary().bounds.let { bounds ->
                        it.x = bounds.width / 2 - (localRootBounds.width / 2)
                        it.y = bounds.height / 2 - (localRootBounds.height / 2)
                    }
                }
            }
        }

        firstRun = false
    }

    private fun intersectWindow(boundsA: Rectangle2D, boundsB: Rectangle2D): Rectangle2D? {
        val ix = max(boundsA.minX, boundsB.minX)
        val iy = max(boundsA.minY, boundsB.minY)
        val exX = min(boundsA.maxX, boundsB.maxX)
        val ex = min(boundsA.maxY, boundsB.maxY)
        val w = exX - ix
        val h = ex - iy
        // Returns null when the rectangles only touch or do not overlap. For example, screen
        // (0,0,1920,1080) and window (1800,100,400,300) overlap on x 1800..1920 and y 100..400,
        // giving (1800,100,120,300).
        return if (w > 0 && h > 0) Rectangle2D(ix, iy, w, h) else null
    }

    private fun defaultMinSize(screen: Screen? = null) {
        val localRootBounds = rootView!!.boundsInLocal
        val localRootTopLeft = Point2D(localRootBounds.minX, localRootBounds.minY)
        val screenRootTopLeft = rootView!!.localToScreen(localRootTopLeft)


        // Window frame size, taken as the offset of the root's screen position from the window
        // origin, with at least 8 on x and 20 on y. It is added on both sides, so with
        // MIN_STAGE_SIZE.first of 600 and padding 8 the minimum width is 616.
        val xWindowPadding = ((screenRootTopLeft.x) - ticketsWindow.x).coerceAtLeast(8.0)
        val yWindowPadding = (screenRootTopLeft.y - ticketsWindow.y).coerceAtLeast(20.0) // 20 - TODO Вынести изменение под расчет что бы под разные OS работала

        val minWidth = TicketStage.MIN_STAGE_SIZE.first + 2 * xWindowPadding
        val minHeight = TicketStage.MIN_STAGE_SIZE.second + 2 * yWindowPadding

        // currentScreen must already be set before the first call, because it is read here.
        val oldScreen = currentScreen

        // Without a screen, the last screen whose outputScaleX equals scaleX is used. If none
        // matches, the previous screen stays.
        if (screen == null) {
            screenDevices.forEach {
                if (it.outputScaleX == scaleX) {
                    currentScreen = it
                }
            }
        } else {
            currentScreen = screen
        }

        val maxHeight = currentScreen.visualBounds.height
        val maxWidth = currentScreen.visualBounds.width

        ticketsWindow.minWidth = minWidth.coerceAtMost(maxWidth)
        ticketsWindow.minHeight = minHeight.coerceAtMost(maxHeight)

        //если множитель приближения меньше предыдущего то лучше задавать макс размер
        if (currentScreen.outputScaleX < oldScreen.outputScaleX) {
            ticketsWindow.maxHeight = maxHeight
            ticketsWindow.maxWidth = maxWidth
        } else {
            ticketsWindow.maxHeight = Double.MAX_VALUE
            ticketsWindow.maxWidth = Double.MAX_VALUE
        }

        controller.setSplitPanePartWidth(ticketsWindow.minWidth)
    }

    fun getFileList(): ObservableList<TicketFileModel> {
        // Returns a new sorted view that follows changes to ticketFilesItems and uses the natural
        // order of TicketFileModel.
        return ticketFilesItems.sorted()
    }

}
