/*
 * Base row cell for the file list: a StackPane holding an HBox with a name label and a hidden,
 * disabled text field. Both are filled from text. Callers set text and icon first, then call
 * initCell. The constructor injects localeService when a remote component exists. resize fixes the
 * height at cellHeight.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder

import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.services.locale.ILocale
import javafx.css.PseudoClass
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javax.inject.Inject

open class BaseTableViewHolder: StackPane() {
    @Inject
    lateinit var  localeService:ILocale
    /**
     * Fixed row height used by resize in place of whatever height the layout asks for.
     */
    val cellHeight = 28.0

    open val leftRigthPadding = 12.0
    open val topBottomPadding = 3.0

    private val pseudoClassRename: PseudoClass = PseudoClass.getPseudoClass("rename")

    var text: String = ""
    var icon: Image? = null

    protected val container: HBox = HBox().apply {
        alignment = Pos.CENTER_LEFT
    }
    val fileNameLabel: Label = Label().apply {

        textOverrun = OverrunStyle.ELLIPSIS
        id = "nameFileLabel"
        prefHeight = 20.0
        styleClass.addAll("text-view-cell")
        cursor = Cursor.DEFAULT
        isVisible = true
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    /**
     * Runs in declaration order: after container and fileNameLabel exist, before
     * fileNameTextField. If remoteComponent is null, localeService stays uninitialised and reading
     * it throws.
     */
    init {
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
    }
    val fileNameTextField: TextField = TextField(255).apply {
        id = "nameFileTextField"
        prefHeight = 20.0

        styleClass.addAll("text-view-cell")
        cursor = Cursor.DEFAULT
        // Starts hidden and disabled; a subclass reveals it for editing.
        isDisable = true
        isFocusTraversable = true
        isVisible = false
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 2.0))
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    open fun initCell() {
        // Both lists are cleared first so repeated calls never add the same node twice.
        container.children.clear()

        children.clear()

        fileNameLabel.text = text
        fileNameTextField.text = text

        container.children.addAll(fileNameLabel)
        children.addAll(container)
    }

    /**
     * Requested height is ignored: resize(300.0, 50.0) leaves the cell 300 wide and 28 high.
     */
    override fun resize(width: Double, height: Double) {
        setWidth(width)
        setHeight(cellHeight)
    }

    /**
     * Drops the context menu handlers so the nodes no longer hold them.
     */
    open fun onDestroy() {
        fileNameLabel.onContextMenuRequested = null
        fileNameTextField.onContextMenuRequested = null
    }
}
