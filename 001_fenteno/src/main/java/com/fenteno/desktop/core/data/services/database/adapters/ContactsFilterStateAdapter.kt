/*
 * Persists the contacts filter state as one JSON text column, encoding it through Gson and
 * decoding it with a TypeToken type.
 */
package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ContactsFilterStateAdapter : ColumnAdapter<ContactsFilterStateModel, String> {
    val gson = Gson()
    val type: Type = object : TypeToken<ContactsFilterStateModel>() {}.type

    /**
     * Empty text skips Gson and returns a fresh ContactsFilterStateModel(), while the literal text
     * null would fail at !!.
     */
    override fun decode(databaseValue: String): ContactsFilterStateModel =
        if (databaseValue.isEmpty()) ContactsFilterStateModel() else gson.fromJson<ContactsFilterStateModel>(databaseValue, type)!!

    override fun encode(value: ContactsFilterStateModel): String = gson.toJson(value)
}
