/*
 * Stores an ordered string set as a JSON array in a text column via Gson, returning an empty set
 * when the column is empty.
 */
package com.fenteno.desktop.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LinkedHashSetStringColumnAdapter : ColumnAdapter<LinkedHashSet<String>,String> {

    val gson = Gson()
    /**
     * Reading into a LinkedHashSet keeps the array's element order on decode.
     */
    val type: Type = object : TypeToken<LinkedHashSet<String>>(){}.type

    override fun decode(databaseValue: String): LinkedHashSet<String> {
        return if(databaseValue.isEmpty()) LinkedHashSet()
            else gson.fromJson(databaseValue,type)!!
    }

    override fun encode(value: LinkedHashSet<String>): String {
        return gson.toJson(value)
    }
}
