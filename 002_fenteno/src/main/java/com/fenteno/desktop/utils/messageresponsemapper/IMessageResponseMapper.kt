/*
 * A marker interface with no members, implemented by the concrete response mappers.
 */
package com.fenteno.desktop.utils.messageresponsemapper

interface IMessageResponseMapper
