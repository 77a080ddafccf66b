/*
 * Renders one HostCheckModel row in a JavaFX list as a fixed-height white pane, with host:port on
 * the left and a status graphic on the right. The label, spinner and two icons are built once and
 * reused. Each updateItem call clears the pane and re-adds the label plus the one node that
 * matches the model's current status. The cell sets no listeners on the model's properties, so a
 * later status change shows only when the list calls updateItem again.
 */
package com.fenteno.desktop.base.ui.views.checkhosts

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.views.checkhosts.HostCheckModel.Companion.HostCheckStatus.*
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R

import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.ProgressIndicator
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii

class HostCheckCell : ListCell<HostCheckModel>() {

    /**
     * Shared by every update of this cell. Its children are rebuilt on each non-empty update.
     */
    private val cellContainer = AnchorPane().apply {
        stylesheets.addAll(R.get("/styles/auth.css"))
        prefHeight = 23.0
        background = Background(BackgroundFill(Colors.WHITE, CornerRadii(0.0), Insets.EMPTY))
    }

    val hostNameLabel = Label().apply {
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    /**
     * Min, pref and max are all pinned to 14, so the layout cannot stretch or shrink the spinner.
     */
    private val progressIndicator = ProgressIndicator().apply {
        id = "checkHostSpinner"
        accessibleText = "checkHostSpinner"
        minWidth = 14.0
        minHeight = 14.0
        prefWidth = 14.0
        prefHeight = 14.0
        maxWidth = 14.0
        maxHeight = 14.0
        AnchorPane.setRightAnchor(this, 18.0)
        AnchorPane.setTopAnchor(this, 2.0)
    }

    /**
     * If the icon lookup returns null, the ImageView is created with no image. The same happens
     * for the unavailable icon.
     */
    val hostAvailableIcon = ImageView(Icons["host-available"]?.regular).apply {
        AnchorPane.setRightAnchor(this, 16.0)
    }

    val hostUnavailableIcon = ImageView(Icons["host-unavailable"]?.regular).apply {
        AnchorPane.setRightAnchor(this, 16.0)
    }

    init {
        // Removing the default style classes drops the stock list-cell styling. GRAPHIC_ONLY shows
        // only the pane set as graphic and never the cell text.
        styleClass.clear()
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: HostCheckModel?, empty: Boolean) {
        // super.updateItem must run first so that the cell's item and empty state are current.
        super.updateItem(item, empty)
        // Empty or null rows set graphic to null, so a recycled cell does not keep showing a
        // previous host.
        val container = if (empty || item == null) null else {
            // Clearing is needed because adding the reused label again would make it a duplicate
            // child. It also removes the previous status node.
            cellContainer.children.clear()
            // For example, host db1 with port 8080 gives "db1:8080".
            hostNameLabel.text = "${item.hostNameProperty.get()}:${item.hostPortProperty.get()}"
            cellContainer.children.add(hostNameLabel)
            cellContainer.children.add(
                when (item.checkStatusProperty.get()) {
                    IN_PROGRESS -> progressIndicator
                    AVAILABLE -> hostAvailableIcon
                    UNAVAILABLE -> hostUnavailableIcon
                }
            )
            cellContainer
        }
        graphic = container
    }

}
