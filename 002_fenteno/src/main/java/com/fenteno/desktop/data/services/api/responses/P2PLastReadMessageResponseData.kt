/*
 * Records which message ID a given user last read.
 */
package com.fenteno.desktop.data.services.api.responses

data class P2PLastReadMessageResponseData(val LastMessageID: String, val UserID: String)
