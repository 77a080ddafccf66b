package com.fenteno.desktop.core.data.repositories.auth

import com.fenteno.db.data.AgentData
import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartResponsiblePersonsData
import com.fenteno.db.data.CurrentUserData
import com.fenteno.db.data.EndpointData
import com.fenteno.db.data.ExternalAccountsData
import com.fenteno.db.data.IceServerData
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.api.responses.v1.AuthSessionResponse
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.date.calcDelta
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Persists the session returned by the auth API across the data and shared databases. Account
 * transfer is passed to DatabaseService. Every data database call goes through a nullable
 * reference, so when that database is absent those writes are skipped silently, while the shared
 * database update still runs.
 */
class AuthRepository(
        private val dbService: DatabaseService,
        private val context: IApplicationContext,
        private val currentUserRepository: ICurrentUserRepository,
) : IAuthRepository {

    /**
     * Maps the response into rows first and writes them afterwards. External accounts are written
     * first, then the shared auth record, then everything else in a single transaction.
     */
    suspend fun saveSessionData(authResponse: AuthSessionResponse) {
        // The existing row is read only to carry its usedAppVersion forward. The version from
        // context is used only when there is no row yet, or when the stored value is null.
        val currentUserData = dbService.dataDatabase?.currentUserDataQueries?.currentUserData()?.executeAsOneOrNull()

        val currentUserDatabaseModel = CurrentUserData(
                id = authResponse.user.agent.id,
                whiteIP = authResponse.whiteIP,
                allowSearchMe = authResponse.user.allowSearchMe,
                hideMyInfo = authResponse.user.hideMyInfo,
                accessOnMobile = authResponse.user.accessOnMobile,
                accessToPartnerApi = authResponse.user.accessToPartnerApi,
                accessToSoftphone = authResponse.user.accessToSoftphone,
                accessToServiceDesk = authResponse.user.accessToServiceDesk,
                accessToReplyTemplates = authResponse.user.accessToReplyTemplates,
                fileSizeToUploadLimit = authResponse.user.fileSizeToUploadLimit,
                fileStoragePeriod = authResponse.user.fileStoragePeriod,
                serverGMTTimeZone = authResponse.timeGMT,
                secondsToEditAllowed = authResponse.user.secondsToEditAllowed,
                itsRequest = authResponse.user.itsRequest,
                sessionId = authResponse.sessionID,
                refreshToken = null,
                xmppPassword = authResponse.servers.xmpp.password,
                mediaPassword = authResponse.servers.media.password,
                accessToVcs = authResponse.user.accessToVcs,
                usedAppVersion = currentUserData?.usedAppVersion ?: context.appVersion,
                accessToRemoteByCode = authResponse.user.accessToRemoteByCode,
                accessToBusinessContacts = authResponse.user.accessToBusinessContacts != false
        )

        val currentUserAgentDatabaseModel = AgentData(
                id = authResponse.user.agent.id,
                type = authResponse.user.agent.agentType,
                login = authResponse.user.agent.login,
                name = authResponse.user.agent.name,
                surname = authResponse.user.agent.surname,
                patronymic = authResponse.user.agent.patronymic,
                birthday = authResponse.user.agent.birthday,
                phone = authResponse.user.agent.phone,
                email = authResponse.user.agent.email,
                avatarUrl = authResponse.user.agent.avatarUrl.orEmpty(),
                avatarSmallUrl = authResponse.user.agent.avatarSmallUrl.orEmpty(),
                post = authResponse.user.agent.post,
                departmentId = authResponse.user.agent.department?.id,
                utcTimeOffset = "",
                numberGMT = authResponse.user.agent.utcTimeOffset,
                timeZone = authResponse.user.agent.timeZone,
                xmppDomain = authResponse.user.agent.xmppDomain,
                hasMobileDevice = authResponse.user.agent.hasMobileDevice,
                counterpartId = authResponse.user.agent.counterpart.id,
                counterpartOwnerId = authResponse.user.agent.counterpartOwner.id,
                lastSessionEnd = authResponse.user.agent.lastSessionEnd.orEmpty()
        )

        val currentUserExternalAccounts = ArrayList<ExternalAccountsData>()

        // portal1c is the only external account mapped. If it is absent, the list stays empty and
        // the loop below writes nothing.
        authResponse.user.externalAccounts?.portal1c?.let {
            currentUserExternalAccounts.add(
                    ExternalAccountsData(
                            key = "portal-1c",
                            clientId = it.auth.clientId,
                            authUrl = it.auth.authUrl,
                            redirectUrl = it.auth.redirectUrl,
                            login = it.account?.login
                    )
            )
        }

        // Read before any write in this call, so the check below compares against logins stored
        // from earlier sessions. It does not see the accounts written in this pass.
        val existingAccounts = currentUserRepository.currentUserExternalAccountsInfo

        // External accounts are committed in their own transaction before the rest. They stay
        // written even if the shared database update or the main transaction below throws.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.externalAccountsDataQueries?.transaction {
                currentUserExternalAccounts.forEach {
                    // An already stored login is kept
                    if (existingAccounts.any { account -> account.key == it.key && account.login != null }) {
                        dbService.dataDatabase?.externalAccountsDataQueries?.updateExternalAccountsDataWithoutLogin(
                                key = it.key,
                                clientId = it.clientId,
                                authUrl = it.authUrl,
                                redirectUrl = it.redirectUrl,
                        )
                    } else {
                        // With no stored login for this key, the server's login is written, and
                        // that login may be null.
                        dbService.dataDatabase?.externalAccountsDataQueries?.updateExternalAccountsData(
                                key = it.key,
                                clientId = it.clientId,
                                authUrl = it.authUrl,
                                redirectUrl = it.redirectUrl,
                                login = it.login,
                        )
                    }
                }
            }
        }

        // These lists are only filled here and written in the main transaction below. Building
        // them touches no database.
        val currentUserCounterpartsDatabaseModels = ArrayList<CounterpartData>()
        val counterpartDetailsDatabaseModels = ArrayList<CounterpartDetailData>()
        val counterpartResponsiblePersonDatabaseModels = ArrayList<CounterpartResponsiblePersonsData>()
        val endpointDatabaseModels = ArrayList<EndpointData>()
        val iceServerDatabaseModels = ArrayList<IceServerData>()

        currentUserCounterpartsDatabaseModels.add(
                CounterpartData(
                        id = authResponse.user.counterpart.id,
                        shortName = authResponse.user.counterpart.shortName,
                        brandName = authResponse.user.counterpart.brandName,
                        nameOfRegion = authResponse.user.counterpart.nameOfRegion,
                )
        )

        // Only the first TIN and the first ITS entry are kept. An empty list leaves that column
        // null rather than failing.
        counterpartDetailsDatabaseModels.add(
                CounterpartDetailData(
                        id = authResponse.user.counterpart.id,
                        tin = authResponse.user.counterpart.tin.firstOrNull(),
                        regNumber = authResponse.user.counterpart.itsInfo.firstOrNull()?.regNumber,
                        level = authResponse.user.counterpart.itsInfo.firstOrNull()?.level,
                        from = authResponse.user.counterpart.itsInfo.firstOrNull()?.from,
                        to = authResponse.user.counterpart.itsInfo.firstOrNull()?.to
                )
        )

        counterpartResponsiblePersonDatabaseModels.addAll(
                authResponse.user.counterpart.responsible.map {
                    // The id joins agent and counterpart, for example agent "a1" under counterpart
                    // "c7" gives "a1-c7". The same agent can then be responsible for both the
                    // user's counterpart and the owner without one row replacing the other.
                    CounterpartResponsiblePersonsData(
                            id = "${it.agent.id}-${authResponse.user.counterpart.id}",
                            agentId = it.agent.id,
                            counterpartId = authResponse.user.counterpart.id,
                            companyPost = it.post,
                            companyPostType = it.postType
                    )
                }
        )

        // When the user's counterpart is also the owner, it has already been queued above.
        // Skipping it here avoids writing the same ids twice.
        if (authResponse.user.counterpart.id != authResponse.user.counterpartOwner.id) {
            currentUserCounterpartsDatabaseModels.add(
                    CounterpartData(
                            id = authResponse.user.counterpartOwner.id,
                            shortName = authResponse.user.counterpartOwner.shortName,
                            brandName = authResponse.user.counterpartOwner.brandName,
                            nameOfRegion = authResponse.user.counterpartOwner.nameOfRegion
                    )
            )

            counterpartDetailsDatabaseModels.add(
                    CounterpartDetailData(
                            id = authResponse.user.counterpartOwner.id,
                            tin = authResponse.user.counterpartOwner.tin.firstOrNull(),
                            regNumber = authResponse.user.counterpartOwner.itsInfo.firstOrNull()?.regNumber,
                            level = authResponse.user.counterpartOwner.itsInfo.firstOrNull()?.level,
                            from = authResponse.user.counterpartOwner.itsInfo.firstOrNull()?.from,
                            to = authResponse.user.counterpartOwner.itsInfo.firstOrNull()?.to
                    )
            )

            counterpartResponsiblePersonDatabaseModels.addAll(
                    authResponse.user.counterpartOwner.responsible.map {
                        CounterpartResponsiblePersonsData(
                                id = "${it.agent.id}-${authResponse.user.counterpartOwner.id}",
                                agentId = it.agent.id,
                                counterpartId = authResponse.user.counterpartOwner.id,
                                companyPost = it.post,
                                companyPostType = it.postType
                        )
                    }
            )
        }

        authResponse.servers.apply {

            // The id is the endpoint type followed by the list position, and serverOrder repeats
            // that position, so the server's order is kept. Missing string fields become empty
            // strings and a missing port becomes 0. The same pattern repeats for each server kind
            // below.
            fs.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                id = "${EndpointType.FS}-$index",
                                server = "FS",
                                serverOrder = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                url = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                isSecure = endpoint.secure
                        )
                )
            }

            xmpp.endpoints.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                id = "${EndpointType.XMPP}-$index",
                                server = "XMPP",
                                serverOrder = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                url = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                isSecure = endpoint.secure
                        )
                )
            }

            media.endpoints.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                id = "${EndpointType.MEDIA}-$index",
                                server = "MEDIA",
                                serverOrder = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                url = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                isSecure = endpoint.secure
                        )
                )
            }

            noip.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                id = "${EndpointType.NOIP}-$index",
                                server = "NOIP",
                                serverOrder = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                url = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                isSecure = endpoint.secure
                        )
                )
            }

            rda.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                id = "${EndpointType.RDA}-$index",
                                server = "RDA",
                                serverOrder = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                url = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                isSecure = endpoint.secure
                        )
                )
            }

            tunnel.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                id = "${EndpointType.TUNNEL}-$index",
                                server = "TUNNEL",
                                serverOrder = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                url = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                isSecure = endpoint.secure
                        )
                )
            }

            log.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                id = "${EndpointType.LOG}-$index",
                                server = "LOG",
                                serverOrder = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                url = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                isSecure = endpoint.secure
                        )
                )
            }

            // ICE servers are copied as given with no id or order field, so any key is whatever
            // updateIceServerData uses.
            iceServerDatabaseModels.addAll(
                    media.ice.map {
                        IceServerData(
                                url = it.url,
                                username = it.username,
                                password = it.password
                        )
                    }
            )

            // VCS servers are optional. Unlike the other kinds, every VCS row gets serverOrder 0
            // and an empty domain, and only the id carries the position.
            vcs?.let { vcsServers ->
                vcsServers.forEachIndexed { index, endpoint ->
                    endpointDatabaseModels.add(
                            EndpointData(
                                    id = "${EndpointType.VCS}-$index",
                                    server = "VCS",
                                    serverOrder = 0,
                                    domain = "",
                                    host = endpoint.host ?: "",
                                    port = endpoint.port ?: 0,
                                    url = endpoint.url ?: "",
                                    protocol = endpoint.protocol ?: "",
                                    isSecure = endpoint.secure
                            )
                    )
                }
            }
        }

        // This write goes to the shared database, outside both transactions, and is matched by
        // login rather than id. It runs even when the data database is null. If it throws, the
        // current user, agent, counterpart and endpoint rows are never written, but the external
        // accounts already are. The stored delta comes from the server's time against this
        // machine's current UTC millis.
        dbService.sharedDatabase.authDataQueries.updateUserIdAndTimeDeltaByLogin(
                userId = authResponse.user.agent.id,
                timeGMT = calcDelta(authResponse.timeGMT, DateTime(DateTimeZone.UTC).millis),
                login = authResponse.user.agent.login
        )

        // Every row for the data database is written in one outer transaction, so a failure part
        // way leaves none of them. The nested transaction on the current user queries joins the
        // outer one rather than committing on its own.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.currentUserDataQueries?.transaction {
                dbService.dataDatabase?.currentUserDataQueries?.updateCurrentUserData(
                        id = currentUserDatabaseModel.id,
                        whiteIP = currentUserDatabaseModel.whiteIP,
                        allowSearchMe = currentUserDatabaseModel.allowSearchMe,
                        hideMyInfo = currentUserDatabaseModel.hideMyInfo,
                        accessOnMobile = currentUserDatabaseModel.accessOnMobile,
                        accessToPartnerApi = currentUserDatabaseModel.accessToPartnerApi,
                        accessToSoftphone = currentUserDatabaseModel.accessToSoftphone,
                        accessToServiceDesk = currentUserDatabaseModel.accessToServiceDesk,
                        accessToReplyTemplates = currentUserDatabaseModel.accessToReplyTemplates,
                        fileSizeToUploadLimit = currentUserDatabaseModel.fileSizeToUploadLimit,
                        fileStoragePeriod = currentUserDatabaseModel.fileStoragePeriod,
                        serverGMTTimeZone = currentUserDatabaseModel.serverGMTTimeZone,
                        secondsToEditAllowed = currentUserDatabaseModel.secondsToEditAllowed,
                        itsRequest = currentUserDatabaseModel.itsRequest,
                        sessionId = currentUserDatabaseModel.sessionId,
                        refreshToken = currentUserDatabaseModel.refreshToken,
                        xmppPassword = currentUserDatabaseModel.xmppPassword,
                        mediaPassword = currentUserDatabaseModel.mediaPassword,
                        accessToVcs = currentUserDatabaseModel.accessToVcs,
                        usedAppVersion = currentUserDatabaseModel.usedAppVersion,
                        accessToRemoteByCode = currentUserDatabaseModel.accessToRemoteByCode,
                        accessToBusinessContacts = currentUserDatabaseModel.accessToBusinessContacts
                )
            }

            // The agent row shares its id with the current user row, both taken from
            // user.agent.id.
            dbService.dataDatabase?.agentDataQueries?.updateAgentData(
                    data_ = currentUserAgentDatabaseModel
            )

            currentUserCounterpartsDatabaseModels.forEach { counterpart ->
                dbService.dataDatabase?.counterpartDataQueries?.updateCounterpartData(
                        data_ = counterpart
                )
            }

            counterpartDetailsDatabaseModels.forEach { counterpartDetail ->
                dbService.dataDatabase?.counterpartDetailDataQueries?.updateCounterpartDetailData(
                        data_ = counterpartDetail
                )
            }

            counterpartResponsiblePersonDatabaseModels.forEach { counterpartPerson ->
                dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.updateCounterpartResponsiblePersonsData(
                        data_ = counterpartPerson
                )
            }

            endpointDatabaseModels.forEach { endpoint ->
                dbService.dataDatabase?.endpointDataQueries?.updateEndpointData(
                        data_ = endpoint
                )
            }

            iceServerDatabaseModels.forEach { iceServer ->
                dbService.dataDatabase?.iceServerDataQueries?.updateIceServerData(
                        data_ = iceServer
                )
            }
        }
    }

    /**
     * Delegates entirely to DatabaseService with the ids and login number unchanged.
     */
    override fun transferAccount(
            currentAgentId: String,
            newAgentId: String,
            newLoginNumber: String
    ) {
        dbService.transferAccount(currentAgentId, newAgentId, newLoginNumber)
    }
}
