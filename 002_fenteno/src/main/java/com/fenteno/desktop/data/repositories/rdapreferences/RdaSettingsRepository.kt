/*
 * Keeps remote-desktop viewer preferences at two levels: one global row per signed-in user in the
 * shared database, and per-contact rows in the data database. The global row is keyed by the id
 * that getCurrentAgentId reads from the auth data. getContactPreferences loads the global row
 * first and creates it with defaults if it is missing. It then overlays the contact row when one
 * exists. General and security updates write the same values to both the contact table and the
 * global row. Calls on the nullable dataDatabase are skipped when it is null. The shared database
 * is used directly.
 */
package com.fenteno.desktop.data.repositories.rdapreferences

import com.fenteno.db.shared.prefs.PrefsUserRDA
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.rda.data.enums.aspia.settings.SettingsType
import com.fenteno.rda.data.enums.aspia.viewer.Quality
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType
import com.fenteno.rda.data.models.aspia.PrefsBaseRdaEntity
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity

class RdaSettingsRepository(private val context: ApplicationContext,
                            private val dbService: DatabaseService
) : IRdaSettingsRepository {

    override fun updateGlobalPreferences(prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType) {
        // The id is resolved once and then used for the global-row update in either branch.
        val currentAgentId = getCurrentAgentId()
        when (settingsType) {
            SettingsType.GENERAL_SETTINGS -> {
                // This query is called without any contact id, so the call is not scoped to one
                // contact. Only the global row below is limited to the current user.
                dbService.dataDatabase?.prefsContactRDAQueries?.updateAllGeneralPreferences(
                    prefsBaseRdaEntity.scaleScreen.name,
                    prefsBaseRdaEntity.followMousePointer,
                    prefsBaseRdaEntity.quality.name,
                    prefsBaseRdaEntity.captureHostAudio,
                    prefsBaseRdaEntity.autoRecordScreen,
                    prefsBaseRdaEntity.saveRecordPath,
                )
                // Enum fields are stored by name, and the reads convert them back with valueOf. A
                // stored string that matches no constant would make those reads throw.
                dbService.sharedDatabase.prefsUserRDAQueries.updateGlobalGeneralPreferences(
                    prefsBaseRdaEntity.scaleScreen.name,
                    prefsBaseRdaEntity.followMousePointer,
                    prefsBaseRdaEntity.quality.name,
                    prefsBaseRdaEntity.captureHostAudio,
                    prefsBaseRdaEntity.autoRecordScreen,
                    prefsBaseRdaEntity.saveRecordPath,
                    currentAgentId
                )
            }

            // Security settings follow the same two-step write as general settings, using the four
            // control, mouse, clipboard and buffer flags.
            SettingsType.SECURITY_SETTINGS -> {
                dbService.dataDatabase?.prefsContactRDAQueries?.updateAllSecurityPreferences(
                    prefsBaseRdaEntity.enableHostControl,
                    prefsBaseRdaEntity.showHostMouse,
                    prefsBaseRdaEntity.useSharedClipboard,
                    prefsBaseRdaEntity.flushHostBuffer,
                )
                dbService.sharedDatabase.prefsUserRDAQueries.updateGlobalSecurityPreferences(
                    prefsBaseRdaEntity.enableHostControl,
                    prefsBaseRdaEntity.showHostMouse,
                    prefsBaseRdaEntity.useSharedClipboard,
                    prefsBaseRdaEntity.flushHostBuffer,
                    currentAgentId
                )
            }

            else -> {

            }
        }
    }

    /**
     * Hot keys exist only in the global row, so contact rows are never touched here.
     * getContactPreferences therefore always returns the global hot-key values.
     */
    override fun updateHotKeyList(sendAllKeysToHost: Boolean, hotKeyList: LinkedHashSet<String>) {
        val currentAgentId = getCurrentAgentId()
        dbService.sharedDatabase.prefsUserRDAQueries.updateHotKeyPreferences(
            sendAllKeysToHost = sendAllKeysToHost,
            hotKeyList = hotKeyList,
            agentID = currentAgentId
        )
    }

    // Creates default preferences for the user if none are stored yet
    private fun getGlobalPreferences(agentID: String): PrefsUserRdaEntity{
        // executeAsOneOrNull yields null when this user has no row, which sends the code into the
        // insert branch.
        var dbObject = dbService.sharedDatabase.prefsUserRDAQueries.get(agentID).executeAsOneOrNull()
        if (dbObject == null) {
            dbService.sharedDatabase.prefsUserRDAQueries.insert(
                PrefsUserRDA(
                    userId = agentID,
                    scaleScreen = ScaleType.AUTOCOMPRESSED.toString(),
                    followMousePointer = true,
                    quality = Quality.HIGH.toString(),
                    captureHostAudio = false,
                    autoRecordScreen = false,
                    saveRecordPath = "",
                    controlHosts = true,
                    showHostMouse = false,
                    useSharedClipboard = true,
                    flushHostBuffer = true,
                    sendAllKeysToHost = true,
                    hotKeyList = linkedSetOf()
                )
            )
            // The row is read back after the insert, so the code below handles new and existing
            // users the same way. executeAsOne throws if no row is found.
            dbObject = dbService.sharedDatabase.prefsUserRDAQueries.get(agentID).executeAsOne()
        }
        // All thirteen stored columns are mapped onto the entity. If a stored scaleScreen or
        // quality text is not a constant name, valueOf throws.
        return PrefsUserRdaEntity(
            scaleScreen = ScaleType.valueOf(dbObject.scaleScreen),
            followMousePointer = dbObject.followMousePointer,
            quality = Quality.valueOf(dbObject.quality),
            captureHostAudio = dbObject.captureHostAudio,
            autoRecordScreen = dbObject.autoRecordScreen,
            saveRecordPath = dbObject.saveRecordPath,
            "",
            enableHostControl = dbObject.controlHosts,
            showHostMouse = dbObject.showHostMouse,
            useSharedClipboard = dbObject.useSharedClipboard,
            flushHostBuffer = dbObject.flushHostBuffer,
            sendAllKeysToHost = dbObject.sendAllKeysToHost,
            hotKeyList = dbObject.hotKeyList
        )
    }

    override fun updateContactGeneralPreferences(
        agentID: String,
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        // Writes both the general and the security fields for this contact in one call. Hot-key
        // settings are not part of the contact row.
        dbService.dataDatabase?.prefsContactRDAQueries?.insertOrReplace(
            agentHumanId = agentID,
            scaleScreen = prefsBaseRdaEntity.scaleScreen.name,
            followMousePointer = prefsBaseRdaEntity.followMousePointer,
            quality = prefsBaseRdaEntity.quality.name,
            captureHostAudio = prefsBaseRdaEntity.captureHostAudio,
            autoRecordScreen = prefsBaseRdaEntity.autoRecordScreen,
            saveRecordPath = prefsBaseRdaEntity.saveRecordPath,
            controlHosts = prefsBaseRdaEntity.enableHostControl,
            showHostMouse = prefsBaseRdaEntity.showHostMouse,
            useSharedClipboard = prefsBaseRdaEntity.useSharedClipboard,
            flushHostBuffer = prefsBaseRdaEntity.flushHostBuffer,
        )
    }

    /**
     * agentID picks the contact row, while the base values always come from the current user's
     * global row.
     */
    override fun getContactPreferences(agentID: String): PrefsUserRdaEntity {
        val currentAgentId = getCurrentAgentId()
        // Calling this also creates the global row with defaults if it does not exist yet.
        val globalPreferences = getGlobalPreferences(currentAgentId)
        val dbObject = dbService.dataDatabase?.prefsContactRDAQueries?.getContactPreferences(agentID)?.executeAsOneOrNull()
        // Example: the global row has followMousePointer true and the contact row has false, so
        // the result is false. sendAllKeysToHost and hotKeyList are not overwritten, so they keep
        // the global values.
        if (dbObject != null) {
            globalPreferences.scaleScreen = ScaleType.valueOf(dbObject.scaleScreen)
            globalPreferences.followMousePointer = dbObject.followMousePointer
            globalPreferences.quality = Quality.valueOf(dbObject.quality)
            globalPreferences.captureHostAudio = dbObject.captureHostAudio
            globalPreferences.autoRecordScreen = dbObject.autoRecordScreen
            globalPreferences.saveRecordPath = dbObject.saveRecordPath
            globalPreferences.enableHostControl = dbObject.controlHosts
            globalPreferences.showHostMouse = dbObject.showHostMouse
            globalPreferences.useSharedClipboard = dbObject.useSharedClipboard
            globalPreferences.flushHostBuffer = dbObject.flushHostBuffer
        }
        return globalPreferences
    }

    override fun deleteAllContactPreferences() {
        dbService.dataDatabase?.prefsContactRDAQueries?.deleteAll()
    }

    private fun getCurrentAgentId(): String{
        // When no current user id is stored, the result falls back to an empty string rather than
        // null.
        return dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
    }

}
