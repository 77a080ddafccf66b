/*
 * Side file contract for clients, typed to support line transfers.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity

interface IClientsSideFilesInteractor : ISideFilesInteractor<SupportLineFileTransferEntity>
