/*
 * Immutable record of one file transfer: the file name, source and destination paths, size, start
 * and finish times, and operation state.
 */
package com.fenteno.rda.data.enums

import com.fenteno.rda.data.enums.rms.RdaFileOperationState
import org.joda.time.DateTime

data class RdaSentFile(
    val nameFile: String,
    val pathSource: String,
    val pathDestination: String,
    val size: Long,
    val started: DateTime,
    val finished: DateTime,
    val operation: RdaFileOperationState,
)
