/*
 * Describes a ticket file transfer. The sealed base holds the ticket id, file id, name, hash and
 * size. The download subclass adds an optional name and path pair, and the send subclass adds a
 * file URI. Each subclass passes its own copies of the five values up to the base, so tId and
 * ticketId hold the same value.
 */
package com.fenteno.desktop.data.services.files.tickets

import kotlin.Pair

sealed class LoadTicketFileData(
    val ticketId: String,
    val fileId: String,
    val fileName: String,
    val hash: String,
    val size: Long,
    ) {
    data class DownloadTicketFileData(
        val tId: String,
        val fId: String,
        val fName: String,
        val fHash: String,
        val fSize: Long,
        val nameAndPathToSave: Pair<String, String>? = null
    ) : LoadTicketFileData(tId, fId, fName, fHash, fSize) {

        // The save target does not take part in equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadTicketFileData) return false
            if (other !is DownloadTicketFileData) return false
            if (tId != other.tId) return false
            if (fId != other.fId) return false
            if (fileName != other.fileName) return false
            if (hash != other.hash) return false
            if (size != other.size) return false
            return true
        }

        /**
         * Hashes the same five fields that equals compares, so equal downloads share a hash even
         * if their save pairs differ.
         */
        override fun hashCode(): Int {
            var result = tId.hashCode()
            result = 31 * result + fId.hashCode()
            result = 31 * result + fileName.hashCode()
            result = 31 * result + hash.hashCode()
            result = 31 * result + size.hashCode()
            return result
        }
    }

    /**
     * Keeps the generated data class equality, so fileUri counts alongside the five shared values.
     */
    data class SendTicketFileData(
        val tId: String,
        val fId: String,
        val fName: String,
        val fHash: String,
        val fSize: Long,
        val fileUri: String
    ) : LoadTicketFileData(tId, fId, fName, fHash, fSize)
}
