package com.fenteno.rda.ui.viewer.views

import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyEventListener
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper
import com.fenteno.rda.core.data.enums.viewer.Axis
import com.fenteno.rda.core.data.enums.viewer.KeyEventMask
import com.fenteno.rda.core.data.enums.viewer.MouseButtonMask
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.events.RdaKeyEvent
import com.fenteno.rda.core.data.events.RdaMouseEvent
import com.fenteno.rda.core.data.models.CursorImageData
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

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * JavaFX Control component that handles render host screen.
 * TODO: перенести в коммон после расширения системных методов в коммон
 *
 */
class RemoteViewport(val os: OS) : Control(), CoroutineScope {

	override val coroutineContext: CoroutineContext = Dispatchers.Main

	// Context
	@Inject lateinit var jNativeHookWrapper: JNativeHookWrapper
	@Inject lateinit var windowsGlobalKeyWrapper: WindowsGlobalKeyWrapper

	// Skin
	private val skin: RemoteViewportSkin = RemoteViewportSkin(this, os)

	// Frame Data
	private var frameWidth = 0
	private var frameHeight = 0
	private var windowWidth = 0.0
	private var windowHeight = 0.0

	// Mouse Data
	private var mouseMask = 0
	private var prevMouseMask = 0
	private var mousePosition = Point2D(0.0, 0.0)
	private var prevMousePosition = Point2D(0.0, 0.0)
	private var prevRemotePosition = Point2D(0.0, 0.0)
	private val mouseWheelMask = MouseButtonMask.WHEEL_DOWN.value or MouseButtonMask.WHEEL_UP.value
	// windows wheel event step in mouse driver
	private val wheelDefaultDeltasPerStep = 120

	// Keyboard Data
	private var sendAllHotKey = true
	private val pressedKeys = mutableSetOf<Int>()

	private var keyEventHandler: NativeKeyListener? = object : NativeKeyListener {
		// На маке если зажать command то нажатие принтскрина создаст event с одним id а на винде с другим
		// на маке создается нативный event  с электронным кодом PrtSc и кодом не совпадающим с виндой
		// как временное решение не пытаемся отправить событие нажатия
		// поправить событие нажатия принтскрином вне фулскрина так как нажатием нельзя сделать скриншот
		override fun nativeKeyPressed(nativeEvent: NativeKeyEvent) {
			// An event is dropped only when both its key code and its raw code match PrintScreen.
			if (nativeEvent.keyCode == NativeKeyEvent.VC_PRINTSCREEN
				&& nativeEvent.rawCode == KeyCodes.VC_PRINTSCREEN.value
			) return

			doKeyEvent(nativeEvent)
		}

		// См выше
		override fun nativeKeyReleased(nativeEvent: NativeKeyEvent) {

			if (nativeEvent.keyCode == NativeKeyEvent.VC_PRINTSCREEN
				&& nativeEvent.rawCode == KeyCodes.VC_PRINTSCREEN.value
			) return

			doKeyEvent(nativeEvent)
		}
	}

	// Обработчик нажатия клавиш на виндоус
	// надо переписать под получение только ui событий из уи
	// исключить JnativeHook и сделать свою обработку клавиш с наименьшим лагом
	private var windowGlobalKeyEventHandler: WindowsGlobalKeyEventListener =
		object : WindowsGlobalKeyEventListener {
			override fun nativeKeyEvent(keyCode: Int, keyDown: Boolean) {
				doKeyEvent(keyCode, keyDown)
			}
		}

	/**
	 * On focus loss, held keys are released before the hook is removed, so the host does not keep
	 * keys stuck down.
	 */
	private var focusListener: ChangeListener<Boolean>? = ChangeListener { _, _, newValue ->
		when {
			newValue -> addNativeKeyListener()

			else -> {
				releaseKeyboard()
				removeNativeKeyListener()
			}
		}
	}

	// Кнопка зажата мак
	private var isAltOrCommandDown = false

	// Property to subscribe data changes
	val keyboardEventProperty: ObjectProperty<RdaKeyEvent> = SimpleObjectProperty()
	val mouseEventProperty: ObjectProperty<RdaMouseEvent> = SimpleObjectProperty()

