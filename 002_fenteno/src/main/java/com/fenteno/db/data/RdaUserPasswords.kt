/*
 * Pairs one agentid with its rdaPassword in rdaUserPasswords.
 */
package com.fenteno.db.data

public data class RdaUserPasswords(
  public val agentid: String,
  public val rdaPassword: String,
)
