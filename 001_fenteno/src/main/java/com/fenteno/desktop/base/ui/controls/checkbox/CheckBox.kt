/*
 * A JavaFX CheckBox that, on creation, adds the stylesheet obtained from R for
 * /styles/checkbox.css and the custom-check-box style class.
 */
package com.fenteno.desktop.base.ui.controls.checkbox

import com.fenteno.desktop.style.R

class CheckBox : javafx.scene.control.CheckBox() {
    init {
        stylesheets.add(R["/styles/checkbox.css"])

        styleClass.addAll("custom-check-box")
    }
}
