/*
 * Adds vararg wrappers with defaults over IBasedNavigator's dialog methods, plus a standalone
 * JavaFX info dialog. Each wrapper forwards its arguments unchanged, passing the vararg buttons as
 * the array the interface expects and defaulting closeOnOverlayClick to false.
 * showSimpleInfoDialog builds, styles and shows a modal dialog with an OK button, and returns only
 * after it is closed.
 */
package com.fenteno.desktop.base.ui.services.navigation

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.utils.IApplicationContext

import javafx.scene.Parent
import javafx.scene.control.ButtonType
import javafx.scene.control.Dialog
import javafx.scene.image.Image
import javafx.stage.Stage

suspend fun IBasedNavigator.showBlockingDialogWithCheckBox(
    header: Any?,
    content: Any?,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false
): Pair<Int, Boolean> {
    return this.blockingDialogWithCheckBox(header, content, buttons, closeOnOverlayClick)
}

suspend fun IBasedNavigator.showBlockingDialog(
    header: Any?,
    content: Any?,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false,
): Int {
    return this.blockingDialog(header, content, buttons, closeOnOverlayClick)
}

/**
 * onRequest comes last and defaults to null so a trailing lambda can be used, while the interface
 * takes it before closeOnOverlayClick, so the forwarding call reorders the two.
 */
fun IBasedNavigator.showNonBlockingDialog(
    header: Any?,
    content: Any?,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false,
    onRequest: ((Int) -> Unit)? = null
) {
    this.nonBlockingDialog(header, content, buttons, onRequest, closeOnOverlayClick)
}

suspend fun IBasedNavigator.showNestedBlockingDialog(
    parent: Parent?,
    header: Any?,
    content: Any?,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false
): Int {
    return this.nestedBlockingDialog(parent, header, content, buttons, closeOnOverlayClick)
}

fun showSimpleInfoDialog(title: String, content: String, context: IApplicationContext) {
    val dialog = Dialog<Any>()
    // Casting the dialog pane's window to Stage gives access to its icon list, which Dialog does
    // not expose directly.
    val dialogStage = dialog.dialogPane.scene.window as Stage
    dialogStage.icons.add(
        Image("/images/icons/ico-app.png")
    )
    // Tags the scene root with an OS style class, for example macos on Mac and win on Windows,
    // falling back to unknown for any other OSContext.OS value.
    dialog.dialogPane.scene.root.styleClass.add(
        when (context.os) {
            OSContext.OS.MAC -> "macos"
            OSContext.OS.WINDOWS -> "win"
            OSContext.OS.LINUX -> "linux"
            else -> "unknown"
        }
    )

    // Stylesheets are added to the dialog's own scene because that scene is separate from the main
    // window and does not inherit its styles.
    dialog.dialogPane.scene.stylesheets.addAll(
        R.get("/styles/fonts.css"),
        R.get("/styles/colors.css"),
        R.get("/styles/general.css")
    )
    dialog.dialogPane.styleClass.addAll("info-dialog-pane")

    dialog.title = title
    dialog.contentText = content
    dialog.dialogPane.buttonTypes.add(ButtonType.OK)
    dialog.dialogPane.lookupButton(ButtonType.OK).styleClass.addAll("info-dialog-button")
    // showAndWait blocks the caller until the dialog closes, and JavaFX allows it only on the
    // application thread.
    dialog.showAndWait()
}
