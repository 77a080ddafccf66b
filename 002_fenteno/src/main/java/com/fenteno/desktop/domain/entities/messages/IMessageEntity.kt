/*
 * Declares no members; it is the type used for linked-message references.
 */
package com.fenteno.desktop.domain.entities.messages

interface IMessageEntity
