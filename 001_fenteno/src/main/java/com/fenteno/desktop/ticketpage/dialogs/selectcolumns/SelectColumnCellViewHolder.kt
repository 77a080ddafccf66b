/*
 * Builds one row of the column chooser: a move icon, a title label that grows to fill the free
 * width, and a toggle switch whose starting state comes from the visible argument. The switch is
 * public, so the owning list cell can set, lock or listen to it after construction.
 */
package com.fenteno.desktop.ticketpage.dialogs.selectcolumns

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.style.Icons
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class SelectColumnCellViewHolder(val title: String, private val visible: Boolean): HBox() {
    private val dragIcon: IconImage = IconImage()
    private val titleLabel: Label
    val switch: ToggleSwitch

    init {
        dragIcon.prefWidth = 24.0
        dragIcon.prefHeight = 24.0
        // The safe call leaves the icon null when Icons has no "move" entry.
        dragIcon.icon = Icons.get("move")?.regular
        setMargin(dragIcon, Insets(5.0, 0.0, 0.0, 0.0))

        titleLabel = Label(title)
        titleLabel.styleClass.addAll("size-14")
        titleLabel.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(titleLabel, Priority.ALWAYS)
        setMargin(titleLabel, Insets(7.0, 0.0, 0.0, 7.0))

        switch = ToggleSwitch()
        switch.stateProperty().set(visible)

        children.setAll(dragIcon, titleLabel, switch)

        padding = Insets(2.0, 10.0, 0.0, 7.0)
    }
}
