/*
 * Adds the recipient agent's ID to a file transfer record.
 */
package com.fenteno.desktop.core.data.services.database.interfaces

interface IP2PFileTransferData: IFileTransferData {
    val recipientAgentID: String
}
