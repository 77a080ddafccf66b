/*
 * Builds a hidden overlay pane that shows a localized placeholder inside an inset bordered box and
 * can switch to an error look. The host adds dragDropPane to its layout and toggles isVisible to
 * show or hide it. Setting isErrorState swaps the text and the "error" CSS pseudo-class together,
 * and onLocalChange reapplies the normal placeholder.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views

import com.fenteno.desktop.base.ui.utils.tr
import javafx.css.PseudoClass
import javafx.geometry.Pos
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.text.Text

class DragDropPanel(
    private val placeholderKey: String,
    var errorPlaceholderKey: String? = null) {

    private val errorClass: PseudoClass = PseudoClass.getPseudoClass("error")

    /**
     * Setting true shows tr(errorPlaceholderKey) only when that key is non-null and non-empty, and
     * otherwise leaves the current text as it is. Setting false restores tr(placeholderKey), and
     * the pseudo-class follows the value either way.
     */
    var isErrorState: Boolean = false

        set(value) {
            field = value
            if (value) {
                val key = errorPlaceholderKey
                if (key != null) {
                    if (key.isNotEmpty()) {
                        textPlaceHolder.text = tr(key)
                    }
                }
            } else textPlaceHolder.text = tr(placeholderKey)
            backgroundPane.pseudoClassStateChanged(errorClass, value)
        }

    private val textPlaceHolder: Text = Text().apply {
        styleClass.add("text-placeholder")
    }

    private val borderedPanel: BorderPane = BorderPane().apply {
        styleClass.add("bordered-panel")
        // The 24-pixel anchors on every side inset the bordered box inside the background pane.
        AnchorPane.setBottomAnchor(this, 24.0)
        AnchorPane.setTopAnchor(this, 24.0)
        AnchorPane.setLeftAnchor(this, 24.0)
        AnchorPane.setRightAnchor(this, 24.0)
    }

    private val backgroundPane: AnchorPane = AnchorPane().apply {
        id = "dragDropPanel"
        stylesheets.addAll(DragDropPanel::class.java.getResource("/styles/controls/drag_drop_panel.css").toExternalForm())
        children.addAll(borderedPanel)
        prefWidth = -1.0
        prefHeight = -1.0
        isVisible = false
        toFront()
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        styleClass.add("drag-drop-panel")
    }

    /**
     * The getter reads the pane's visible property, so the backing field never decides the result.
     */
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

    /**
     * Writes the normal placeholder whatever isErrorState holds.
     */
    fun onLocalChange() {
        textPlaceHolder.text = tr(placeholderKey)
    }

}
