/*
 * Saves an insertion-ordered set of strings as a JSON array in a text column through Gson, keeping
 * element order across the round trip.
 */
package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LinkedHashSetStringColumnAdapter : ColumnAdapter<LinkedHashSet<String>, String> {
    val gson = Gson()
    val type: Type = object : TypeToken<LinkedHashSet<String>>() {}.type

    /**
     * Empty text returns an empty set, and a repeated entry keeps its first position.
     */
    override fun decode(databaseValue: String): LinkedHashSet<String> =
        if (databaseValue.isEmpty()) LinkedHashSet() else gson.fromJson<LinkedHashSet<String>>(databaseValue, type)!!

    override fun encode(value: LinkedHashSet<String>): String = gson.toJson(value)
}
