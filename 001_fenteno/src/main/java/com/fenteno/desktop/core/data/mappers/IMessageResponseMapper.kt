/*
 * Marker type for the response mappers; it declares no members.
 */
package com.fenteno.desktop.core.data.mappers

interface IMessageResponseMapper
