@file:JvmName("SharedDatabaseImplKt")

package com.fenteno.db.shared.impl

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.fenteno.db.shared.SharedDatabase
import com.fenteno.db.shared.prefs.PrefsGlobalData
import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.db.shared.prefs.PrefsUserRDA
import kotlin.reflect.KClass

internal val KClass<SharedDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = SharedDatabaseImpl.Schema

internal fun KClass<SharedDatabase>.newInstance(
  driver: SqlDriver,
  prefsGlobalDataAdapter: PrefsGlobalData.Adapter,
  prefsUserDataAdapter: PrefsUserData.Adapter,
  prefsUserRDAAdapter: PrefsUserRDA.Adapter,
): SharedDatabase = SharedDatabaseImpl(driver, prefsGlobalDataAdapter, prefsUserDataAdapter,
    prefsUserRDAAdapter)
