package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.IWindowDimension
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.ui.utils.WindowState

import javafx.application.Platform
import javafx.geometry.Point2D
import javafx.geometry.Rectangle2D
import javafx.stage.Screen

import kotlin.math.abs
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Base class for fragments that save and restore the main stage size, position and maximized state
 */
abstract class SavableWindowBaseFragment<TController : BaseController<*>>(
    private val context: IApplicationContext,
    protected val mainWindow: BaseStage<*>
) : BaseFragment<TController>() {
    companion object {
        const val TAG = "SavableWindowBaseFragment"

        /** Ширина рамки окна между рутом JavaFX интерфейса и границей окна системы */
        const val MIN_X_WINDOWS_PADDING = 8.0

        /** Высота рамки окна между рутом JavaFX интерфейса и границей окна системы (с учетом элементов управления maximize, close и т.д.) */
        const val MIN_Y_WINDOWS_PADDING = 20.0
    }

    /** Default main stage width used for window placement and min size calculations */
    protected open val defaultStageWidth = 0.0

    /** Default main stage height used for window placement and min size calculations */
    protected open val defaultStageHeight = 0.0
    // Minimum coordinates over all screen devices
    internal var minCoordinateScreenDevicesX = 0.0
    internal var minCoordinateScreenDevicesY = 0.0
    private val screenDevices = Screen.getScreens()

    /** Current screen hosting the main window */
    private var currentScreen = Screen.getPrimary()

    /** Sets up divider position */
    abstract fun setupDividerPosition()

    /** Немедленное сохранение размера основного окна в конфигурацию приложения */
    abstract fun saveApplicationSize(width: Double, height: Double)

    /** Немедленное сохранение позиции основного окна в конфигурацию приложения */
    abstract fun saveApplicationPosition(posX: Double, posY: Double)

    /** Немедленное сохранение maximized/fullscreen состояния основного окна в конфигурацию приложения */
    abstract fun saveApplicationMaximized(isMaximized: Boolean, isFullscreen: Boolean)

    /** Извлечение сохраненной в конфигурацию приложения позиции основного окна */
    abstract fun getApplicationPosition(): Point2D

    /** Извлечение сохраненного в конфигурацию приложения размера основного окна */
    abstract fun getApplicationSize(): Pair<Double, Double>

    /**
     * Извлечение сохраненного в конфигурацию приложения maximized/fullscreen состояния основного окна.
     * Возвращает структуру Pair, где first является maximized, second является fullscreen
     */
    abstract fun getApplicationMaximized(): Pair<Boolean, Boolean>

    /** Sets up side info open state */
    abstract fun setupSideInfoOpen()

    /** Debounced saving of the main window size. */
    private val windowSizeWriter: SendChannel<WindowSize> = actor(Dispatchers.Main) {
        // Debounce keeps only the last value of a 300 ms quiet period, so a resize drag saves once
        // after it stops rather than on every intermediate event.
        channel.consumeAsFlow().debounce(300L)
            // Save only reasonable values for window size (width >= stage min width, height >= stage min height).
            .filter { it.w >= mainWindow.minWidth && it.h >= mainWindow.minHeight }
            .collect { newWindowDimension ->
                launch(bgSingleDispatcher) {
                    // Save only non-fullscreen non-maximized size
                    if (!mainWindow.isMaximized && !mainWindow.isFullScreen) {
                        // The saved size is read from the window itself, not from the actor input,
                        // which only gates the save through the filter above; values below the
                        // current minimum are raised to it.
                        val width = if (mainWindow.width < mainWindow.minWidth) {
                            mainWindow.minWidth
                        } else {
                            mainWindow.width
                        }
                        val height = if (mainWindow.height < mainWindow.minHeight) {
                            mainWindow.minHeight
                        } else {
                            mainWindow.height
                        }
                        saveApplicationSize(width, height)
                        logService.debug(TAG, "Saved window size: $width x $height (from actor input: ${newWindowDimension.w}, ${newWindowDimension.h})")
                    }
                }
            }
    }

    /** Debounced saving of the main window position. */
    private val windowPositionWriter: SendChannel<WindowPosition> = actor(Dispatchers.Main) {
        // The 5000-unit margin below the smallest screen origin lets slightly off-screen positions
        // through while dropping values far away from every screen.
        channel.consumeAsFlow().debounce(300L)
            // Skip positions far outside of all screen devices.
            .filter {
                it.x > minCoordinateScreenDevicesX - 5000 &&
                    it.y > minCoordinateScreenDevicesY - 5000
            }
            .collect {
                launch(bgSingleDispatcher) {
                    // Save only window position with non-fullscreen/non-maximized state.
                    if (!mainWindow.isMaximized && !mainWindow.isFullScreen) {
                        // The window's current coordinates are stored rather than the debounced
                        // event values.
                        saveApplicationPosition(mainWindow.x, mainWindow.y)
                        logService.debug(TAG, "Stage position change and now is ${mainWindow.x}, ${mainWindow.y}")
                    }
                }
            }
    }

    /** Debounced saving of the main window maximized/fullscreen state. */
    @ObsoleteCoroutinesApi
    private val windowStateWriter: SendChannel<WindowState> = actor(Dispatchers.Main) {
        // Unlike size and position, state changes are saved unfiltered, including both flags
        // together.
        channel.consumeAsFlow().debounce(300L).collect { newWindowDimension ->
            launch(bgSingleDispatcher) {
                saveApplicationMaximized(
                    newWindowDimension.isMaximized,
                    newWindowDimension.isFullscreen
                )
                logService.debug(
                    TAG,
                    "Stage maximized state change and now is ${newWindowDimension.isMaximized}, ${newWindowDimension.isFullscreen}"
                )
            }
        }
    }

    /**
     * This must run after screenDevices is initialised above, because initialisers and init blocks
     * execute in declaration order.
     */
    init {
        this.findMinCoordinates()
    }

    override fun onStageDimensionChange(size: IWindowDimension) {
        if (size is WindowSize) {
            // Resize event
            windowSizeWriter.trySend(size).isSuccess
        } else if (size is WindowPosition) {
            // Reposition event
            windowPositionWriter.trySend(size).isSuccess
        } else if (size is WindowState) {
            // Maximized state event (fullscreen or maximized).
            windowStateWriter.trySend(size).isSuccess
        }
    }

    /**
     * Restores saved window size and position on the best fitting screen.
     */
    private fun setPositionAndSizeWindows() {
        val positionPoint = getApplicationPosition()
        val (width, height) = getApplicationSize()

        if (!mainWindow.isFullScreen && !mainWindow.isMaximized) {
            mainWindow.isMaximized = false
            val targetScreen = findBestScreenForWindow(positionPoint, width, height)
            val screenBounds = targetScreen.visualBounds

            // Calculate window dimensions on target screen
            val windowWidth = if (width > 0) width else mainWindow.minWidth
            val windowHeight = if (height > 0) height else mainWindow.minHeight

            // Ensure window size fits within target screen
            val finalWidth = windowWidth.coerceIn(mainWindow.minWidth, screenBounds.width)
            val finalHeight = windowHeight.coerceIn(mainWindow.minHeight, screenBounds.height)

            mainWindow.width = finalWidth
            mainWindow.height = finalHeight

            // A coordinate of -1.0 on either axis means no position was saved.
            if (positionPoint.x != -1.0 && positionPoint.y != -1.0) {
                // Ensure window position is within screen bounds
                var correctedX = positionPoint.x.coerceIn(screenBounds.minX, screenBounds.maxX - finalWidth)
                var correctedY = positionPoint.y.coerceIn(screenBounds.minY, screenBounds.maxY - finalHeight)

                // If window is close to the edge of screen, snap it to the edge
                if (abs(correctedX - screenBounds.minX) < 10) correctedX = screenBounds.minX
                if (abs(correctedX + finalWidth - screenBounds.maxX) < 10) correctedX = screenBounds.maxX - finalWidth
                if (abs(correctedY - screenBounds.minY) < 10) correctedY = screenBounds.minY
                if (abs(correctedY + finalHeight - screenBounds.maxY) < 10) correctedY = screenBounds.maxY - finalHeight

                mainWindow.x = correctedX
                mainWindow.y = correctedY
            } else {
                // If no position is set, center window on target screen
                mainWindow.centerOnScreen()
            }

            // Divider and side info are set up only when the window is neither fullscreen nor
            // maximized.
            setupDividerPosition()
            setupSideInfoOpen()
        } else {
            // In fullscreen or maximized mode, center on screen
            mainWindow.centerOnScreen()
        }
    }

    /**
     * Applies the default minimum size for the best fitting screen and, if requested,
     * fits the saved window size and position into that screen.
     */
    override fun setWindowMinSize(needCorrectPosition: Boolean) {
        val positionPoint = getApplicationPosition()
        val (maximized, isFullscreen) = getApplicationMaximized()
        val (width, height) = getApplicationSize()

        if (needCorrectPosition) {
            // Find target screen and appropriate min size for it
            val targetScreen = findBestScreenForWindow(positionPoint, width, height)
            val bounds = targetScreen.visualBounds

            // Set default minimum size for target screen
            defaultMinSize(targetScreen)

            // Only reposition if neither maximized nor fullscreen
            if (!maximized && !isFullscreen) {
                if (positionPoint.x != -1.0 && positionPoint.y != -1.0) {
                    // Calculate initial size on target screen
                    val minWidth = mainWindow.minWidth
                    val minHeight = mainWindow.minHeight
                    val correctedWidth = width.coerceIn(minWidth, bounds.width)
                    val correctedHeight = height.coerceIn(minHeight, bounds.height)

                    // Position window on target screen
                    val correctedX = positionPoint.x.coerceIn(bounds.minX, bounds.maxX - correctedWidth)
                    val correctedY = positionPoint.y.coerceIn(bounds.minY, bounds.maxY - correctedHeight)

                    mainWindow.x = correctedX
                    mainWindow.y = correctedY

                    mainWindow.width = correctedWidth
                    mainWindow.height = correctedHeight
                } else {
                    // Center on target screen if no position is saved
                    mainWindow.x = bounds.minX + (bounds.width - mainWindow.minWidth) / 2
                    mainWindow.y = bounds.minY + (bounds.height - mainWindow.minHeight) / 2
                    mainWindow.width = mainWindow.minWidth
                    mainWindow.height = mainWindow.minHeight
                }
            }
        }
        // These run even when needCorrectPosition is false.
        setupDividerPosition()
        setupSideInfoOpen()
    }

    /**
     * Calculates intersection between two rectangles.
     * Returns the intersection rectangle if it exists, null otherwise.
     */
    private fun intersectWindow(bounds1: Rectangle2D, bounds2: Rectangle2D): Rectangle2D? {
        val left = maxOf(bounds1.minX, bounds2.minX)
        val top = maxOf(bounds1.minY, bounds2.minY)
        val right = minOf(bounds1.maxX, bounds2.maxX)
        val bottom = minOf(bounds1.maxY, bounds2.maxY)

        val width = right - left
        val height = bottom - top

        // Rectangles that only touch along an edge give zero width or height and count as not
        // intersecting.
        return if (width > 0 && height > 0) {
            Rectangle2D(left, top, width, height)
        } else {
            null
        }
    }

    /**
     * Finds the best screen for the window based on its position and size.
     * If window is partially visible on multiple screens, chooses the one with larger visible area.
     * If window is not visible on any screen, chooses the screen closest to window's center.
     */
    private fun findBestScreenForWindow(positionPoint: Point2D, width: Double, height: Double): Screen {
        if (positionPoint.x == -1.0 || positionPoint.y == -1.0) {
            return Screen.getPrimary()
        }

        // Calculate window bounds
        val windowWidth = if (width > 0) width else mainWindow.minWidth.coerceAtLeast(defaultStageWidth)
        // Without a saved size, the larger of the stage minimum and the default size is used to
        // estimate the window's extent.
        val windowHeight = if (height > 0) height else mainWindow.minHeight.coerceAtLeast(defaultStageHeight)
        val windowRect = Rectangle2D(positionPoint.x, positionPoint.y, windowWidth, windowHeight)

        // First try to find screen with largest visible area
        val maxVisibleArea = screenDevices
            .map { screen ->
                val screenBounds = screen.bounds
                // Visibility uses full screen bounds, while the closest-screen fallback below uses
                // visual bounds.
                val visibleRect = intersectWindow(screenBounds, windowRect)
                val visibleArea = visibleRect?.let { it.width * it.height } ?: 0.0
                screen to visibleArea
            }
            .maxByOrNull { it.second }

        // If window has any visible area, return that screen
        if (maxVisibleArea != null && maxVisibleArea.second > 0) {
            // maxByOrNull returns null only when there are no screens; an area of zero means no
            // overlap anywhere.
            return maxVisibleArea.first
        }

        // If window is not visible on any screen, find closest screen by center point
        val windowCenterX = windowRect.minX + windowRect.width / 2
        val windowCenterY = windowRect.minY + windowRect.height / 2

        // Squared distance orders screens the same as true distance without needing a square root.
        // The primary screen is used if the list is empty.
        return screenDevices.minByOrNull { screen ->
            val bounds = screen.visualBounds
            val centerX = bounds.minX + bounds.width / 2
            val centerY = bounds.minY + bounds.height / 2
            val dx = windowCenterX - centerX
            val dy = windowCenterY - centerY
            dx * dx + dy * dy
        }
            ?: Screen.getPrimary()
    }

    /**
     * Set default min windows size using default scene.
     */
    override fun defaultMinSize(screen: Screen?) {
        try {
            // A null root view or any later failure is caught below; it is only logged, and limits
            // set before the failure stay applied.
            val root = rootView!!

            val localRootBounds = root.boundsInLocal

            // Get top left bounds in local coordinates
            val localRootTopLeft = Point2D(localRootBounds.minX, localRootBounds.minY)

            // Get top left bounds in screen coordinates
            val screenRootTopLeft = root.localToScreen(localRootTopLeft)

            var xWindowPadding = (screenRootTopLeft.x - mainWindow.x).coerceAtLeast(MIN_X_WINDOWS_PADDING)
            var yWindowPadding = (screenRootTopLeft.y - mainWindow.y).coerceAtLeast(MIN_Y_WINDOWS_PADDING)

            // Fall back to the minimum paddings if they can't be calculated.
            if (xWindowPadding.isNaN()) xWindowPadding = MIN_X_WINDOWS_PADDING

            // coerceAtLeast returns NaN unchanged, so NaN must be checked after it.
            if (yWindowPadding.isNaN()) yWindowPadding = MIN_Y_WINDOWS_PADDING

            val oldCurrentScreen = this.currentScreen

            if (screen == null) {
                // The last screen whose output scale matches is chosen; if none matches, the
                // previous screen is kept.
                for (screen in screenDevices) {
                    if (screen.outputScaleX == mainWindow.scaleX) {
                        currentScreen = screen
                    }
                }
            } else {
                currentScreen = screen
            }

            val maxHeight = this.currentScreen.visualBounds.height
            val maxWidth = this.currentScreen.visualBounds.width

            // Limits are cleared first so the new minimum and maximum are applied from a neutral
            // state, not against the previous screen's values.
            mainWindow.minWidth = 0.0
            mainWindow.minHeight = 0.0
            mainWindow.maxWidth = Double.MAX_VALUE
            mainWindow.maxHeight = Double.MAX_VALUE

            // Padding is added on both sides, e.g. default width 1000 with padding 8 gives 1016,
            // capped at the screen width below.
            val windowMinWidth = defaultStageWidth + 2 * xWindowPadding
            val windowMinHeight = defaultStageHeight + 2 * yWindowPadding

            mainWindow.minWidth = minOf(windowMinWidth, maxWidth)
            mainWindow.minHeight = minOf(windowMinHeight, maxHeight)

            // The maximum is limited to the screen only when moving to a screen with a smaller
            // output scale; otherwise it stays unlimited.
            if (this.currentScreen.outputScaleX < oldCurrentScreen.outputScaleX) {
                mainWindow.maxHeight = maxHeight
                mainWindow.maxWidth = maxWidth
            } else {
                mainWindow.maxHeight = Double.MAX_VALUE
                mainWindow.maxWidth = Double.MAX_VALUE
            }
        } catch (e: Exception) {
            logService.debug(TAG, "Can't create default min size for screen $screen")
        }
    }

    override fun setPositionAndSize() {
        setPositionAndSizeWindows()
    }

    override fun restoreMaximizedAndFullscreen() {
        val (maximized, isFullScreen) = getApplicationMaximized()

        // This is applied later on the JavaFX thread. It only turns states on and never clears
        // them.
        Platform.runLater {
            if (maximized) mainWindow.isMaximized = true
            if (isFullScreen) mainWindow.isFullScreen = true
        }
    }

    private fun findMinCoordinates() {
        screenDevices.forEach { screen ->
            val bounds = screen.bounds
            // Both minimums start at 0.0, so the result is never greater than zero even if every
            // screen lies at positive coordinates.
            minCoordinateScreenDevicesX = min(minCoordinateScreenDevicesX, bounds.minX)
            minCoordinateScreenDevicesY = min(minCoordinateScreenDevicesY, bounds.minY)
        }
    }
}
