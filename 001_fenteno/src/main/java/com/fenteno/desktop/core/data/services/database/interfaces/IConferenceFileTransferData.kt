/*
 * Adds the ID of the conference that a file transfer belongs to.
 */
package com.fenteno.desktop.core.data.services.database.interfaces

interface IConferenceFileTransferData: IFileTransferData {
    val conferenceID: String
}
