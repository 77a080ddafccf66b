/*
 * Copies a stored current-user row into the current-user entity. Along the way it converts the
 * upload size limit to bytes and maps a stored status number to an XmppStatus.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.CurrentUserData
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.enums.XmppStatus

import javax.inject.Inject

class CurrentUserEntityFactory @Inject constructor() {

    fun createCurrentUserEntity(dataModel: CurrentUserData): CurrentUserEntity {
        // A stored limit of 5 becomes 5 × 1,048,576 = 5,242,880 bytes, and a null limit stays null
        // through the safe call. xmppStatus is derived from beforeCallStatus through
        // getInstanceByValue, and the remaining fields are passed through unchanged.
        return CurrentUserEntity(
            id = dataModel.id,
            whiteIP = dataModel.whiteIP,
            allowSearchMe = dataModel.allowSearchMe,
            hideMyInfo = dataModel.hideMyInfo,
            accessOnMobile = dataModel.accessOnMobile,
            accessToPartnerAPI = dataModel.accessToPartnerAPI,
            accessToServiceDesk = dataModel.accessToServiceDesk,
            // Limit is stored in megabytes, the entity keeps bytes
            fileSizeLimitForUpload = dataModel.fileSizeLimitForUpload?.times(1024L * 1024L),
            fileStoragePeriod = dataModel.fileStoragePeriod,
            gmtServerDate = dataModel.gmtServerDate,
            secondsToMessageEdit = dataModel.secondsToMessageEdit,
            sessionId = dataModel.sessionId,
            xmppStatus = XmppStatus.getInstanceByValue(int = dataModel.beforeCallStatus),
            xmppPassword = dataModel.xmppPassword,
            mediaPassword = dataModel.mediaPassword,
            accessToVcs = dataModel.accessToVcs,
            accessToRemoteByCode = dataModel.accessToRemoteByCode
        )
    }
}
