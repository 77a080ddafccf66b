package com.fenteno.db.shared

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.fenteno.db.shared.impl.newInstance
import com.fenteno.db.shared.impl.schema
import com.fenteno.db.shared.prefs.PrefsGlobalData
import com.fenteno.db.shared.prefs.PrefsGlobalDataQueries
import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.db.shared.prefs.PrefsUserDataQueries
import com.fenteno.db.shared.prefs.PrefsUserRDA
import com.fenteno.db.shared.prefs.PrefsUserRDAQueries
import com.fenteno.db.shared.session.AuthDataQueries

public interface SharedDatabase : Transacter {
  public val authDataQueries: AuthDataQueries

  public val prefsGlobalDataQueries: PrefsGlobalDataQueries

  public val prefsUserDataQueries: PrefsUserDataQueries

  public val prefsUserRDAQueries: PrefsUserRDAQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = SharedDatabase::class.schema

    public operator fun invoke(
      driver: SqlDriver,
      prefsGlobalDataAdapter: PrefsGlobalData.Adapter,
      prefsUserDataAdapter: PrefsUserData.Adapter,
      prefsUserRDAAdapter: PrefsUserRDA.Adapter,
    ): SharedDatabase = SharedDatabase::class.newInstance(driver, prefsGlobalDataAdapter,
        prefsUserDataAdapter, prefsUserRDAAdapter)
  }
}
