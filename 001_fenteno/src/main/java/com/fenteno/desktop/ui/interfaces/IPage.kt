/*
 * Marks pages as parent fragments without adding any members of its own.
 */
package com.fenteno.desktop.ui.interfaces

interface IPage : IParentFragment
