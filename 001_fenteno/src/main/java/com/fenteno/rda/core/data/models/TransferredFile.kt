/*
 * One transfer record: name, source, destination, size, start and finish values, and an Int
 * operation code.
 */
package com.fenteno.rda.core.data.models

data class TransferredFile(
    val name: String,
    val source: String,
    val destination: String,
    val size: Long,
    val started: Long,
    val finished: Long,
    val operation: Int
)
