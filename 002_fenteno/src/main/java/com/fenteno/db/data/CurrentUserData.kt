/*
 * Holds the current user's settings and access flags as one immutable value, plus the adapters
 * that map its Int fields to Long database columns.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

/**
 * secondsToMessageEdit is the only non-null Int field, while the other three adapted Int fields
 * allow null.
 */
data class CurrentUserData(
  val id: String,
  val whiteIP: String?,
  val allowSearchMe: Boolean,
  val hideMyInfo: Boolean,
  val accessOnMobile: Boolean,
  val accessToPartnerAPI: Boolean,
  val accessToSoftphone: Boolean,
  val accessToServiceDesk: Boolean,
  val accessToReplyTemplates: Boolean,
  val fileSizeLimitForUpload: Int?,
  val fileStoragePeriod: Int?,
  val gmtServerDate: String?,
  val secondsToMessageEdit: Int,
  val itsRequestState: Int?,
  val sessionId: String,
  val beforeCallStatus: String?,
  val xmppPassword: String,
  val mediaPassword: String,
  val accessToVcs: Boolean,
  val usedAppVersion: String,
  val accessToRemoteByCode: Boolean,
  val accessToBusinessContacts: Boolean
) {
  /**
   * Each ColumnAdapter converts one Int property to the Long stored in its column and back.
   */
  class Adapter(
    val fileSizeLimitForUploadAdapter: ColumnAdapter<Int, Long>,
    val fileStoragePeriodAdapter: ColumnAdapter<Int, Long>,
    val secondsToMessageEditAdapter: ColumnAdapter<Int, Long>,
    val itsRequestStateAdapter: ColumnAdapter<Int, Long>
  )
}