	private var keyboardEvent: RdaKeyEvent
		get() = keyboardEventProperty.get()
		set(value) {
			keyboardEventProperty.value = value
		}

	private var mouseEvent: RdaMouseEvent
		get() = mouseEventProperty.get()
		set(value) {
			mouseEventProperty.value = value
		}

	fun getIsAltDown(): Boolean = isAltOrCommandDown

	init {
		// Injection must happen before addNativeKeyListener, because the lateinit wrappers would
		// otherwise throw on access.
		com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)

		addNativeKeyListener()
		isFocusTraversable = true
		skin.updateDraw()

		focusedProperty().addListener(focusListener)

		// На маке постоянная активацио нативных обработчиков приводит к проблемам
		// так как при отжатии кнопок они вываливаются  в приложение
		// а при нажатии не всегда происходит перехват события так как приложение не в фокусе
		// в линуксе кстати так же только ui плохо ловит кнопки если их зажать
		// в нашем конкретном случае дублируются нажатия команды почемуто при нативном перехвате

		// Не перехватываем нажатие альта и команду native hook ом
		// Вместо этого перехватываем в ui компоненте
		// Чтобы включить фулскрин охват из фульскрина следует залочить кнопку аалт
		setOnKeyPressed { if (os == OS.MAC) {
				// Alt/Command state comes only from JavaFX key events, so it updates only while
				// this control has focus.
				if (it.isMetaDown) isAltOrCommandDown = true
			} else {
				if (it.isAltDown) isAltOrCommandDown = true
			}
		}

