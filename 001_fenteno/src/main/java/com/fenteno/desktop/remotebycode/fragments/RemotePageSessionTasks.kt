package com.fenteno.desktop.remotebycode.fragments

import com.fenteno.desktop.remotebycode.models.SessionModel
import javafx.collections.ObservableList

/**
 * The calls RemotePageFragment makes for its session tasks; each runs the task of the same job.
 */
internal suspend fun connectByCodeSession(code: String?, fragment: RemotePageFragment, customName: String?) =
    ConnectByCodeTask(code, fragment, customName).run()

internal fun SessionModel.updateSessionFields(newSessionModel: SessionModel) =
    UpdateAvailabilityTask(this, newSessionModel).run()

internal suspend fun ObservableList<SessionModel>.updateOrReplaceSessionInContext(
    existSessionModel: SessionModel,
    newSessionModel: SessionModel,
    isServer: Boolean,
    fragment: RemotePageFragment
) = UpdateOrReplaceSessionTask(existSessionModel, newSessionModel, isServer, fragment).run()

internal fun ObservableList<SessionModel>.addNewSessionInBackground(
    fragment: RemotePageFragment,
    newSessionModels: List<SessionModel>
) = AddNewSessionsTask(fragment, newSessionModels).run()

internal fun ObservableList<SessionModel>.deleteSessionInBackground(fragment: RemotePageFragment, session: SessionModel) =
    DeleteSessionTask(fragment, session).run()
