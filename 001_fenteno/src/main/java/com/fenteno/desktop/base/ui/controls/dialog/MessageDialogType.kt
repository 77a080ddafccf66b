/*
 * Lists the dialog variants a MessageDialog can be set to.
 */
package com.fenteno.desktop.base.ui.controls.dialog

enum class MessageDialogType {
    MAIN,

    NESTED
}
