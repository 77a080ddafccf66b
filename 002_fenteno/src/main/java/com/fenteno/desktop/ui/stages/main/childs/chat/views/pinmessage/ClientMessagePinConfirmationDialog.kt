/*
 * A JavaFX modal pane that asks the user to confirm pinning a message and offers one optional
 * checkbox. The checkbox is drawn on a Canvas from icon images, and its hovered and checked flags
 * are shared by the canvas and label handlers, which redraw after every change. The pin button
 * passes the checked flag to onConfirm and then closes through the navigator; cancel only closes,
 * so onConfirm never runs.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import javafx.scene.canvas.Canvas
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox

class ClientMessagePinConfirmationDialog(
    private val navigator: IMainWindowFragmentNavigator,
    onConfirm: (Boolean) -> Unit,
) : AnchorPane() {
    private val headerLabel = Label(tr("modal_dialog.message_pin_confirmation_title")).apply {
        styleClass.addAll(
            "dialog-text-header",
            "medium",
            "size-20"
        )
        AnchorPane.setLeftAnchor(
            this,
            24.0
        )
        AnchorPane.setTopAnchor(
            this,
            17.0
        )
    }

    private val pinForSpecialistsLabel = Label(tr("modal_dialog.message_pin_for_all_specialists")).apply {
        styleClass.addAll(
            "dialog-text-content"
        )
        AnchorPane.setLeftAnchor(
            this,
            24.0
        )
        AnchorPane.setTopAnchor(
            this,
            54.0
        )
    }

    /**
     * The handlers read checkboxHovered and checkboxChecked, which are declared further down; this
     * works because the lambdas run only on later mouse events. The canvas starts at 0x0 and gets
     * its size only in drawCheckbox.
     */
    private val checkboxCanvas = Canvas().apply {
        this.setOnMouseEntered {
            checkboxHovered = true
            drawCheckbox()
        }

        this.setOnMouseExited {
            checkboxHovered = false
            drawCheckbox()
        }

        // Any mouse button toggles the checkbox here, unlike the two dialog buttons, which react
        // only to the primary button.
        this.setOnMouseClicked {
            checkboxChecked = !checkboxChecked
            drawCheckbox()
        }

        AnchorPane.setLeftAnchor(
            this,
            22.0
        )

        AnchorPane.setTopAnchor(
            this,
            85.0
        )
    }

    private val pinForUserLabel = Label(tr("modal_dialog.message_pin_also_for_client")).apply {
        styleClass.addAll(
            "dialog-text-content"
        )
        // Clicking the text toggles the same flag, so the label behaves as part of the checkbox.
        this.setOnMouseClicked {
            checkboxChecked = !checkboxChecked
            drawCheckbox()
        }


        // 52 is the canvas left anchor of 22 plus the 24-pixel canvas plus a 6-pixel gap.
        AnchorPane.setLeftAnchor(
            this,
            52.0
        )

        AnchorPane.setTopAnchor(
            this,
            88.0
        )
    }

    private val pinButton = Button(tr("app.pin").uppercase()).apply {
        styleClass.addAll(
            "dialog-button",
            "medium"
        )

        textFill = Colors.BLUE

        this.setOnMouseEntered {
            textFill = Colors.BLUE_HOVER
        }

        this.setOnMouseExited {
            textFill = Colors.BLUE
        }

        // onConfirm runs before the dialog closes, so the callback still gets the flag while the
        // dialog is open.
        this.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                onConfirm(checkboxChecked)
                closeDialog()
            }
        }
    }

    private val cancelButton = Button(tr("app.cancel").uppercase()).apply {
        styleClass.addAll(
            "dialog-button",
            "medium"
        )

        textFill = Colors.RED

        this.setOnMouseEntered {
            textFill = Colors.RED_HOVER
        }

        this.setOnMouseExited {
            textFill = Colors.RED
        }

        this.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                closeDialog()
            }
        }
    }

    /**
     * Inside an AnchorPane subclass, the unqualified setRightAnchor and setBottomAnchor resolve to
     * AnchorPane's static setters, which pin the button row to the bottom-right corner.
     */
    private val buttonsHBox = HBox().apply {
        spacing = 8.0

        setRightAnchor(
            this,
            22.0
        )

        setBottomAnchor(
            this,
            15.0
        )
    }

    /**
     * Both flags start false, so the first draw shows the unchecked, non-hovered icon.
     */
    private var checkboxHovered = false
    private var checkboxChecked = false

    private val checkboxCanvasSize = 24.0

    init {
        prefWidth = 560.0
        prefHeight = 184.0

        // Cancel is added first, which places pin on the right.
        buttonsHBox.children.addAll(
            cancelButton,
            pinButton,
        )

        this.children.addAll(
            headerLabel,
            pinForSpecialistsLabel,
            checkboxCanvas,
            pinForUserLabel,
            buttonsHBox,
        )

        // This first draw gives the canvas its 24x24 size; until then it has no area to show an
        // icon or receive mouse events.
        drawCheckbox()
    }

    /**
     * Both buttons close through this method, and callers outside the class can also use it.
     */
    fun closeDialog() {
        navigator.closeDialog()
    }

    // Picks the checkbox icon variant for the current checked/hovered state
    private fun drawCheckbox() {
        val image = if (checkboxChecked && checkboxHovered) {
            Icons.get("draft-checked")?.hover
        } else if (checkboxChecked && !checkboxHovered) {
            Icons.get("draft-checked")?.regular
        } else if (!checkboxChecked && checkboxHovered) {
            Icons.get("draft-unchecked")?.hover
        } else {
            Icons.get("draft-unchecked")?.regular
        }

        // If the icon lookup returns null, the canvas is left unchanged and keeps its previous
        // image or size.
        if (image != null) {
            val gc = checkboxCanvas.graphicsContext2D

            gc.canvas.width = checkboxCanvasSize
            gc.canvas.height = checkboxCanvasSize

            // Clearing removes the earlier variant, so transparent parts of the new icon don't
            // show the old one underneath.
            gc.clearRect(
                0.0,
                0.0,
                checkboxCanvasSize,
                checkboxCanvasSize
            )

            gc.drawImage(
                image,
                0.0,
                0.0
            )
        }
    }
}
