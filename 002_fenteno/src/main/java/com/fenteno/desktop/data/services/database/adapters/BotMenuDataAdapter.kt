/*
 * Maps a list of string lists to a JSON text column and back with Gson; an empty column decodes to
 * a new empty list.
 */
package com.fenteno.desktop.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class BotMenuDataAdapter : ColumnAdapter<ArrayList<List<String>>,String> {

    val gson = Gson()
    /**
     * The anonymous TypeToken subclass keeps the nested generic type that erasure would otherwise
     * drop, so Gson can rebuild the inner lists.
     */
    val type: Type = object : TypeToken<ArrayList<List<String>>>(){}.type

    override fun decode(databaseValue: String): ArrayList<List<String>> {
        return if(databaseValue.isEmpty()) ArrayList()
        else gson.fromJson(databaseValue,type)!!
    }

    override fun encode(value: ArrayList<List<String>>): String {
        return gson.toJson(value)
    }
}
