/*
 * Saves a string set as a JSON array in a text column via Gson; decode returns an empty set for an
 * empty column.
 */
package com.fenteno.desktop.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class HashSetStringColumnAdapter : ColumnAdapter<HashSet<String>,String> {

    val gson = Gson()
    /**
     * Duplicates in a stored array collapse when they are read into the HashSet.
     */
    val type: Type = object : TypeToken<HashSet<String>>(){}.type

    override fun decode(databaseValue: String): HashSet<String> {
        return if(databaseValue.isEmpty()) HashSet()
            else gson.fromJson(databaseValue,type)!!
    }

    override fun encode(value: HashSet<String>): String {
        return gson.toJson(value)
    }
}
