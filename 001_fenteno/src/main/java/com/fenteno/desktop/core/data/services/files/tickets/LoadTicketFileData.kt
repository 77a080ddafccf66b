/*
 * Describes one ticket file transfer: SendTicketFileData uploads from a URI, and
 * DownloadTicketFileData downloads with an optional target name and path. The shared fields live
 * in the sealed base and are filled from each subclass's own copies.
 */
package com.fenteno.desktop.core.data.services.files.tickets

sealed class LoadTicketFileData private constructor(
    val ticketId: String, val fileId: String,
    val fileName: String, val hash: String, val size: Long
) {
    data class SendTicketFileData(
        val tId: String, val fId: String,
        val fName: String, val fHash: String, val fSize: Long,
        val fileUri: String
    ): LoadTicketFileData(tId, fId, fName, fHash, fSize)

    data class DownloadTicketFileData(
        val tId: String, val fId: String,
        val fName: String, val fHash: String, val fSize: Long,
        val nameAndPathToSave: Pair<String, String>? = null
    ): LoadTicketFileData(tId, fId, fName, fHash, fSize){

        /**
         * Download items compare by ticket, file, name, hash and size only. Two requests that
         * differ just in nameAndPathToSave therefore count as equal, and a send item never equals
         * a download item.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadTicketFileData) return false

            return when (other) {
                is DownloadTicketFileData -> {
                    tId == other.tId &&
                    fId == other.fId &&
                    fileName == other.fileName &&
                    hash == other.hash &&
                    size == other.size
                }
                else -> false
            }
        }

        /**
         * Hashes the same five fields that equals compares, keeping equal items in the same hash
         * bucket.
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
}
