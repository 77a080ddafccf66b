/*
 * Maps an unordered set of strings to a JSON array in a text column and back through Gson.
 */
package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class HashSetStringColumnAdapter : ColumnAdapter<HashSet<String>, String> {
    val gson = Gson()
    val type: Type = object : TypeToken<HashSet<String>>() {}.type

    /**
     * Repeated array entries collapse, so ["a","a"] decodes to a single "a". Empty text gives an
     * empty set.
     */
    override fun decode(databaseValue: String): HashSet<String> =
        if (databaseValue.isEmpty()) HashSet() else gson.fromJson<HashSet<String>>(databaseValue, type)!!

    override fun encode(value: HashSet<String>): String = gson.toJson(value)
}
