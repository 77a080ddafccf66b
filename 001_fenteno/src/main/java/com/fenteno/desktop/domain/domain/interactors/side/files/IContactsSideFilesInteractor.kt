/*
 * Side file contract for contacts, typed to plain file transfers.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.FileTransferEntity

interface IContactsSideFilesInteractor : ISideFilesInteractor<FileTransferEntity>
