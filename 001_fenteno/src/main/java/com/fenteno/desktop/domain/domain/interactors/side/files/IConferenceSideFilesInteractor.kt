/*
 * Side file contract for conferences, typed to conference file transfers.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity

interface IConferenceSideFilesInteractor : ISideFilesInteractor<ConferenceFileTransferEntity>
