/*
 * Converts a registration response into domain data, wrapping each RDA endpoint and the centrifuge
 * endpoint in a NoIpEndpointEntity, so any unknown protocol name makes construction throw.
 */
package com.fenteno.rda.domain.entites

import com.fenteno.rda.data.services.api.responses.RegistrationResponse

class RegistrationData(registrationResponse: RegistrationResponse){
    val apiToken:String = registrationResponse.apiToken
    val machineHumanId:String = registrationResponse.machineHumanId
    val rda:List<NoIpEndpointEntity> = registrationResponse.rda.map { NoIpEndpointEntity(it) }
    val userId:String = registrationResponse.userId
    val centrifugeData:NoIpEndpointEntity = NoIpEndpointEntity(registrationResponse.centrifugeData)
}
