/*
 * Defines a menu item that carries the ScaleType it selects.
 */
package com.fenteno.rda.ui.aspia.controls.contextmenu

import com.fenteno.rda.data.enums.aspia.viewer.ScaleType

import javafx.scene.control.MenuItem

class ScaleMenuItem(val scaleType: ScaleType) : MenuItem()
