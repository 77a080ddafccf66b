/*
 * Pairs a required regular color with optional hover, active and disabled variants.
 */
package com.fenteno.desktop.base.ui.styles.objects

import javafx.scene.paint.Color

data class ActiveThemeColor(val regular: Color, val hover: Color? = null, val active: Color? = null, val disabled: Color? = null)
