/*
 * The contract a child of HorizontalRadioGroup must meet for selection, hit-testing, locale
 * changes and teardown.
 */
package com.fenteno.desktop.base.ui.controls.radio

import javafx.scene.input.MouseEvent

interface IRadioCheckable {
    var isChecked: Boolean

    fun check()

    fun unCheck()

    fun isClickOnRadioButton(event: MouseEvent): Boolean

    fun onLocaleChange()

    fun onDestroy()
}
