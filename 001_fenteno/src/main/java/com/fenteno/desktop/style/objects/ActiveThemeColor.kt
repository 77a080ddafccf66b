/*
 * Holds a required regular color plus optional hover, active and disabled variants, null when
 * unset.
 */
package com.fenteno.desktop.style.objects

import javafx.scene.paint.Color

data class ActiveThemeColor(
    val regular: Color,
    val hover: Color? = null,
    val active: Color? = null,
    val disabled: Color? = null
)
