/*
 * A menu item that carries the ScaleType it selects, used to mark the active scale.
 */
package com.fenteno.rda.ui.viewer.controls.contextmenu

import com.fenteno.rda.core.data.enums.viewer.ScaleType
import javafx.scene.control.MenuItem

class ScaleMenuItem(
    val scaleType: ScaleType
) : MenuItem()