		setOnKeyReleased { if (os == OS.MAC) {
				if (it.code == KeyCode.COMMAND) isAltOrCommandDown = false
			} else {
				if (it.code == KeyCode.ALT) isAltOrCommandDown = false
			}
		}
	}

	fun afterMergingTab() {
		addNativeKeyListener()
	}

	private fun addNativeKeyListener() {
		when (os) {
			OS.WINDOWS ->
				windowsGlobalKeyWrapper.addNativeKeyListener(windowGlobalKeyEventHandler)

			else ->
				jNativeHookWrapper.addNativeKeyListener(keyEventHandler)
		}
	}

	private fun removeNativeKeyListener() {
		when (os) {
			OS.WINDOWS ->
				windowsGlobalKeyWrapper.removeNativeKeyListener(windowGlobalKeyEventHandler)

			else ->
				jNativeHookWrapper.removeNativeKeyListener(keyEventHandler)
		}
	}

	/**
	 * Настройка отправки стандартых комбинаций и их запрет
	 *
	 * @param value Отправка или запрет
	 */
	fun setIsSendAllHotKey(value: Boolean) {
		sendAllHotKey = value
	}

	/**
	 * [isEnabled] Включает/Выключает передачу событий с мыши на хост
	 * TODO: Вынести в коммон со скина
	 * */
	fun setIsRemoteManagement(isEnabled: Boolean) {
		skin.blockingCursor(!isEnabled)
	}

	fun setScaleType(scaleType: ScaleType) {
		skin.setScaleType(scaleType)
	}


	// TODO: вынести бы в логику
	private fun getStartCoordinate(coord: Double, deviceSize: Double, frameSize: Int): Double {
		// Keeps the frame offset in [deviceSize - frameSize, 0]. For a 1920 frame in a 960 window
		// (factor 2), coord 600 gives -(600 - 480) * 3 = -360, coord 100 clamps to 0, and coord
		// 960 gives -1440, which clamps to -960.
		val hostFrameScalingFactor = frameSize / deviceSize
		var start = 0 - (coord - (deviceSize / hostFrameScalingFactor)) * (hostFrameScalingFactor * 1.5)
		start = min(0.0, start)

		return max(start, 0 - frameSize + deviceSize)
	}

	/**
	 * Local coordinates in window transforms into host screen coordinates
	 *
	 * @param x,y - Local coordinates in window
	 *
	 * @return Host screen coordinates
	 */
	private fun convertLocalCoordinateToRemote(x: Double, y: Double, followMouse: Boolean): Pair<Double, Double> {
		var rdaX = x
		var rdaY = y

		when (skin.getScaleType()) {
			ScaleType.ORIGINAL -> {
				if (followMouse) {
					val width = windowWidth
					val height = windowHeight

					// When the window is at least as large as the frame on both axes, the
					// coordinates pass through unchanged and the skin offset is not touched.
					if (width < frameWidth && height < frameHeight) {
						val xStart = getStartCoordinate(x, width, frameWidth)
						val yStart = getStartCoordinate(y, height, frameHeight)

						// The start offsets are never positive, so abs() is how far the view is
						// shifted into the frame, and that shift is added to the local point.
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

			ScaleType.COMPRESSED -> {
				val scalingFactor: Double =
					when (skin.getScaleAxis()) {
						// With a 1920 frame in a 960 window, the factor is 2, so local x 100 maps
						// to host x 200.
						Axis.X -> frameWidth / windowWidth
						Axis.Y -> frameHeight / windowHeight
					}

				rdaX *= scalingFactor
				rdaY *= scalingFactor
			}

			ScaleType.AUTOCOMPRESSED -> {
				val scalingFactor: Double =
					when (skin.getScaleAxis()) {
						// The factor is clamped to at least 1, so a frame smaller than the window
						// never shrinks coordinates. A frame of 800 in a window of 1600 keeps a
						// factor of 1, not 0.5.
						Axis.X -> max(frameWidth / windowWidth, 1.0)
						Axis.Y -> max(frameHeight / windowHeight, 1.0)
					}

				rdaX *= scalingFactor
				rdaY *= scalingFactor
			}
		}

		return Pair(rdaX, rdaY)
	}

	/**
	 * This is the Windows hook path. When hot keys are off, every key is dropped here, not only
	 * modified ones.
	 */
	private fun doKeyEvent(keyCode: Int, pressed: Boolean) = launch {
		if (sendAllHotKey.not()) {
			return@launch
		}

		if (pressed) {
			// Held keys are tracked before sending so that a Ctrl+Alt+Del chord can be detected
			// below.
			pressedKeys.add(keyCode)
		} else {
			pressedKeys.remove(keyCode)
		}

		val flags = getCapsAndNumLockState() or if (pressed) KeyEventMask.PRESSED.value else 0

		val ctrlKey = NativeKeyEventConverter.getForHotKey(NativeKeyEvent.VC_CONTROL)
		val altKey = NativeKeyEventConverter.getForHotKey(NativeKeyEvent.VC_ALT)
		val delKey = NativeKeyEventConverter.getForHotKey(NativeKeyEvent.VC_DELETE)


		val isCtrlAltDelPress = pressedKeys.contains(ctrlKey) && pressedKeys.contains(altKey)
				&& pressedKeys.contains(delKey)

		val prtScreenKeyCode = NativeKeyEventConverter.getForHotKey(NativeKeyEvent.VC_PRINTSCREEN)

		// PrintScreen is never forwarded. Keys that complete Ctrl+Alt+Del are not sent either.
		if (prtScreenKeyCode == null || keyCode != prtScreenKeyCode) {
			if (isCtrlAltDelPress.not()) {
				executeKeyEvent(keyCode, flags)
			}
		}

		// On Ctrl+Alt+Del, Ctrl and Alt are sent with flags 0 (released, no lock bits) and the
		// held set is emptied, so the host is not left with the modifiers down.
		if (isCtrlAltDelPress) {
			ctrlKey?.let { executeKeyEvent(it, 0) }
			altKey?.let { executeKeyEvent(it, 0) }
			pressedKeys.clear()
		}
	}

	/**
	 * Platform.isKeyLocked is queried on the JavaFX thread via runLater, and the caller suspends
	 * until the flags are ready.
	 */
	private suspend fun getCapsAndNumLockState(): Int = suspendCoroutine { cont ->
		Platform.runLater {
			var flags = 0
			val capsLockKey = Platform.isKeyLocked(KeyCode.CAPS)
			// An empty Optional (state unknown) counts as locked.
			if (capsLockKey.orElse(true))
				flags = KeyEventMask.CAPSLOCK.value

			// NumLock is not queried on macOS, so its bit is never set there.
			if (os != OS.MAC) {
				val numLockKey = Platform.isKeyLocked(KeyCode.NUM_LOCK)
				if (numLockKey.orElse(true))
					flags = flags or KeyEventMask.NUMLOCK.value
			}

			cont.resume(flags)
		}
	}

	private fun doKeyEvent(keyEvent: NativeKeyEvent) = launch {
		// With hot keys off, events whose modifier mask is above 1 are dropped. That means any bit
		// set besides the lowest one alone.
		if (sendAllHotKey.not() && keyEvent.modifiers > 1) {
			return@launch
		}

		val takeScreenEvent = hashSetOf(
			NativeKeyEvent.VC_CAPS_LOCK, NativeKeyEvent.VC_NUM_LOCK,
			NativeKeyEvent.VC_PRINTSCREEN
		)

		// Caps Lock, Num Lock и PrintScreen не передаются
		if (takeScreenEvent.contains(keyEvent.keyCode)) {
			return@launch
		}

		// Keys with no USB mapping are dropped.
		val usbKeyCode = keyEvent.convertToUsb() ?: 0

		if (usbKeyCode == 0) {
			return@launch
		}

		val flags = getCapsAndNumLockState() or
				if (keyEvent.id == NativeKeyEvent.NATIVE_KEY_PRESSED) KeyEventMask.PRESSED.value else 0

		executeKeyEvent(usbKeyCode, flags)
	}

	private fun executeKeyEvent(usbKeyCode: Int, flags: Int) {
		// pressedKeys mirrors what the host believes is held, so releaseKeyboard can release each
		// of those keys later.
		if ((flags and KeyEventMask.PRESSED.value) != 0) {
			pressedKeys.add(usbKeyCode)
		} else {
			pressedKeys.remove(usbKeyCode)
		}

		// Each call stores a new instance, so property listeners are notified even for repeated
		// identical keys.
		keyboardEvent = RdaKeyEvent(usbKeyCode, flags)
	}

	/**
	 * Обработчик событий мыши приходящих с RemoteViewPort и отправка в кор
	 *
	 * @param event Событие мыши или колеса
	 */
	fun doMouseEvent(event: InputEvent, followMouse: Boolean) {
		var wheelSteps = 0

		when (event) {
			is MouseEvent -> {
				mousePosition = Point2D(event.x, event.y)

				// Если принудительно отжать мышь произойдет приход события без кода оридинального
				// поэтому сохраняем предыдущее состояние чтобы не сломать поведение скролла и драга
				if (event.eventType == MouseEvent.MOUSE_MOVED) {
					// A move carries the last sent mask, which already has the wheel bits
					// stripped, so a drag keeps its buttons pressed.
					mouseMask = prevMouseMask
				} else {
					mouseMask = 0

					if (event.isPrimaryButtonDown) mouseMask = mouseMask or MouseButtonMask.LEFT_BUTTON.value

					if (event.isMiddleButtonDown) mouseMask = mouseMask or MouseButtonMask.MIDDLE_BUTTON.value

					if (event.isSecondaryButtonDown) mouseMask = mouseMask or MouseButtonMask.RIGHT_BUTTON.value

					if (event.isBackButtonDown) mouseMask = mouseMask or MouseButtonMask.BACK_BUTTON.value

					if (event.isForwardButtonDown) mouseMask = mouseMask or MouseButtonMask.FORWARD_BUTTON.value
				}
			}

			// Костыль🔥 если при скролле сработало движение мышью не заносим изменение в поток
			is ScrollEvent -> {
				mousePosition = Point2D(event.x, event.y)

				// Чтобы не переносить контекст мыши в момент прокрутки колеса
				mouseMask = mouseMask and mouseWheelMask.inv();

				when {
					event.deltaY < 0 -> {
						// Steps are whole multiples of 120. deltaY -360 gives 3 steps, and -40
						// rounds to 0, which is then forced to 1.
						wheelSteps = (-event.deltaY / wheelDefaultDeltasPerStep).toInt()
						mouseMask = mouseMask or MouseButtonMask.WHEEL_DOWN.value
					}
					event.deltaY > 0 -> {
						wheelSteps = (event.deltaY / wheelDefaultDeltasPerStep).toInt()
						mouseMask = mouseMask or MouseButtonMask.WHEEL_UP.value
					}
				}

				if (wheelSteps == 0) wheelSteps = 1
			}

			else -> {}
		}

		// Nothing is sent unless the position or the mask changed since the last send.
		if ((prevMousePosition != mousePosition) || (prevMouseMask != mouseMask)) {
			// получаем позицию мыши на хосте
			val coord = convertLocalCoordinateToRemote(mousePosition.x, mousePosition.y, followMouse)
			prevRemotePosition = Point2D(coord.first, coord.second)

			// Чтобы после колесика не шлось событие с давлением в ту сторону в которую крутили
			prevMouseMask = mouseMask and mouseWheelMask.inv();
			prevMousePosition = mousePosition
			mousePosition = Point2D(0.0, 0.0)

			if ((mouseMask and mouseWheelMask) > 0) {
				for (i1 in 0 until wheelSteps) {
					// One event is sent per wheel step. Each is a new instance, so each one
					// notifies listeners.
					mouseEvent = RdaMouseEvent(coord.first, coord.second, mouseMask)
				}
			} else {
				mouseEvent = RdaMouseEvent(coord.first, coord.second, mouseMask)
			}

			// The host cursor image is hidden while dragging and shown again on release.
			if (event.eventType == MouseEvent.MOUSE_DRAGGED) {
				skin.setVisibleHostCursorImage(false)
			} else if (event.eventType == MouseEvent.MOUSE_RELEASED) {
				skin.setVisibleHostCursorImage(true)
			}
		}
	}

	/**
	 * Capture screenshot to clipboard
	 */
	fun captureScreenshot() {
		val image = skin.getScreenshot()

		if (image != null) {
			copyToBuffer(image)
		}
	}

	/**
	 * Mouse entered scope of RemotePanel
	 */
	fun mouseEntered() = skin.mouseEntered()

	/**
	 * Mouse exited scope of RemotePanel
	 */
	fun mouseExited() = skin.mouseExited()

	/**
	 * Release button mouse
	 */
	private fun releaseMouse() {
		// A release at the last sent position is sent only if some button was held.
		if (prevMouseMask == 0) {
			return
		}

		mouseEvent = RdaMouseEvent(prevRemotePosition.x, prevRemotePosition.y, 0)
		prevMouseMask = 0
	}

	/**
	 * Release button keyboard
	 */
	fun releaseKeyboard(): Job = launch {
		isAltOrCommandDown = false

		if (pressedKeys.isEmpty()) {
			return@launch
		}

		val flags = getCapsAndNumLockState()
		// The flags carry no PRESSED bit, so every held key is sent as released.
		pressedKeys.forEach { keyCode ->
			keyboardEvent = RdaKeyEvent(keyCode, flags)
		}
		pressedKeys.clear()
	}

	override fun resize(width: Double, height: Double) {
		// Sizes of 1 or less are ignored, so the last larger size stays in use as the scaling
		// divisor.
		if (width > 1) this.windowWidth = width
		if (height > 1) this.windowHeight = height
		skin.resize(width, height)
	}

	fun setSize(width: Double, height: Double) {
		setWidth(width)
		setHeight(height)
	}

	fun setControlLock(blockHostControl: Boolean) {
		skin.blockingCursor(blockHostControl)
	}

	fun setImage(image: Image?) {
		// A null image keeps the previous frame size.
		image?.let {
			frameWidth = it.width.toInt()
			frameHeight = it.height.toInt()
		}
		skin.setImage(image)
	}

	fun setDefaultCursor() {
		skin.setDefaultCursor()
	}

	fun setCursorImage(cursorImageData: CursorImageData, showHostMouse: Boolean) {
		skin.setCursorImage(cursorImageData, showHostMouse)
	}

	fun setCursorPosition(x: Double, y: Double) {
		skin.setCursorPosition(x, y)
	}

	fun draw() {
		skin.draw()
	}

	fun isDefaultCursor() = skin.isDefaultCursor()

	fun onDestroy() {
		// Input sources are detached before releasing, so no new keys are recorded.
		// releaseKeyboard is launched and not awaited.
		focusListener?.let { focusedProperty().removeListener(it) }
		removeNativeKeyListener()
		setOnKeyPressed(null)
		setOnKeyReleased(null)
		focusListener = null
		keyEventHandler = null
		releaseMouse()
		releaseKeyboard()
		skin.onDestroy();
	}

	companion object {
		private const val TAG = "RemoteViewport"
	}
}
