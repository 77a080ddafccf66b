package com.fenteno.db.shared.prefs

public data class GetSavedRoute(
  public val apiUrl: String,
  public val noipApiUrl: String,
)
