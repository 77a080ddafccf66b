/*
 * Holds one support line record as a plain Kotlin value, paired with SQLDelight column adapters
 * that convert its Int, set and nested-list fields to and from the Long and String types the
 * database stores.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

/**
 * Nullable fields such as vendorID or pinnedPosition may be absent, while users and
 * colleaguesOnThisLine are HashSets, so a repeated ID is kept only once.
 */
data class SupportLineData (
  val supportLineID: String,
  val avatarOriginal: String,
  val avatarSmall: String,
  val supportLineType: Int,
  val name: String,
  val voiceAvailable: Boolean,
  val chatAvailable: Boolean,
  val remoteAccessAvailable: Boolean,
  val notifyExpireBeforeDays: Int?,
  val description: String,
  val webLink: String,
  val vendorID: String?,
  val potentialUsers: Int,
  val users: HashSet<String>,
  val treatmentID: String?,
  val treatmentInitialized: String?,
  val appointedID: String?,
  val expirationDate: String?,
  val canFirstLine: Boolean,
  val subscriptionState: Int?,
  val colleaguesOnThisLine: HashSet<String>,
  val unreadCounter: Int,
  val publicID: String?,
  val botAvailable: Boolean,
  val isAdvertising: Boolean,
  val partnerID: String?,
  val botMenuData: ArrayList<List<String>>,
  val isAllowAiHelpForSpec: Boolean,
  val isAllowAiHelpForUser: Boolean,
  val isAllowSpecAddDraft: Boolean,
  val fileSizeLimitForUpload: Int?,
  val pinnedPosition: Int?
) {
  /**
   * Each adapter pairs one field with its stored type: Int fields map to Long, and the two string
   * sets and botMenuData map to String. Boolean and plain String fields get no adapter here.
   */
  class Adapter(
    val supportLineTypeAdapter: ColumnAdapter<Int, Long>,
    val notifyExpireBeforeDaysAdapter: ColumnAdapter<Int, Long>,
    val potentialUsersAdapter: ColumnAdapter<Int, Long>,
    val usersAdapter: ColumnAdapter<HashSet<String>, String>,
    val subscriptionStateAdapter: ColumnAdapter<Int, Long>,
    val colleaguesOnThisLineAdapter: ColumnAdapter<HashSet<String>, String>,
    val unreadCounterAdapter: ColumnAdapter<Int, Long>,
    val botMenuDataAdapter: ColumnAdapter<ArrayList<List<String>>, String>,
    val fileSizeLimitForUploadAdapter: ColumnAdapter<Int, Long>,
    val pinnedPositionAdapter: ColumnAdapter<Int, Long>,
  )
}
