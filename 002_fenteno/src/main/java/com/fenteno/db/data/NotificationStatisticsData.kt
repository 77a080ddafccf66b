/*
 * Holds a single notification identifier as an immutable value.
 */
package com.fenteno.db.data

data class NotificationStatisticsData(val notificationID: String)
