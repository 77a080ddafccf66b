/*
 * Records the last message ID received for an owning user.
 */
package com.fenteno.desktop.data.services.api.responses

data class P2PLastReceivedMessageResponseData(val OwnerUserID: String, val LastMessageID: String)
