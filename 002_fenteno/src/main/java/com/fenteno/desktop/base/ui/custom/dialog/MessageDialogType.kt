package com.fenteno.desktop.base.ui.custom.dialog

/**
 * Enum class that represents a type of dialog.
 */
enum class MessageDialogType {
    /**
     * The default value of a dialog's dialogType.
     */
    MAIN,

    NESTED;
}
