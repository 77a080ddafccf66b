/*
 * Turns a global keyboard hook into a hotkey editor: while the embedded text field has focus,
 * native key presses and releases collect in a priority-ordered set, and that set is rendered both
 * as display text and as a "code+code+code" string in hotKeyCodes. Windows uses
 * WindowsGlobalKeyWrapper with Int codes, and other systems use JNativeHookWrapper with
 * NativeKeyEvent objects, through parallel method pairs. Gaining focus registers the hook listener
 * and snapshots the old value; losing focus unregisters it and restores that snapshot unless a
 * full combination was entered. The "error" pseudo-class marks a combination that is still
 * incomplete. Injection must happen before onLocaleChange, and onDestroy undoes what bindListeners
 * and the focus listener attached.
 */
package com.fenteno.rda.ui.viewer.setting.childs.views

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.keyhook.windowsNativeHook.VkKeyCodeConverter
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyEventListener
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.utils.convertKeyCodesToText
import com.fenteno.rda.utils.keycode.KeyCodes
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import javafx.beans.value.ChangeListener
import javafx.css.PseudoClass
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.input.KeyEvent
import javafx.scene.layout.StackPane
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * hotKeyCodes is overwritten by getHotkeyText and getHotkeyTextWindows; the field text is built
 * from it only once, at construction, so later assignments do not redraw the text.
 */
