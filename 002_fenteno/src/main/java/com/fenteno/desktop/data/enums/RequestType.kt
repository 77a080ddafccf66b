/*
 * Names each kind of server request the client issues, from routing and login through message
 * history, file transfer, searches and service requests.
 */
package com.fenteno.desktop.data.enums

/**
 * Constants carry no explicit codes, so any use of their ordinal or name depends on this order and
 * spelling.
 */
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
     * These three Previous variants pair with the three GetMessagesBy entries above, for
     * conferences, P2P and service.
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
    GetRemainingMinutesOfRA;
}
