/*
 * Property delegate that passes each newly assigned Boolean value to the controller's remote
 * viewport as its focus state.
 */
package com.fenteno.rda.ui.aspia.controllers

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AspiaFocusObservable (initialValue: Boolean, private val controller: ConnectViewerController): ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Runs after every set, even when the value is unchanged.
        controller.remoteViewport.changeAspiaFocus(newValue)
    }
}
