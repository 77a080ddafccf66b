/*
 * Converts a list of string lists to and from a JSON text column with Gson.
 */
package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class BotMenuDataAdapter : ColumnAdapter<ArrayList<List<String>>, String> {
    val gson = Gson()
    val type: Type = object : TypeToken<ArrayList<List<String>>>() {}.type

    /**
     * Empty text returns a new empty list without parsing, and a stored JSON null makes !! throw.
     */
    override fun decode(databaseValue: String): ArrayList<List<String>> =
        if (databaseValue.isEmpty()) ArrayList() else gson.fromJson<ArrayList<List<String>>>(databaseValue, type)!!

    override fun encode(value: ArrayList<List<String>>): String = gson.toJson(value)
}
