package com.fenteno.db.data

public data class DepartmentData(
  public val id: String,
  public val name: String,
)
