/*
 * Serializable snapshot of a files table layout: column order, widths and visibility lists.
 */
package com.fenteno.rda.core.data.models

import kotlinx.serialization.Serializable

@Serializable
class FilesTableStateData(
    val columnsOrder: ArrayList<String>,
    val columnsWidths: ArrayList<Double>,
    val columnsVisibility: ArrayList<Boolean>,
)
