/*
 * Pairs a FileTransferModel with its size; updating progress changes this object's equals and
 * hashCode.
 */
package com.fenteno.rda.core.data.models

data class TransferredFolderModel(
    val transferModel: FileTransferModel,
    val size: Long,
    var progressSize: Long,
    var progressPercent: Int
)
