/*
 * Contract a node implements to take part in HorizontalRadioGroup selection and teardown.
 */
package com.fenteno.desktop.ui.custom.controls.radio

import javafx.scene.input.MouseEvent

interface IRadioCheckable {
    var isChecked : Boolean

    fun check()

    fun unCheck()

    fun isClickOnRadioButton(event: MouseEvent): Boolean

    fun onLocaleChange()

    fun onDestroy()
}
