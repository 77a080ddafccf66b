/*
 * Snapshot of session figures: frame rate, color depth, duration, traffic totals and speeds, plus
 * the files moved.
 */
package com.fenteno.rda.core.data.models

data class SessionStatistics(
    val fps: Int,
    val colorDepth: Int,
    val duration: Long,
    val totalRx: Long,
    val totalTx: Long,
    val speedRx: Int,
    val speedTx: Int,
    val files: List<TransferredFile>
)
