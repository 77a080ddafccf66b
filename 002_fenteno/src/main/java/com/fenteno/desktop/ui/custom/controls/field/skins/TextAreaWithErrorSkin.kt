/*
 * Renders a TextAreaWithError as a labelled, wrapping text area with a red error line below it,
 * built from the label, content and errorBlock properties that the base skin's createRootPane
 * assembles. The inner TextArea's text is bound both ways to the control's value, and every value
 * change calls the control's validate. Key presses and releases, non-empty selections and value
 * changes while focused all pass the caret position to ticketsTextAreaEnsureVisible. That method
 * moves the closest enclosing ScrollPane so the caret's line stays in view. A KEY_PRESSED filter
 * blocks the Ctrl+V (Cmd+V on Mac) paste shortcut while the clipboard holds a file.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.ui.custom.controls.textarea.TextArea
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

class TextAreaWithErrorSkin(
    control: TextAreaWithError,
) : BaseFieldWithErrorSkin<TextAreaWithError>(control) {

    override val control = control

    /**
     * This label is handed to the base skin as errorBlock, and setErrorTitle replaces its default
     * text.
     */
    private val errorLabel = Label().apply {
        id = "labelError"
        text = "Обязательное поле"
        // Unmanaged, so the parent's layout neither sizes nor positions it on its own.
        isManaged = false
        styleClass.addAll("color-red", "size-12", "error-block-textarea")
        VBox.setMargin(this, Insets(2.0, 0.0, 8.0, 0.0))
    }

    override var label: RequiredLabel? = RequiredLabel(
        font = FontUtils.getFont(
            style = FontUtils.Style.REGULAR,
            size = 14.0,
        ),
        textColor = Colors.GREY_90,
    ).apply {
        id = "labelFieldWithError"
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }

    /**
     * maxLength, minimumHeight and replaceNewLineChar are read from the control only once, when
     * the skin is built.
     */
    private val textAreaContent: TextArea = TextArea(
        maxLength = control.maxLength,
        minimumHeight = control.minimumHeight,
        replaceNewLineChar = control.replaceNewLineChar,
    ).apply {
        id = "ticketsTextArea"
        isWrapText = true
        // Tab traversal skips the area; focus arrives by click or through setFocus.
        isFocusTraversable = false
        minHeight = control.minimumHeight
        prefHeight = control.minimumHeight
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    /**
     * The StackPane is the text area's parent, which ticketsTextAreaEnsureVisible walks through
     * when it maps character bounds to outer coordinates.
     */
    override var content: Node? = StackPane(textAreaContent)

    override var description: Label? = null

    override var errorBlock: Node? = errorLabel

    /**
     * Kotlin runs this block after the property initializers above it, so it must stay below them.
     */
    init {
        // корневая панель создаётся после инициализации свойств content, label и errorBlock
        super.createRootPane(control.isFieldInErrorState())
        bindListeners()
        control.createDisabledFieldContextMenu()
        control.styleClass.add("text-area-with-error")
    }

    private fun bindListeners() {
        // Typing updates the control's value, and that value change fires the validate and scroll
        // listeners below.
        textAreaContent.textProperty().bindBidirectional(control.valueFieldProperty())
        // A collapsed selection (start == end) is ignored, so a bare caret move does not take the
        // one-line selection scrolling path.
        textAreaContent.selectionProperty().addListener { _, _, newValue ->
            if (newValue.start != newValue.end) {
                ticketsTextAreaEnsureVisible(
                    node = control,
                    indexChar = control.getCurrentCaretPosition(),
                    isNeedSelectionScroll = true,
                )
            }
        }
        textAreaContent.setOnKeyPressed {
            // CTRL + с
            if (it.code == KeyCode.C && it.isControlDown || it.code.code in 16..20) {
                it.consume()
                return@setOnKeyPressed
            }

            ticketsTextAreaEnsureVisible(
                node = control,
                indexChar = control.getCurrentCaretPosition(),
            )
        }
        textAreaContent.setOnKeyReleased {
            // CTRL + с
            if (it.code == KeyCode.C && it.isControlDown || it.code.code in 16..20) {
                it.consume()
                return@setOnKeyReleased
            }

            ticketsTextAreaEnsureVisible(
                node = control,
                indexChar = control.getCurrentCaretPosition(),
            )
        }
        // As a filter this runs before the text area's own handlers, so consuming the event stops
        // the paste.
        textAreaContent.addEventFilter(KeyEvent.KEY_PRESSED, PasteKeyFilter)

        control.valueFieldProperty.addListener { _, _, _ ->
            if (textAreaContent.isFocused) {
                ticketsTextAreaEnsureVisible(
                    node = control,
                    indexChar = control.getCurrentCaretPosition(),
                )
            }
        }
        // doOnSelectField fires only when focus is gained, and only if it is set.
        textAreaContent.focusedProperty().addListener { _, _, newValue ->
            if (newValue) {
                control.doOnSelectField?.invoke()
            }
        }
        control.labelProperty.addListener { _, _, newValue ->
            label?.text = newValue
        }

        control.valueFieldProperty().addListener { _, _, _ ->
            validate()
        }
    }

    fun createContextMenu() {
        textAreaContent.createContextMenu()
    }

    override fun setPromptText(text: String?) {
        // A null argument leaves the current prompt unchanged.
        text?.let { textAreaContent.promptText = it }
    }

    fun setFocus() {
        getTextArea().setFocus(true)
        getTextArea().requestFocus()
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

    fun getCurrentCaretPosition(): Int {
        return textAreaContent.caretPosition
    }

    private fun ticketsTextAreaEnsureVisible(
        node: TextAreaWithError,
        indexChar: Int,
        isNeedSelectionScroll: Boolean = false,
    ) {
        // The search starts at the node's parent, so the node itself is never checked; if no
        // ancestor is a ScrollPane, the method returns without scrolling.
        var scrollPane: Node? = node
        while (scrollPane != null) {
            scrollPane = scrollPane.parent
            if (scrollPane is ScrollPane) break
        }
        val scroll = scrollPane ?: return

        val contentHeight = (scroll as ScrollPane).let { pane ->
            pane.content.localToScene(pane.content.boundsInLocal).height
        }
        val scrollPaneInScreen = scroll.localToScreen(scroll.boundsInLocal)

        val vValueCurrent = scroll.vvalue
        val textArea = node.getTextArea()
        val vBox = textArea.parent

        // A caret one past the end is clamped to the text length, e.g. text "abc" (length 3) with
        // index 4 becomes 3.
        val newIndexChar = if (indexChar - 1 == textArea.text.length) {
            textArea.text.length
        } else {
            indexChar
        }

        val indexToScrollBoundingBox = try {
            val boundingBox = (textArea.skin as TextAreaSkin).getCharacterBounds(newIndexChar)
            BoundingBox(boundingBox.minX, boundingBox.minY, boundingBox.width, boundingBox.height)
        } catch (e: Exception) {
            val boundingBox = (textArea.skin as TextAreaSkin).getCharacterBounds(textArea.text.length)
            BoundingBox(boundingBox.minX, boundingBox.minY, boundingBox.width, boundingBox.height)
        }
        // lineHeight is the height of one character box, and the branches below divide pixel
        // distances by contentHeight to turn them into vvalue steps.
        val lineHeight = indexToScrollBoundingBox.maxY - indexToScrollBoundingBox.minY

        val indexToScrollInScreen = textArea.localToScreen(indexToScrollBoundingBox)
        val indexToScrollCoordinates =
            vBox.parent.localToParent(
                vBox.localToParent(
                    textArea.localToParent(indexToScrollBoundingBox),
                ),
            )

        // Both tests use screen coordinates with a pixel margin: a viewport bottom of 500 and a
        // character bottom of 490 gives 490 + 15 >= 500, so the view scrolls down.
        val needScrollToDown = indexToScrollInScreen.maxY + BOTTOM_VISIBLE_TEXT_DELTA >= scrollPaneInScreen.maxY
        val needScrollToTop = scrollPaneInScreen.minY > indexToScrollInScreen.minY + TOP_VISIBLE_TEXT_DELTA
        val vValueDelta: Double = if (needScrollToDown || needScrollToTop) {
            // при обычном использовании (не через выделение ) требуется больше скрола вниз
            if (isNeedSelectionScroll && textArea.selectedText.isNotEmpty()) {
                // не учтена ситуация, когда скролим вниз сразу несколько линий
                val scrollHeight = lineHeight / contentHeight
                // During selection the view moves one line at a time; with lineHeight 20 and
                // contentHeight 1000 that is 0.02.
                when {
                    // A non-selection scroll down overshoots by two lines, e.g. a character bottom
                    // of 510 with a viewport bottom of 500 and a line of 20 gives (10 + 40) / 1000
                    // = 0.05.
                    needScrollToDown -> vValueCurrent + scrollHeight
                    needScrollToTop -> vValueCurrent - scrollHeight
                    else -> vValueCurrent
                }
            } else if (needScrollToDown) {
                (indexToScrollInScreen.maxY - scrollPaneInScreen.maxY + lineHeight * 2) / contentHeight + vValueCurrent
            } else if (needScrollToTop) {
                // A character above the screen origin has a negative minY, so its distance is
                // added to the viewport top plus one full line; otherwise the gap plus half a line
                // is used.
                val diff = if (indexToScrollInScreen.minY < 0) {
                    scrollPaneInScreen.minY + Math.abs(indexToScrollInScreen.minY) + lineHeight
                } else {
                    scrollPaneInScreen.minY - indexToScrollInScreen.minY + lineHeight / 2
                }
                vValueCurrent - (diff / contentHeight)
            } else {
                indexToScrollCoordinates.maxY / contentHeight
            }
        } else {
            vValueCurrent
        }

        (scroll as ScrollPane).vvalue = if (vValueCurrent == vValueDelta) {
            vValueCurrent
        } else {
            vValueDelta
        }
    }

    companion object {
        /**
         * These are pixel margins kept clear above and below the caret's line in the two
         * visibility tests.
         */
        private const val TOP_VISIBLE_TEXT_DELTA = 10
        private const val BOTTOM_VISIBLE_TEXT_DELTA = 15
    }
}
