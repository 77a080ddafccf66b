/*
 * Extends the shared file-transfer fields with the owning user and support-line IDs.
 */
package com.fenteno.desktop.data.services.database.interfaces

interface ISupportLineFileTransferData : IFileTransferData {
    val ownerUserID: String
    val supportLineID: String
}
