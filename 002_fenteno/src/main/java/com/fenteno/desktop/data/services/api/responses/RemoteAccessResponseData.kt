package com.fenteno.desktop.data.services.api.responses

/**
 * An entry of the RaComment list; no field of it is read.
 */
class RemoteAccessResponseData
