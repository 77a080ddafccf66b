/*
 * Holds an indent width, 18 by default, and a level.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

class Indent(
    var width: Double = 18.0,
    var level: Int = 1
)
