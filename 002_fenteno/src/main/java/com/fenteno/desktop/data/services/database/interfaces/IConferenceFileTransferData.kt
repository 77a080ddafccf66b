/*
 * Adds the owning conference's ID to the shared file-transfer fields.
 */
package com.fenteno.desktop.data.services.database.interfaces

interface IConferenceFileTransferData : IFileTransferData {
    val conferenceID: String
}
