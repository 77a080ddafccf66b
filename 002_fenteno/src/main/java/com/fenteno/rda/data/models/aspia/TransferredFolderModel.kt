/*
 * Tracks a folder transfer's fixed total size alongside mutable progress counters.
 */
package com.fenteno.rda.data.models.aspia

data class TransferredFolderModel(
    val transferModel: FileTransferModel,
    val size: Long,
    var progressSize: Long,
    var progressPercent: Int
)
