/*
 * Generic envelope mapped by Gson: a Type string, an Int Result and a nullable T payload.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

class BaseResponse<T> {
	@SerializedName("Type")
	lateinit var type: String

	@SerializedName("Result")
	var result: Int = 0

	@SerializedName("Data")
	var data: T? = null
}
