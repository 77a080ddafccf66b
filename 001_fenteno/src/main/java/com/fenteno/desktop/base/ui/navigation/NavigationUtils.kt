/*
 * Wraps the navigator's dialog calls in extension functions with vararg buttons and defaults, and
 * adds a standalone styled information dialog. Blocking variants suspend until the dialog returns
 * a result, while non-blocking ones report it through an optional callback. The checkbox variants
 * keep both the request code and the Boolean. The shorter overloads pass no checkbox content and
 * keep only the request code. Nested dialogs take a parent node and forward it to the navigator.
 */
package com.fenteno.desktop.base.ui.navigation

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.style.R

import javafx.scene.Parent
import javafx.scene.control.ButtonType
import javafx.scene.control.Dialog
import javafx.scene.image.Image
import javafx.stage.Stage

///////////////////////////////// NAVIGATION WITH GENERIC /////////////////////////////////////////

suspend fun IBasedNavigator.showBlockingDialog(
    header: Any?,
    content: Any?,
    checkBoxContent: Any? = null,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false
): Pair<Int, Boolean> {
    return blockingDialog(header, content, checkBoxContent, buttons, closeOnOverlayClick)
}

fun IBasedNavigator.showNonBlockingDialog(
    header: Any?,
    content: Any?,
    checkBoxContent: Any? = null,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false,
    onRequest: ((requestCode: Int, isCancelled: Boolean) -> Unit)? = null,
) {
    nonBlockingDialog(header, content, checkBoxContent, buttons, onRequest, closeOnOverlayClick)
}


///////////////////////////////// NAVIGATION WITHOUT GENERIC /////////////////////////////////////////

suspend fun IBasedNavigator.showBlockingDialog(
    header: Any?,
    content: Any?,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false
): Int {
    val dialog = blockingDialog(header, content, null, buttons, closeOnOverlayClick)
    dialog as Pair<Int, Boolean>
    // Only the request code is returned; the Boolean half of the pair is discarded.
    return dialog.first
}

fun IBasedNavigator.showNonBlockingDialog(
    header: Any?,
    content: Any?,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false,
    onRequest: ((requestCode: Int) -> Unit)? = null,
) {
    // Adapts the one-argument callback to the two-argument form by ignoring isCancelled; with a
    // null onRequest the lambda is still passed but does nothing.
    nonBlockingDialog(header, content, null, buttons, { requestCode, isCancelled ->
        onRequest?.invoke(requestCode)
    }, closeOnOverlayClick)
}

///////////////////////////////// NESTED NAVIGATION /////////////////////////////////////////

suspend fun IBasedNavigator.showNestedBlockingDialog(
    parent: Parent?,
    header: Any?,
    content: Any?,
    vararg buttons: DialogButtonModel,
    closeOnOverlayClick: Boolean = false
): Int {
    return nestedBlockingDialog(parent, header, content, buttons, closeOnOverlayClick)
}

///////////////////////////////// UTILS DIALOGS /////////////////////////////////////////

fun showSimpleInfoDialog(title: String, content: String, context: IApplicationContext) {
    // Builds a plain JavaFX dialog without going through the navigator, with the app icon on its
    // window and OS and app stylesheets on its scene.
    val alert = Dialog<Any>()
    (alert.dialogPane.scene.window as Stage).icons.add(Image("/images/icons/ico-app.png"))
    // Adds one OS-dependent style class to the root. Any unmatched OS gets "unknown".
    alert.dialogPane.scene.root.styleClass.add(
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> "win"
            IApplicationContext.OS.MAC -> "macos"
            IApplicationContext.OS.LINUX -> "linux"
            else -> "unknown"
        }
    )
    alert.dialogPane.scene.stylesheets.addAll(
        R["/styles/fonts.css"],
        R["/styles/colors.css"],
        R["/styles/general.css"]
    )
    alert.dialogPane.styleClass.addAll("info-dialog-pane")
    alert.title = title
    alert.contentText = content
    alert.dialogPane.buttonTypes.add(ButtonType.OK)
    // lookupButton finds only button types already on the pane, so OK must be added first or this
    // returns null.
    val okButton = alert.dialogPane.lookupButton(ButtonType.OK)
    okButton.styleClass.addAll("info-dialog-button")
    // showAndWait blocks the caller until the dialog closes, and JavaFX allows it only on the FX
    // application thread.
    alert.showAndWait()
}
