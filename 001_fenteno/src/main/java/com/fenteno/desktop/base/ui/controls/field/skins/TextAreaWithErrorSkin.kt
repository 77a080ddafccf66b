/*
 * Wraps a text area in a field with a required label, an error label and a scroll-aware container,
 * and keeps the inner text in two-way sync with the owning control's value. After setup,
 * selection, key, value and focus events all feed into one routine. That routine finds the
 * enclosing ScrollPane and moves its vertical value so the caret's line stays on screen. Value
 * changes also call the control's validate routine.
 */
package com.fenteno.desktop.base.ui.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.ui.custom.controls.textarea.TextArea
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.field.skins.BaseFieldWithErrorSkin
import com.sun.jna.Platform
import javafx.geometry.BoundingBox
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.control.skin.TextAreaSkin
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javax.inject.Inject
import kotlin.math.abs

class TextAreaWithErrorSkin(override val control: TextAreaWithError): BaseFieldWithErrorSkin<TextAreaWithError>(control) {

    /**
     * Filled by the inject call in init, so it must not be read before that call.
     */
    @Inject
    lateinit var localeService: ILocale

    override var label: RequiredLabel? = null
    override var content: Node? = null
    override var description: Label? = null
    override var errorBlock: Node? = null
    private val textAreaContent: TextArea
    /**
     * Default error text, replaced by setErrorTitle; unmanaged, so parent layout ignores it when
     * sizing.
     */
    private val errorLabel: Label = Label("Обязательное поле").apply {
        this.id = "labelError"
        isManaged = false
        this.styleClass.addAll("color-red", "size-12", "error-block-textarea")
        VBox.setMargin(
            this,
            Insets(2.0, 0.0, 8.0, 0.0)
        )
    }


