/*
 * Adds the owning user's ID and the support line's ID.
 */
package com.fenteno.desktop.core.data.services.database.interfaces

interface ISupportLineFileTransferData: IFileTransferData {
    val ownerUserID: String
    val supportLineID: String
}
