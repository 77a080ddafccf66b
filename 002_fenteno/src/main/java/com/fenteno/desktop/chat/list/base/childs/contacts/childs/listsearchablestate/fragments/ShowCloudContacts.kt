/*
 * Runs loadCloudContactsOnUi on the JavaFX application thread, passing doAfterLoad through, and
 * suspends the caller until that call returns.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

internal suspend fun ListContactsSearchableFragment.showCloudContacts(
    doAfterLoad: () -> Unit
) = withContext(Dispatchers.JavaFx) { loadCloudContactsOnUi(doAfterLoad) }
