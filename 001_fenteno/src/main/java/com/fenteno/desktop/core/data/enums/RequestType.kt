/*
 * Names the kinds of request the client sends, covering routing, auth, contact lists, messages,
 * files, search, services and remote access.
 */
package com.fenteno.desktop.core.data.enums

enum class RequestType {
    GetRoute,
    SendAuth,
    GetServicesList,
    GetAgentInfo,
    GetColleaguesList,
    GetConferencesList,
    GetBussinesContacts,
    GetMyAdvertisingServices,
    AuthLogin,
    SendLogout,
    GetUnreadInfo,
    GetMessagesByConferences,
    GetMessagesByP2P,
    GetMessagesByService,
    SetPrivateData,
    UploadAvatar,
    GetAppointedList,
    /**
     * These Previous variants mirror the three message fetches above, for conferences, P2P and
     * service.
     */
    GetPreviousMessagesByConferences,
    GetPreviousMessagesByP2P,
    GetPreviousMessagesByService,
    SetLastReceived,
    DownloadFile,
    SetConference,
    GetRedirectInfo,
    GetServiceInfo,
    UploadFile,
    UploadImage,
    SearchForClients,
    SearchForBussinesContact,
    SearchForServices,
    SearchContact,
    ClientRequestForService,
    RequestForITS,
    RequestForDisconnectService,
    SendHistoryOfRemoteAccess,
    GetRemainingMinutesOfRA
}
