/*
 * Records one remote session's channel, timing, file transfer counts and sizes, host, machine and
 * result, plus optional wallpaper bytes. Sorting a list of sessions puts the latest modifiedAt
 * first. Two sessions with the same modifiedAt compare as 0 even when equals says they differ.
 * Equals and hashCode are written out by hand so that the wallpapers array is compared by its
 * content.
 */
package com.fenteno.rda.entities

data class RdaByCodeSessionEntity(
    var channel: String,
    var createdAt: Long,
    var customName: String?,
    var duration: Int,
    var fileDownloadCount: Int,
    var fileDownloadSize: Long,
    var fileUploadCount: Int,
    var fileUploadSize: Long,
    var hostUserId: String,
    var isAvailable: Boolean,
    var machineHumanId: Long,
    var modifiedAt: Long,
    var result: String,
    var wallpapers: ByteArray?
) : Comparable<RdaByCodeSessionEntity> {

    // Newest first: a later modifiedAt sorts before an earlier one.
    override fun compareTo(other: RdaByCodeSessionEntity): Int =
        if (modifiedAt < other.modifiedAt) 1 else if (modifiedAt > other.modifiedAt) -1 else 0.toInt()

    /**
     * Two sessions are equal only if both are this exact class and all fourteen fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RdaByCodeSessionEntity

        if (channel != other.channel) return false
        if (createdAt != other.createdAt) return false
        if (customName != other.customName) return false
        if (duration != other.duration) return false
        if (fileDownloadCount != other.fileDownloadCount) return false
        if (fileDownloadSize != other.fileDownloadSize) return false
        if (fileUploadCount != other.fileUploadCount) return false
        if (fileUploadSize != other.fileUploadSize) return false
        if (hostUserId != other.hostUserId) return false
        if (isAvailable != other.isAvailable) return false
        if (machineHumanId != other.machineHumanId) return false
        if (modifiedAt != other.modifiedAt) return false
        if (result != other.result) return false
        // contentEquals compares the bytes, and two null arrays count as equal.
        if (!wallpapers.contentEquals(other.wallpapers)) return false

        return true
    }

    /**
     * Folds the same fields as equals using the multiplier 31. contentHashCode hashes the bytes
     * and gives 0 for a null array, so equal sessions always hash alike.
     */
    override fun hashCode(): Int {
        var result1 = channel.hashCode()
        result1 = 31 * result1 + createdAt.hashCode()
        result1 = 31 * result1 + (customName?.hashCode() ?: 0)
        result1 = 31 * result1 + duration
        result1 = 31 * result1 + fileDownloadCount
        result1 = 31 * result1 + fileDownloadSize.hashCode()
        result1 = 31 * result1 + fileUploadCount
        result1 = 31 * result1 + fileUploadSize.hashCode()
        result1 = 31 * result1 + hostUserId.hashCode()
        result1 = 31 * result1 + isAvailable.hashCode()
        result1 = 31 * result1 + machineHumanId.hashCode()
        result1 = 31 * result1 + modifiedAt.hashCode()
        result1 = 31 * result1 + result.hashCode()
        result1 = 31 * result1 + wallpapers.contentHashCode()
        return result1
    }

}
