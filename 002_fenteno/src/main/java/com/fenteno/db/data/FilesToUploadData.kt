/*
 * Immutable data class of four required strings; equality compares all four.
 */
package com.fenteno.db.data

data class FilesToUploadData(
  val messageID: String,
  val fileUri: String,
  val form: String,
  val comment: String,
)
