/*
 * Contract of one settings page: a working preference object, a save that reports success, and a
 * way to clear edits.
 */
package com.fenteno.rda.ui.aspia.setting.childs

import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity

interface ISettingPage {
    val tempPreference: PrefsUserRdaEntity
    fun saveChanges(): Boolean
    fun clearChanges()
}
