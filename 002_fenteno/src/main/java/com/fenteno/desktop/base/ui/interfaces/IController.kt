/*
 * Defines a controller that can be disposed; dispose does nothing unless an implementer overrides
 * it.
 */
package com.fenteno.desktop.base.ui.interfaces

interface IController {
    fun dispose() {}
}
