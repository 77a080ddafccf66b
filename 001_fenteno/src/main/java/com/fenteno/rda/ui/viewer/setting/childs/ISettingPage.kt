/*
 * Contract for a settings page that saves or clears the edits held in tempPreference.
 */
package com.fenteno.rda.ui.viewer.setting.childs

import com.fenteno.rda.core.data.models.PrefsUserRdaEntity

interface ISettingPage {
    fun saveChanges(): Boolean

    fun clearChanges()

    val tempPreference : PrefsUserRdaEntity
}
