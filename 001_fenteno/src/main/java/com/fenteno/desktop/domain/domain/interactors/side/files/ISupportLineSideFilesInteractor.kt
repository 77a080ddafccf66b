/*
 * Side file contract typed to support line transfers, like the clients contract.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity

interface ISupportLineSideFilesInteractor : ISideFilesInteractor<SupportLineFileTransferEntity>
