/*
 * Describes one display by its Long id; title, position, resolution and dpi stay null unless
 * supplied.
 */
package com.fenteno.rda.core.data.models

import java.awt.Dimension
import java.awt.Point

data class Screen(
    val id: Long,
    val title: String? = null,
    val position: Point? = null,
    val resolution: Dimension? = null,
    val dpi: Point? = null
)
