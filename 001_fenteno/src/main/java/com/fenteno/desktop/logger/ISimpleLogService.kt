/*
 * Declares no members of its own; it only extends ILogService.
 */
package com.fenteno.desktop.logger

interface ISimpleLogService: ILogService