    /**
     * label, content and errorBlock are all assigned before createRootPane runs with the control's
     * current error state.
     */
    init {
        label = RequiredLabel(font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), textColor = Colors.GREY_90).apply {
            this.id = "labelFieldWithError"
            VBox.setMargin(this,
                Insets(0.0, 0.0, 8.0, 0.0)
            )
        }
        textAreaContent = TextArea(
            control.maxLength,
            control.minimumHeight,
            control.replaceNewLineChar
        ).apply {
            this.id = "ticketsTextArea"
            isWrapText = true
            isFocusTraversable = false
            minHeight = control.minimumHeight
            prefHeight = control.minimumHeight
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
        }
        content = StackPane(textAreaContent)
        errorBlock = errorLabel
        // Must come before localeService is used two lines below, or the lateinit read throws.
        BaseUIComponent.baseUIComponent.inject(this)
        super.createRootPane(control.isFieldInErrorState())
        bindListeners()
        control.createDisabledFieldContextMenu(localeService.tr("app.textaction.copy"))
        control.styleClass.add("text-area-with-error")
    }

    private fun bindListeners() {
        // Bidirectional, so typing updates the control's value and setting that value rewrites the
        // text.
        textAreaContent.textProperty().bindBidirectional(control.valueFieldProperty())
        // Only a non-empty selection (start differs from end) scrolls, in selection mode, which
        // moves by one line at a time.
        textAreaContent.selectionProperty().addListener { _, _, value ->
            if (value.start != value.end) {
                ticketsTextAreaEnsureVisible(
                    tagTextArea = control,
                    indexChar = control.currentCaretPosition,
                    isNeedSelectionScroll = true
                )
            }
        }
        // Ctrl+C and key codes 16..20 (Shift, Ctrl, Alt, Pause, Caps Lock) are swallowed without scrolling
        textAreaContent.setOnKeyPressed { event: KeyEvent ->
            if ((event.code == KeyCode.C && event.isControlDown)
                || event.code.code in 16..20) {
                event.consume()
            } else {
                ticketsTextAreaEnsureVisible(
                    tagTextArea = control,
                    indexChar = control.currentCaretPosition
                )
            }
        }
        textAreaContent.setOnKeyReleased { event: KeyEvent ->
            if ((event.code == KeyCode.C && event.isControlDown)
                || event.code.code in 16..20) {
                event.consume()
            } else {
                ticketsTextAreaEnsureVisible(
                    tagTextArea = control,
                    indexChar = control.currentCaretPosition
                )
            }
        }
        // Runs as a filter, before the text area's own handlers. When the clipboard holds a file,
        // shortcut+V without Alt is consumed so the paste never happens. The shortcut is Meta on
        // macOS and Ctrl elsewhere.
        textAreaContent.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (!keyEvent.isAltDown && isFileExistInClipboard()) {
                val isShortcutKeyDown = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
                if (keyEvent.code == KeyCode.V && isShortcutKeyDown) {
                    keyEvent.consume()
                }
            }
        }
        val valueFieldProperty = control.valueFieldProperty
        // Scrolls only while the inner area has focus, so value changes made while unfocused leave
        // the scroll position alone.
        valueFieldProperty.addListener { _, _, _ ->
            if (textAreaContent.isFocused) {
                ticketsTextAreaEnsureVisible(
                    control,
                    control.currentCaretPosition
                )
            }
        }
        textAreaContent.focusedProperty().addListener { _, _, value ->
            if (value == true) {
                // Optional callback, fired only on gaining focus.
                control.doOnSelectField?.invoke()
            }
        }
        val labelProperty = control.labelProperty
        labelProperty.addListener { _, _, value ->
            label?.text = value
        }
        with(control) {
            valueFieldProperty().addListener { _, _, _ -> validate() }
        }
    }

    fun createContextMenu() {
        textAreaContent.createContextMenu()
    }

    override fun setPromptText(text: String?) {
        // A null text leaves the existing prompt unchanged.
        text?.let { textAreaContent.promptText = it }
    }

    fun setFocus() {
        val textArea = getTextArea()
        textArea.setFocus(true)
        textArea.requestFocus()
    }

    private fun validate() {
        control.validate()
    }

    fun setErrorTitle(errorTitleText: String) {
        errorLabel.text = errorTitleText
    }

    fun setDisableTextArea(isDisable: Boolean) {
        textAreaContent.isDisable = isDisable
    }

    fun getTextArea(): TextArea = textAreaContent

    fun getCurrentCaretPosition() = textAreaContent.caretPosition

    /**
     * Scrolls the nearest ScrollPane ancestor so the character at indexChar is in view. Selection
     * mode steps by one line; otherwise it jumps by the full overshoot plus a margin. It does
     * nothing if no ancestor is a ScrollPane.
     */
    private fun ticketsTextAreaEnsureVisible(
        tagTextArea: TextAreaWithError,
        indexChar: Int,
        isNeedSelectionScroll: Boolean = false
    ) {
        // Find the nearest enclosing ScrollPane
        var node: Node? = tagTextArea
        // Starts from the control's parent and stops at the first ScrollPane; if none is found,
        // node ends as null.
        while (node != null) {
            node = node.parent
            if (node is ScrollPane) break
        }
        node?.let { scroll ->
            with(scroll as ScrollPane) {

            val contentHeight =
                this.content.localToScene(this.content.boundsInLocal).height
            val scrollPaneInScreen = scroll.localToScreen(boundsInLocal)
            val vValueCurrent = this.vvalue
            var vValueDelta: Double

            val textArea = tagTextArea.textArea
            val vBox = textArea.parent
            // Clamps an index one past the end to the text length, e.g. text length 5 and index 6
            // gives 5.
            val newIndexChar = if (indexChar - 1 == textArea.text.length) textArea.text.length else indexChar
            // If bounds for the index cannot be read, the bounds of the position after the last
            // character are used instead.
            val indexToScrollBoundingBox: BoundingBox = try {
                with((textArea.skin as TextAreaSkin).getCharacterBounds(newIndexChar)) {
                    BoundingBox(minX, minY, width, height)
                }
            } catch (e: Exception) {
                with((textArea.skin as TextAreaSkin).getCharacterBounds(textArea.text.length)) {
                    BoundingBox(minX, minY, width, height)
                }
            }
            // Used as the scroll unit; dividing by contentHeight converts pixels to the vvalue
            // fraction. For example, 20 over 1000 gives 0.02.
            val lineHeight = indexToScrollBoundingBox.maxY - indexToScrollBoundingBox.minY
            val indexToScrollInScreen = textArea.localToScreen(indexToScrollBoundingBox)
            val indexToScrollCoordinates = vBox.parent.localToParent(
                vBox.localToParent(
                    textArea.localToParent(
                        indexToScrollBoundingBox
                    )
                )
            )

            // The character's bottom counts as hidden once it comes within 15 pixels of the pane's
            // bottom edge.
            val needScrollToDown = indexToScrollInScreen.maxY + BOTTOM_VISIBLE_TEXT_DELTA >= scrollPaneInScreen.maxY
            // Its top counts as hidden when it sits more than 10 pixels above the pane's top edge.
            val needScrollToTop = scrollPaneInScreen.minY > indexToScrollInScreen.minY + TOP_VISIBLE_TEXT_DELTA

            if (!needScrollToDown && !needScrollToTop) vValueDelta = vValueCurrent
            else {
                if (isNeedSelectionScroll && textArea.selectedText.isNotEmpty()) {
                    vValueDelta =
                        when {
                            // Selection mode moves by exactly one line, e.g. 0.50 becomes 0.52
                            // with a 20-pixel line over 1000 pixels of content.
                            needScrollToDown -> vValueCurrent + lineHeight / contentHeight
                            needScrollToTop -> vValueCurrent - lineHeight / contentHeight
                            else -> vValueCurrent
                        }
                } else {
                    vValueDelta = when {
                        // Overshoot plus two lines: a bottom at 810 against a pane bottom of 800
                        // with 20-pixel lines gives (10 + 40) / 1000, adding 0.05.
                        needScrollToDown -> (indexToScrollInScreen.maxY - scrollPaneInScreen.maxY + lineHeight * 2) / contentHeight + vValueCurrent
                        needScrollToTop -> {
                            val diff: Double =
                                if (indexToScrollInScreen.minY < 0)
                                    scrollPaneInScreen.minY + abs(indexToScrollInScreen.minY) + lineHeight
                                else
                                    scrollPaneInScreen.minY - indexToScrollInScreen.minY + lineHeight / 2

                            vValueCurrent - diff / contentHeight
                        }
                        else -> indexToScrollCoordinates.maxY / contentHeight
                    }
                }
            }

            if (vValueCurrent != vValueDelta) this.vvalue = vValueDelta
            else this.vvalue = vValueCurrent
        }
    }
    }

    /**
     * Pixel margins in screen coordinates, used by the two hidden-edge checks in
     * ticketsTextAreaEnsureVisible.
     */
    companion object {
        private const val TOP_VISIBLE_TEXT_DELTA = 10
        private const val BOTTOM_VISIBLE_TEXT_DELTA = 15
    }
}
