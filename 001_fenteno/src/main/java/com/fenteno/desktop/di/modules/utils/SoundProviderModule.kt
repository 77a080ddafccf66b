/*
 * Dagger module that provides the sound utility under AppCoreScope. It passes the utility two
 * callbacks over per-user preferences: one reads the selected output device, and the other clears
 * it.
 */
package com.fenteno.desktop.di.modules.utils

import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.core.utils.SoundUtils
import com.fenteno.desktop.di.scopes.core.AppCoreScope
import com.fenteno.desktop.logger.ILogService
import dagger.Module
import dagger.Provides

@Module
class SoundProviderModule {

    @Provides
    @AppCoreScope
    fun bindSoundUtils(logService: ILogService, dbService: DatabaseService): ISoundUtils {
        // The user id is read once, at provision time, and both callbacks capture it. They keep
        // that id even if the signed-in user changes later, and a null id becomes the empty
        // string.
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        return SoundUtils(
            logService,
            getOutputSelectedDevice = {
                dbService.sharedDatabase.prefsUserDataQueries.get(agentId ?: "")
                    .executeAsOneOrNull()?.outputSelectedDevice ?: ""
            },
            clearSelectedOutputDevice = {
                dbService.sharedDatabase.prefsUserDataQueries.updateOutputSelectedDevice(
                    "",
                    agentId ?: ""
                )
            }
        )
    }

}
