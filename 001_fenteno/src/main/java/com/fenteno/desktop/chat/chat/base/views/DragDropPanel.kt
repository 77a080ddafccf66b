/*
 * Wraps a hidden AnchorPane overlay that holds a bordered box with localized placeholder text;
 * dragDropPane exposes it for placing in a StackPane. isVisible reads and writes the pane's
 * visibility directly. Setting isErrorState toggles the CSS error pseudo-class and swaps the text
 * between the placeholder and error keys. onLocalChange re-translates only the normal placeholder.
 */
package com.fenteno.desktop.chat.chat.base.views

import com.fenteno.desktop.services.locale.ILocale
import javafx.css.PseudoClass
import javafx.geometry.Pos
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.text.Text

class DragDropPanel(
    private val placeholderKey: String,
    var errorPlaceholderKey: String? = null,
    private val localeService: ILocale
) {
    private val errorClass = PseudoClass.getPseudoClass("error")

    /**
     * The initializer writes the backing field without calling this setter, so the setter never
     * touches the panes declared below before they exist.
     */
    var isErrorState: Boolean = false
        set(value) {
            field = value
            if (value) {
                // With a null or empty error key, the previous text stays and only the styling
                // changes.
                errorPlaceholderKey?.let {
                    if (it.isNotEmpty())
                        textPlaceHolder.text = localeService.tr(it)
                }
            } else {
                textPlaceHolder.text = localeService.tr(placeholderKey)
            }

            backgroundPane.pseudoClassStateChanged(errorClass, value)
        }

    private val textPlaceHolder = Text().apply {
        styleClass.add("text-placeholder")
    }

    private val borderedPanel = BorderPane().apply {
        styleClass.add("bordered-panel")
        AnchorPane.setBottomAnchor(this, 24.0)
        AnchorPane.setTopAnchor(this, 24.0)
        AnchorPane.setLeftAnchor(this, 24.0)
        AnchorPane.setRightAnchor(this, 24.0)
    }

    private val backgroundPane = AnchorPane().apply {
        id = "dragDropPanel"

        stylesheets.addAll(
            DragDropPanel::class.java
                .getResource("/styles/controls/drag_drop_panel.css").toExternalForm()
        )

        children.addAll(borderedPanel)

        prefWidth = AnchorPane.USE_COMPUTED_SIZE
        prefHeight = AnchorPane.USE_COMPUTED_SIZE

        // The overlay stays hidden until a caller sets isVisible to true.
        isVisible = false
        toFront()

        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        styleClass.add("drag-drop-panel")
    }

    var isVisible: Boolean = false
        get() = backgroundPane.visibleProperty().get()
        set(value) {
            field = value
            backgroundPane.visibleProperty().set(value)
        }

    val dragDropPane: AnchorPane
        get() = backgroundPane

    init {
        borderedPanel.center = textPlaceHolder

        onLocalChange()
    }

    fun onLocalChange() {
        textPlaceHolder.text = localeService.tr(placeholderKey)
    }

}
