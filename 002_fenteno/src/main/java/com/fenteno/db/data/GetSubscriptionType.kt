package com.fenteno.db.data

data class GetSubscriptionType(val subscriptionType: String?)
