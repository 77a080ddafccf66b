package com.fenteno.desktop.data.services.database.interfaces

/**
 * P2P file transfer information
 */
interface IP2PFileTransferData : IFileTransferData {
    /**
     * Recipient agent ID
     */
    val recipientAgentID: String
}
