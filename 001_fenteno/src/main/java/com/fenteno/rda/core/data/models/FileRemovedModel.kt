/*
 * Data class pairing a File with a pathFrom string; equality uses both fields.
 */
package com.fenteno.rda.core.data.models

data class FileRemovedModel(
    val file: File,
    val pathFrom: String
)