class HotKeyInputField(
    private val contextOS: IApplicationContext.OS,
    var hotKeyCodes: String = ""
): StackPane(), CoroutineScope {

    companion object {
        private const val TAG = "HotKeyInputField"
    }

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    @Inject
    lateinit var jNativeHookWrapper: JNativeHookWrapper

    @Inject
    lateinit var windowsGlobalKeyWrapper: WindowsGlobalKeyWrapper

    @Inject
    lateinit var localeService: ILocale
    private val errorClass: PseudoClass = PseudoClass.getPseudoClass("error")
    /**
     * The Windows flag picks the code format convertKeyCodesToText expects, matching which hook
     * produced the stored codes.
     */
    val textField: com.fenteno.desktop.base.ui.controls.textfields.TextField = TextField(30).apply {
        id = "text-field-hot-keys"
        text = convertKeyCodesToText(hotKeyCodes, contextOS == IApplicationContext.OS.WINDOWS)
        alignment = Pos.CENTER_LEFT
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 12.0))
        contextMenu = null
        minHeight = 33.0
        prefHeight = 33.0
        maxHeight = 33.0
    }
    val removeInputField: IconButton = IconButton().apply {
        icon = Icons.get("recycle-bin")
        prefWidth = 16.0
        prefHeight = 16.0
        // This sets the StackPane's own alignment, not the button's, so children without their own
        // StackPane alignment sit at the right edge.
        this@HotKeyInputField.alignment = Pos.CENTER_RIGHT
        StackPane.setMargin(this, Insets(0.0, 12.0, 0.0, 0.0))
    }
    /**
     * Consuming every key event in a filter keeps the TextField from editing itself, so its text
     * changes only through the native hook handlers.
     */
    private val eventHandler = EventHandler<KeyEvent> { event: KeyEvent -> event.consume() }
    /**
     * TreeSet ordering: Control, Meta, Alt, then Shift come first, so iteration always yields
     * modifiers before the ordinary key.
     */
    private val pressedKeys =
        sortedSetOf<NativeKeyEvent> ({ keyCode1: NativeKeyEvent, keyCode2: NativeKeyEvent ->
            val modifierPriority = mapOf(
                NativeKeyEvent.VC_CONTROL to 0, // Самый высокий приоритет
                NativeKeyEvent.VC_META to 1,
                NativeKeyEvent.VC_ALT to 2,
                NativeKeyEvent.VC_SHIFT to 3 // Самый низкий приоритет
            )
            // Every non-modifier gets Int.MAX_VALUE, so any two of them compare equal and the set
            // keeps at most one; a second ordinary key pressed while another is held is treated as
            // a duplicate and not added.
            val priority1 = modifierPriority[keyCode1.keyCode] ?: Int.MAX_VALUE // Нет приоритета для прочих клавиш
            val priority2 = modifierPriority[keyCode2.keyCode] ?: Int.MAX_VALUE

            when {
                priority1 < priority2 -> -1
                priority1 > priority2 -> 1
                else -> 0
            }
        })

    // Left Ctrl, Left Meta, Left Alt and Left Shift codes as delivered by the Windows hook
    private val pressedKeysWindows = sortedSetOf<Int> ({ keyCode1, keyCode2 ->
        val modifierPriorityWindows = mapOf(
            458976 to 0, // Самый высокий приоритет
            458979 to 1,
            458978 to 2,
            458977 to 3, // Самый низкий приоритет
        )
        val priority1 = modifierPriorityWindows[keyCode1] ?: Int.MAX_VALUE // Нет приоритета для прочих клавиш
        val priority2 = modifierPriorityWindows[keyCode2] ?: Int.MAX_VALUE
        when {
            priority1 < priority2 -> -1
            priority1 > priority2 -> 1
            else -> 0
        }
    })

    /**
     * Native hook callbacks are re-dispatched onto Dispatchers.Main before they touch JavaFX
     * nodes.
     */
    private var keyEventHandler: NativeKeyListener? = object: NativeKeyListener {
        override fun nativeKeyPressed(nativeEvent: NativeKeyEvent) {
            launch(coroutineContext) {
                setOnKeyPressed(nativeEvent)
            }
        }

        override fun nativeKeyReleased(nativeEvent: NativeKeyEvent) {
            launch(coroutineContext) {
                setOnKeyReleased(nativeEvent)
            }
        }
    }

    /**
     * Codes from the Windows hook go straight to the Int overloads, without the coroutine hop used
     * by the other listener.
     */
    private var windowGlobalKeyEventHandler: WindowsGlobalKeyEventListener = object: WindowsGlobalKeyEventListener {
        override fun nativeKeyEvent(keyCode: Int, keyDown: Boolean) {
            if (keyDown) {
                setOnKeyPressed(keyCode)
            } else {
                setOnKeyReleased(keyCode)
            }
        }

    }
    /**
     * On focus gain with an incomplete entry showing, the saved value is restored instead of
     * clearing the field, so the earlier snapshot is kept rather than overwritten with the
     * erroneous text.
     */
    private var focusListener: ChangeListener<Boolean>? = ChangeListener { _, _, newValue ->
        if (newValue) {
            addNativeKeyListener()
            if (isErrorState) {
                resetInputOnBlur()
            } else {
                clearInputOnFocus()
            }
        } else {
            removeNativeKeyListener()
            resetInputOnBlur()
        }
    }
    /**
     * Snapshot taken by clearInputOnFocus and restored by resetInputOnBlur when no complete
     * combination was entered.
     */
    private var oldText = ""
    private var oldHotKeyCodes = ""
    private var oldErrorState = false
    /**
     * True once a modifier plus an ordinary key has been rendered; it freezes the text during key
     * releases and decides whether blur keeps the new value.
     */
    private var enteringHotKeyFinish = false
    private var isErrorState = false

    private fun addNativeKeyListener() {
        if (contextOS == IApplicationContext.OS.WINDOWS) {
            windowsGlobalKeyWrapper.addNativeKeyListener(windowGlobalKeyEventHandler)
        } else {
            jNativeHookWrapper.addNativeKeyListener(keyEventHandler)
        }
    }

    private fun removeNativeKeyListener() {
        if (contextOS == IApplicationContext.OS.WINDOWS) {
            windowsGlobalKeyWrapper.removeNativeKeyListener(windowGlobalKeyEventHandler)
        } else {
            jNativeHookWrapper.removeNativeKeyListener(keyEventHandler)
        }
    }

    private fun bindListeners() {
        // The pane consumes its own key presses as well.
        onKeyPressed = EventHandler<KeyEvent> { event ->
            event.consume()
        }
        textField.focusedProperty().addListener(focusListener)
        textField.addEventFilter(KeyEvent.KEY_PRESSED, eventHandler)
        textField.addEventFilter(KeyEvent.KEY_RELEASED, eventHandler)
        textField.addEventFilter(KeyEvent.KEY_TYPED, eventHandler)
    }
    init {
        // If remoteComponent is null, nothing is injected, and onLocaleChange below throws on the
        // uninitialized localeService.
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        prefHeight = 33.0
        prefWidth = 448.0
        isFocusTraversable = true
        children.addAll(textField, removeInputField)
        bindListeners()
        onLocaleChange()
    }

    fun onLocaleChange() {
        textField.promptText = localeService.tr("rda.viewer.settings.item_send_hotkeys.placeholder")
    }

    /**
     * Saves the current text, codes and error flag, then empties the field so the next key presses
     * start a fresh combination.
     */
    private fun clearInputOnFocus() {
        oldErrorState = textField.pseudoClassStates.contains(errorClass)
        oldText = textField.text
        oldHotKeyCodes = hotKeyCodes
        textField.text = ""
        enteringHotKeyFinish = false
    }

    /**
     * Clearing both key sets matters because releases that happen while the field is unfocused are
     * ignored, which would otherwise leave stale keys for the next focus.
     */
    private fun resetInputOnBlur() {
        if (!enteringHotKeyFinish) {
            textField.text = oldText
            hotKeyCodes = oldHotKeyCodes
        }
        if (oldErrorState) {
            enableErrorState()
        } else {
            disableErrorState()
        }
        pressedKeys.clear()
        pressedKeysWindows.clear()
    }

    fun getErrorState(): Boolean = isErrorState

    /**
     * Windows press path: the key is added, and the whole text and hotKeyCodes are rebuilt from
     * the set.
     */
    fun setOnKeyPressed(keyCode: Int) {
        if (textField.isFocused) {

            // contains goes through the comparator, so it is true for any new ordinary key while
            // another ordinary key is already in the set.
            if (!pressedKeysWindows.contains(keyCode)) pressedKeysWindows.add(keyCode)
            enteringHotKeyFinish = false

            textField.text = getHotkeyTextWindows(pressedKeysWindows)
            updateTextField()
        }
    }

    fun setOnKeyReleased(keyCode: Int) {
        if (textField.isFocused) {

            // Matching uses Int equality, so only the exact released code is removed from the set.
            pressedKeysWindows.firstOrNull { it == keyCode }?.let {
                pressedKeysWindows.remove(it)
            }
            // After a complete combination, releasing keys leaves the shown text and codes
            // unchanged and only clears the error style.
            if (enteringHotKeyFinish) {
                disableErrorState()
            } else {
                textField.text = getHotkeyTextWindows(pressedKeysWindows)
                updateTextField()
            }
        }
    }

    /**
     * Example: holding Control and then Shift and pressing A renders as the Control name, " + ",
     * the Shift name, " + ", then the text for A; completing the combination turns off the error
     * style.
     */
    fun setOnKeyPressed(event: NativeKeyEvent) {
        if (textField.isFocused) {
            val keyCode = convertLeftShiftIfRightShift(event)
            event.keyCode = keyCode


            // The lookup is by keyCode, so auto-repeat presses of a held key add nothing.
            pressedKeys.firstOrNull() { it.keyCode == keyCode }?: run {
                pressedKeys.add(event)
            }

            enteringHotKeyFinish = false

            textField.text = getHotkeyText(pressedKeys)
            updateTextField()
        }
    }

    fun setOnKeyReleased(event: NativeKeyEvent) {
        if (textField.isFocused) {
            val keyCode = convertLeftShiftIfRightShift(event)
            event.keyCode = keyCode
            pressedKeys.firstOrNull { it.keyCode == keyCode }?.let {
                pressedKeys.remove(it)
            }
            // Releasing a modifier before any ordinary key re-renders the remaining modifiers;
            // releasing the last one yields empty text and no error.
            if (enteringHotKeyFinish) {
                disableErrorState()
            } else {
                textField.text = getHotkeyText(pressedKeys)
                updateTextField()
            }
        }
    }

    /**
     * Text that ends in a modifier (no ordinary key yet) gets the error style; a complete
     * combination or an empty field clears it.
     */
    private fun updateTextField() {
        textField.positionCaret(textField.text.length)
        if (!enteringHotKeyFinish && textField.text != "") {
            enableErrorState()
        } else {
            disableErrorState()
        }
    }

    /**
     * isErrorState changes only when the pseudo-class actually toggles, so it always mirrors the
     * style.
     */
    private fun enableErrorState() {
        if (!textField.pseudoClassStates.contains(errorClass)) {
            textField.pseudoClassStateChanged(errorClass, true)
            isErrorState = true
        }
    }

    private fun disableErrorState() {
        if (textField.pseudoClassStates.contains(errorClass)) {
            textField.pseudoClassStateChanged(errorClass, false)
            isErrorState = false
        }
    }

    private fun getChar(event: NativeKeyEvent): String {
        return if (event.getKeyChar() == '\uFFFF') {
            NativeKeyEvent.getKeyText(event.getKeyCode())!!
        } else {
            event.getKeyChar().toString()
        }
    }

    /**
     * The set's ordering puts modifiers first, so the first key decides everything: if it is not a
     * modifier, the method returns "" at once and leaves hotKeyCodes unchanged.
     */
    private fun getHotkeyTextWindows(keys: Set<Int>): String {
        val sb = StringBuilder()
        val hotKeyCodeStr = StringBuilder()
        var isModifierContains = false
        // The error style is set up front; updateTextField later decides its final state from the
        // result.
        enableErrorState()
        for (keyCode in keys) {
            if (VkKeyCodeConverter.keyIsModifier(keyCode)) {
                sb.append("${VkKeyCodeConverter.getKeyName(keyCode)} + ")
                hotKeyCodeStr.append("${keyCode}+")
                isModifierContains = true
            }
            if (!isModifierContains) {
                return ""
            }
            val codeName = VkKeyCodeConverter.getKeyName(keyCode)
            // An ordinary key with no name is skipped, so enteringHotKeyFinish stays false and the
            // entry remains incomplete.
            if (codeName != null && codeName.isNotEmpty()) {
                if (!VkKeyCodeConverter.keyIsModifier(keyCode)) {
                    sb.append(codeName)
                    hotKeyCodeStr.append("${keyCode}")
                    enteringHotKeyFinish = true
                }
            }
            if (sb.length <= 1) {
                enteringHotKeyFinish = false
            }
        }
        // For Control plus an ordinary key, this holds the modifier's code, "+", and then the
        // key's code, with no separator after the last one.
        hotKeyCodes = hotKeyCodeStr.toString()
        return sb.toString()
    }

    private fun getHotkeyText(keys: Set<NativeKeyEvent>): String {
        val sb = StringBuilder()
        val hotKeyCodeStr = StringBuilder()
        var isModifierContains = false
        enableErrorState()
        for (event in keys) {
            if (keyIsModifier(event.keyCode)) {
                sb.append("${NativeKeyEvent.getKeyText(event.keyCode)} + ")
                hotKeyCodeStr.append("${event.keyCode}+")
                isModifierContains = true
            }
            if (!isModifierContains) {
                return ""
            }
            // Numpad keys are looked up by raw code in KeyCodes first, with getChar used only when
            // that lookup yields null.
            val keyText: String = if (event.keyLocation == NativeKeyEvent.KEY_LOCATION_NUMPAD) {
                val code = KeyCodes.getKeyText(KeyCodes.getInstanceByValue(event.rawCode))
                code
                    ?: getChar(event) // Use the one from the list or get char by code
            } else {
                getChar(event)
            }
            val codeName = keyText
            if (codeName.isNotEmpty()) {
                if (!keyIsModifier(event.keyCode)) {
                    sb.append(codeName)
                    hotKeyCodeStr.append("${event.keyCode}")
                    enteringHotKeyFinish = true
                }
            }
            if (sb.length <= 1) {
                enteringHotKeyFinish = false
            }
        }
        hotKeyCodes = hotKeyCodeStr.toString()
        return sb.toString()
    }

    private fun String.replaceSpacesWithUnderscores(): String {
        return replace(" ", "_")
    }

    /**
     * Only these four codes count as modifiers for rendering and for the "code+" prefixes.
     */
    private fun keyIsModifier(key: Int): Boolean {
        val integers: Array<Int> =
            arrayOf(NativeKeyEvent.VC_CONTROL, NativeKeyEvent.VC_META, NativeKeyEvent.VC_ALT, NativeKeyEvent.VC_SHIFT)
        return integers.contains(key)
    }

    /**
     * Code 3638 is rewritten to VC_SHIFT on the event itself, so it shares Shift's priority, text
     * and code in hotKeyCodes.
     */
    private fun convertLeftShiftIfRightShift(event: NativeKeyEvent): Int {
        if (event.getKeyCode() == 3638) {
            event.keyCode = NativeKeyEvent.VC_SHIFT
        }
        return event.keyCode
    }

    /**
     * Must be called before the field is discarded, because the hook wrappers keep a reference to
     * this instance's listener while it is registered.
     */
    fun onDestroy() {
        removeNativeKeyListener()
        onKeyPressed = null
        textField.focusedProperty().removeListener(focusListener)
        textField.removeEventFilter(KeyEvent.KEY_PRESSED, eventHandler)
        textField.removeEventFilter(KeyEvent.KEY_RELEASED, eventHandler)
        textField.removeEventFilter(KeyEvent.KEY_TYPED, eventHandler)
    }

}
