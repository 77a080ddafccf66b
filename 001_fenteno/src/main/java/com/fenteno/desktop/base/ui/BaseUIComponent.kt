package com.fenteno.desktop.base.ui

/**
 * Holds the graph that injects the base UI controls. ConnectApplication sets it once the global
 * components exist; a control that reads it earlier throws, as a lateinit read before assignment.
 */
object BaseUIComponent {
    lateinit var baseUIComponent: com.fenteno.desktop.base.ui.di.component.BaseUIComponent
}
