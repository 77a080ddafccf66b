/*
 * Shows a remote screen as a JavaFX control and turns local mouse and keyboard input into
 * RdaMouseEvent and RdaKeyEvent values, published by setting mouseEventProperty and
 * keyboardEventProperty for observers to pick up. Drawing, panning and cursor display are
 * delegated to RemoteViewportSkin, which this class feeds with frame images, scale settings and
 * pan offsets. Keys come from a global native hook rather than JavaFX key events: on Windows raw
 * codes arrive through WindowsGlobalKeyWrapper, elsewhere JNativeHook events are converted to USB
 * codes. The hook is registered once at construction, but the key listener is attached only while
 * the control has focus. pressedKeys records what the remote side believes is held, so that focus
 * loss and onDestroy can send matching releases.
 */
package com.fenteno.rda.ui.aspia.views

import com.fenteno.desktop.base.ui.utils.OSContext.OS
import com.fenteno.desktop.base.utils.JNativeHookWrapper
import com.fenteno.desktop.base.utils.WindowsGlobalKeyEventListener
import com.fenteno.desktop.base.utils.WindowsGlobalKeyWrapper
import com.fenteno.desktop.base.utils.copyToBuffer
import com.fenteno.rda.data.enums.aspia.viewer.Axis
import com.fenteno.rda.data.enums.aspia.viewer.KeyEventMask
import com.fenteno.rda.data.enums.aspia.viewer.MouseButtonMask
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType
import com.fenteno.rda.data.events.aspia.RdaKeyEvent
import com.fenteno.rda.data.events.aspia.RdaMouseEvent
import com.fenteno.rda.data.models.aspia.CursorImageData
import com.fenteno.rda.utils.convertToUsb
import com.fenteno.rda.utils.keycode.KeyCodes
import com.fenteno.rda.utils.keycode.NativeKeyEventConverter
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import javafx.application.Platform
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.geometry.Point2D
import javafx.scene.control.Control
import javafx.scene.image.Image
import javafx.scene.input.InputEvent
import javafx.scene.input.KeyCode
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoteViewport(
    val os: OS
) : Control(), CoroutineScope {
    /**
     * Every launch in this class runs on the Main dispatcher, so the key coroutines update
     * pressedKeys one at a time.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    private val skin = RemoteViewportSkin(this, os)

    /**
     * Size of the last non-null frame passed to setImage; stays 0 until one arrives.
     */
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0

    /**
     * Set only by resize, and only for values above 1, so a collapsed layout keeps the last usable
     * size for coordinate scaling.
     */
    private var windowWidth: Double = 0.0
    private var windowHeight: Double = 0.0

    /** Маска нажатых кнопок мыши (см. MouseButtonMask) */
    private var mouseMask = 0
    /**
     * Last sent button mask with the wheel bits stripped; MOUSE_MOVED events reuse it, and
     * releaseMouse checks it for held buttons.
     */
    private var prevMouseMask = 0

    private var mousePosition = Point2D(0.0, 0.0)
    private var prevMousePosition = Point2D(0.0, 0.0)

    /**
     * Both wheel bits together, used to clear wheel state so that a wheel press is never carried
     * into later moves.
     */
    private val mouseWheelMask = MouseButtonMask.WHEEL_DOWN.value or
            MouseButtonMask.WHEEL_UP.value

    /**
     * Scroll delta counted as one wheel step: deltaY -240 gives 2 WHEEL_DOWN events, and deltaY 40
     * truncates to 0 and is raised to 1.
     */
    private val wheelDefaultDeltasPerStep = 120

    /**
     * When false, the Windows path drops every key, while the JNativeHook path drops only events
     * whose modifiers value exceeds 1.
     */
    private var sendAllHotKey = true

    /**
     * Codes already sent as pressed; used to detect Ctrl+Alt+Del and to send releases in
     * releaseKeyboard.
     */
    private val pressedKeys = mutableSetOf<Int>()

    /**
     * Nullable so that onDestroy can drop the reference.
     */
    private var keyEventHandler : NativeKeyListener? = object : NativeKeyListener{
        override fun nativeKeyPressed(nativeEvent: NativeKeyEvent) {
            // Клавиша печати экрана с такими параметрами не отправляется
            if (nativeEvent.keyCode == NativeKeyEvent.VC_PRINTSCREEN &&
                nativeEvent.rawCode == KeyCodes.VC_PRINTSCREEN.value) return
            doKeyEvent(nativeEvent)
        }

        override fun nativeKeyReleased(nativeEvent: NativeKeyEvent) {
            if (nativeEvent.keyCode == NativeKeyEvent.VC_PRINTSCREEN &&
                nativeEvent.rawCode == KeyCodes.VC_PRINTSCREEN.value) return
            doKeyEvent(nativeEvent)
        }
    }

    /**
     * Windows hook callback; it passes the raw code and direction to the Int overload of
     * doKeyEvent.
     */
    private val windowGlobalKeyEventHandler = object :  WindowsGlobalKeyEventListener {
        override fun nativeKeyEvent(keyCode: Int, keyDown: Boolean) {
            doKeyEvent(keyCode, keyDown)
        }
    }

    /**
     * On focus loss, held keys are released on the remote side before the listener is detached, so
     * keys held while leaving the control do not stay down there.
     */
    private var focusListener : ChangeListener<Boolean>? = ChangeListener { _, _, newValue ->
        if (newValue) addNativeKeyListener()
        else {
            releaseKeyboard()
            removeNativeKeyListener()
        }
    }

    /**
     * Tracked from JavaFX key events rather than the native hook; read through getIsAltDown and
     * reset by releaseKeyboard.
     */
    private var isAltOrCommandDown = false

    val keyboardEventProperty : ObjectProperty<RdaKeyEvent> = SimpleObjectProperty()
    /**
     * Assigning this forwards the event into keyboardEventProperty, which is how each key reaches
     * the observers.
     */
    private var keyboardEvent : RdaKeyEvent
        get() = keyboardEventProperty.get()
        set(value) = keyboardEventProperty.set(value)

    val mouseEventProperty : ObjectProperty<RdaMouseEvent> = SimpleObjectProperty()
    private var mouseEvent : RdaMouseEvent
        get() = mouseEventProperty.get()
        set(value) = mouseEventProperty.set(value)


    /**
     * The hook is registered here, but no key listener is attached until focusListener sees focus
     * gained.
     */
    init {
        registerKeyBoardHook()
        isFocusTraversable = true
        skin.updateDraw()
        focusedProperty().addListener(focusListener)
        // Any key pressed while Alt (Command on Mac) is held sets the flag; release clears it only
        // when the released key is Alt or Command itself.
        setOnKeyPressed {
            if (os == OS.MAC) {
                if (it.isMetaDown)  isAltOrCommandDown = true
            } else {
                if (it.isAltDown) isAltOrCommandDown = true
            }
        }
        setOnKeyReleased {
            if (os == OS.MAC) {
                if (it.code == KeyCode.COMMAND) isAltOrCommandDown = false
            } else {
                if (it.code == KeyCode.ALT) isAltOrCommandDown = false
            }
        }
    }

    /**
     * Windows uses the global key wrapper with windowGlobalKeyEventHandler; other systems use
     * JNativeHook with keyEventHandler.
     */
    private fun addNativeKeyListener() {
        if (os == OS.WINDOWS) {
            WindowsGlobalKeyWrapper.addNativeKeyListener(windowGlobalKeyEventHandler)
        } else {
            JNativeHookWrapper.addNativeKeyListener(keyEventHandler)
        }
    }

    private fun removeNativeKeyListener() {
        if (os == OS.WINDOWS) {
            WindowsGlobalKeyWrapper.removeNativeKeyListener(windowGlobalKeyEventHandler)
        } else {
            JNativeHookWrapper.removeNativeKeyListener(keyEventHandler)
        }
    }

    private fun registerKeyBoardHook() {
        if (os == OS.WINDOWS) {
            WindowsGlobalKeyWrapper.registerHook(windowGlobalKeyEventHandler)
        } else {
            // Non-Windows hooks are registered against this control instead of a listener.
            JNativeHookWrapper.registerNativeHook(this)
        }
    }

    private fun unregisterKeyBoardHook() {
        if (os == OS.WINDOWS) {
            WindowsGlobalKeyWrapper.unregisterHook()
        } else {
            JNativeHookWrapper.unregisterNativeHook(this)
        }
    }

    /**
     * Повторно регистрирует перехват клавиатуры после соединения вкладок
     */
    fun afterMergingTab() {
        // Calls registerKeyBoardHook again; the focus listener stays as it was.
        registerKeyBoardHook()
    }

    fun setIsSendAllHotKey(value: Boolean) {
        sendAllHotKey = value
    }

    fun getIsAltDown() = isAltOrCommandDown

    fun setIsRemoteManagement(isEnabled : Boolean) {
        // Inverted: enabling remote management unblocks the cursor.
        skin.blockingCursor(!isEnabled)
    }

    fun setScaleType(scaleType: ScaleType) = skin.setScaleType(scaleType)

    /**
     * Computes the non-positive pan offset that keeps the pointer's area visible when the frame is
     * larger than the window, clamped between -(frameSize - size) and 0. With frameSize 1920 and
     * size 960, delta is 2: coord 100 gives 1140, clamped to 0; coord 600 gives -(600 - 480) * 3 =
     * -360; coord 800 gives -960, the far limit.
     */
    private fun getStartCoordinate(coord: Double, size: Double, frameSize: Int) : Double {
        // коэффициент изменения координат
        val delta = frameSize / size
        val startCoordinate = 0 - (coord - size / delta) * (delta * 1.5)
        return max(min(0.0, startCoordinate), (0 - frameSize + size))
    }

    /**
     * Преобразует координаты от UI экрана к кординатам экрана удаленного сервера
     *
     * @param x - координата x на Ui
     * @param y - координата y на Ui
     * @param followMouse - учесть перемещение мыши
     */
    private fun convertLocalCoordinateToRemote(x : Double, y : Double, followMouse: Boolean) : Pair<Double, Double> {
        // Returns remote frame coordinates; the skin reads scaleType and scaleAxis, so this must
        // agree with how the frame is drawn.
        var rdaX = x
        var rdaY = y
        when(skin.scaleType) {
            // In ORIGINAL mode the local point changes only when followMouse is set and the frame
            // exceeds the window on some axis; then the pan offset is added and the skin is moved
            // by the same amount.
            ScaleType.ORIGINAL -> {
                if (followMouse) {
                    val width = windowWidth
                    val height = windowHeight
                    // The offsets are at most 0, so abs() turns them into the hidden frame width
                    // or height to the left of or above the window. An axis on which the frame
                    // fits keeps offset 0.
                    if (width < frameWidth && height < frameHeight){
                        val xStart = getStartCoordinate(x, width, frameWidth)
                        val yStart = getStartCoordinate(y, height, frameHeight)
                        rdaX += abs(xStart)
                        rdaY += abs(yStart)
                        skin.setStartCoordinate(xStart, yStart)
                    } else if (width < frameWidth && height >= frameHeight) {
                        val xStart = getStartCoordinate(x, width, frameWidth)
                        rdaX += abs(xStart)
                        skin.setStartCoordinate(xStart, 0.0)
                    } else if (width >= frameWidth && height < frameHeight) {
                        val yStart = getStartCoordinate(y, height, frameHeight)
                        rdaY += abs(yStart)
                        skin.setStartCoordinate(0.0, yStart)
                    }
                }
            }
            // One factor, taken from the skin's scale axis, is applied to both coordinates to keep
            // the aspect ratio: frame 1920 in window 960 on Axis.X gives 2.0, so local (100, 50)
            // becomes (200, 100).
            ScaleType.COMPRESSED -> {
                val scaleValue = when(skin.scaleAxis) {
                    Axis.X -> frameWidth / windowWidth
                    Axis.Y -> frameHeight / windowHeight
                }
                rdaX *= scaleValue
                rdaY *= scaleValue
            }
            // Same as COMPRESSED, but the factor never drops below 1: frame 800 in window 1000
            // gives 0.8, raised to 1.0, so coordinates pass unchanged.
            ScaleType.AUTOCOMPRESSED -> {
                val scaleValue = when(skin.scaleAxis) {
                    Axis.X -> max(frameWidth / windowWidth, 1.0)
                    Axis.Y -> max(frameHeight / windowHeight, 1.0)
                }
                rdaX *= scaleValue
                rdaY *= scaleValue
            }
        }

        return Pair(rdaX, rdaY)
    }

    /**
     * Отправляет событие клавиши, отдельно обрабатывая сочетание Ctrl+ALT+DEL
     */
    private fun doKeyEvent(keyCode: Int, pressed: Boolean) = launch {
        if (!sendAllHotKey) return@launch
        if (pressed) pressedKeys.add(keyCode) else pressedKeys.remove(keyCode)
        // Every event carries the current lock states, and PRESSED is added only for key-down.
        var flags = getCapsAndNumLockState()
        flags = flags or if (pressed) KeyEventMask.PRESSED.value else 0
        val ctrlKey = NativeKeyEventConverter.getForHotKey(NativeKeyEvent.VC_CONTROL)
        val altKey = NativeKeyEventConverter.getForHotKey(NativeKeyEvent.VC_ALT)
        val delKey = NativeKeyEventConverter.getForHotKey(NativeKeyEvent.VC_DELETE)
        val isCtrlAltDelPress = pressedKeys.contains(ctrlKey) &&
                pressedKeys.contains(altKey) &&
                pressedKeys.contains(delKey)
        val prtScreenKeyCode = NativeKeyEventConverter.getForHotKey(NativeKeyEvent.VC_PRINTSCREEN)

        when {
            (prtScreenKeyCode == null || keyCode != prtScreenKeyCode) && !isCtrlAltDelPress -> {
                executeKeyEvent(keyCode, flags)
            }
        }

        // Once Ctrl+Alt+Del is detected, releases for Ctrl and Alt are sent with flags 0 and all
        // tracking is cleared, so the combination never reaches the remote side as a whole.
        if (isCtrlAltDelPress) {
            ctrlKey?.run { executeKeyEvent(this, 0) }
            altKey?.run { executeKeyEvent(this, 0) }
            pressedKeys.clear()
        }
    }

    /**
     * Отправляет событие клавиши из глобального перехватчика
     */
    private fun doKeyEvent(keyEvent: NativeKeyEvent) = launch {
        if (!sendAllHotKey && keyEvent.modifiers > 1) return@launch
        // Lock keys are not sent as keys; their state travels in the flags of every other event.
        if (setOf(NativeKeyEvent.VC_CAPS_LOCK, NativeKeyEvent.VC_NUM_LOCK, NativeKeyEvent.VC_PRINTSCREEN)
                .contains(keyEvent.keyCode)
        ) return@launch
        val usbKeyCode = convertToUsb(keyEvent)
        if (usbKeyCode == null || usbKeyCode == 0) return@launch
        var flags = getCapsAndNumLockState()
        // Any event whose id is not NATIVE_KEY_PRESSED is sent as a release.
        flags = flags or if(keyEvent.id == NativeKeyEvent.NATIVE_KEY_PRESSED) KeyEventMask.PRESSED.value else 0
        executeKeyEvent(usbKeyCode, flags)
    }

    /**
     * Builds the button mask from the event, converts the position and publishes an RdaMouseEvent
     * only when the position or mask changed since the last send.
     */
    fun doMouseEvent(event: InputEvent, followMouse: Boolean) {
        var wheelSteps = 0
        if (event is MouseEvent) {
            mousePosition = Point2D(event.x, event.y)
            if (event.eventType == MouseEvent.MOUSE_MOVED) {
                mouseMask = prevMouseMask
            } else {
                // Non-move mouse events rebuild the mask from the buttons currently down, so a
                // release event yields a mask without the released button.
                mouseMask = 0
                if(event.isPrimaryButtonDown) mouseMask = mouseMask or MouseButtonMask.LEFT_BUTTON.value
                if(event.isMiddleButtonDown) mouseMask = mouseMask or MouseButtonMask.MIDDLE_BUTTON.value
                if(event.isSecondaryButtonDown) mouseMask = mouseMask or MouseButtonMask.RIGHT_BUTTON.value
                if(event.isBackButtonDown) mouseMask = mouseMask or MouseButtonMask.BACK_BUTTON.value
                if(event.isForwardButtonDown) mouseMask = mouseMask or MouseButtonMask.FORWARD_BUTTON.value
            }
        } else if (event is ScrollEvent) {
            mousePosition = Point2D(event.x, event.y)
            // Wheel bits left over from the previous scroll are cleared before the new direction
            // is set.
            mouseMask = mouseMask and mouseWheelMask.inv()
            if(event.deltaY < 0) {
                wheelSteps = (-event.deltaY / wheelDefaultDeltasPerStep).toInt()
                mouseMask = mouseMask or MouseButtonMask.WHEEL_DOWN.value
            } else if(event.deltaY > 0) {
                wheelSteps = (event.deltaY / wheelDefaultDeltasPerStep).toInt()
                mouseMask = mouseMask or MouseButtonMask.WHEEL_UP.value
            }
            if (wheelSteps == 0) {
                wheelSteps = 1
            }
        }
        if (prevMousePosition != mousePosition || prevMouseMask != mouseMask) {
            val coord = convertLocalCoordinateToRemote(mousePosition.x, mousePosition.y, followMouse)
            // Stripping wheel bits here means the next scroll's mask always differs from
            // prevMouseMask, so repeated scrolls at the same spot are still sent.
            prevMouseMask = mouseMask and mouseWheelMask.inv()
            prevMousePosition = mousePosition
            mousePosition = Point2D(0.0, 0.0)

            // Для колёсика событие отправляется на каждый шаг прокрутки
            if (mouseMask and mouseWheelMask > 0) {
                // The same event is published once per wheel step, e.g. twice for deltaY -240.
                repeat(wheelSteps) { mouseEvent = RdaMouseEvent(coord.first, coord.second, mouseMask) }
            } else mouseEvent = RdaMouseEvent(coord.first, coord.second, mouseMask)

            // The host cursor image is hidden during a drag and shown again on release.
            if (event.eventType == MouseEvent.MOUSE_DRAGGED) {
                skin.setVisibleHostCursorImage(false)
            } else if (event.eventType == MouseEvent.MOUSE_RELEASED) {
                skin.setVisibleHostCursorImage(true)
            }
        }
    }

    fun captureScreenshot() {
        // Does nothing while the skin has no screenshot.
        skin.screenshot?.run { this.copyToBuffer() }
    }

    fun changeAspiaFocus(newValue : Boolean) = skin.changeAspiaFocus(newValue)
    fun mouseEntered() = skin.mouseEntered()
    fun mouseExited() = skin.mouseExited()

    /**
     * Keeps pressedKeys in line with what was last sent, so releaseKeyboard releases exactly the
     * keys the remote side holds.
     */
    private fun executeKeyEvent(usbKeyCode: Int, flags: Int) {
        if (flags and KeyEventMask.PRESSED.value != 0) {
            pressedKeys.add(usbKeyCode)
        } else {
            pressedKeys.remove(usbKeyCode)
        }
        keyboardEvent = RdaKeyEvent(usbKeyCode, flags)
    }

    /** Получает статус CAPS и NUM LOCK, чтобы выставлять флаги */
    private suspend fun getCapsAndNumLockState() : Int = suspendCoroutine { cont ->
        Platform.runLater {
            var flags = 0
            val capsLockKey = Platform.isKeyLocked(KeyCode.CAPS)
            if (capsLockKey.orElse(true)) flags = KeyEventMask.CAPSLOCK.value
            if(os != OS.MAC) {
                val numLockKey = Platform.isKeyLocked(KeyCode.NUM_LOCK)
                if(numLockKey.orElse(true)) flags = flags or KeyEventMask.NUMLOCK.value
            }
            cont.resume(flags)
        }
    }

    private fun releaseMouse() {
        // Отпускает зажатые кнопки мыши на удаленном сервере
        if (prevMouseMask == 0) return
        // Sends mask 0 at the last sent position, releasing every held button at once.
        mouseEvent = RdaMouseEvent(prevMousePosition.x, prevMousePosition.y, 0)
        prevMouseMask = 0
    }

    /**
     * Releases the pressed keys.
     */
    fun releaseKeyboard() = launch {
        isAltOrCommandDown = false
        if (pressedKeys.isEmpty()) return@launch
        val flags = getCapsAndNumLockState()
        pressedKeys.forEach {
            keyboardEvent = RdaKeyEvent(it, flags)
        }
        pressedKeys.clear()
    }

    /**
     * Values of 1 or less are still passed to the skin but do not replace the stored window size.
     */
    override fun resize(width: Double, height: Double) {
        if (width > 1) {
            windowWidth = width
        }
        if(height > 1) {
            windowHeight = height
        }
        skin.resize(width, height)
    }
    fun setSize(width: Double, height: Double) {
        this.width = width
        this.height = height
    }
    fun setControlLock(blockHostControl: Boolean) {
        skin.blockingCursor(blockHostControl)
    }

    /**
     * A null image keeps the previous frame size while the skin still receives null.
     */
    fun setImage(image: Image?) {
        if (image != null) {
            frameWidth = image.width.toInt()
            frameHeight = image.height.toInt()
        }
        skin.setImage(image)
    }

    fun setDefaultCursor() {
        skin.setDefaultCursor()
    }

    /** @see RemoteViewportSkin.setCursorImage */
    fun setCursorImage(cursorImageData: CursorImageData, showHostMouse : Boolean) {
        skin.setCursorImage(cursorImageData, showHostMouse)
    }

    fun setCursorPosition(x: Double, y: Double) {
        skin.setCursorPosition(x, y)
    }

    fun draw() {
        skin.draw()
    }
    fun isDefaultCursor() = skin.isDefaultCursor

    /**
     * The focus listener is removed first so focus changes during teardown cannot attach a key
     * listener again. The mouse is released immediately, but keyboard release runs as a launched
     * coroutine whose events may be published after this method returns.
     */
    fun onDestroy() {
        focusListener?.run { focusedProperty().removeListener(this) }
        unregisterKeyBoardHook()

        setOnKeyPressed(null)
        setOnKeyReleased(null)

        focusListener = null
        keyEventHandler = null

        releaseMouse()
        releaseKeyboard()

        skin.onDestroy()
    }

    companion object {
        private const val TAG = "RemoteViewport"
    }
}
