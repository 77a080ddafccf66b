/*
 * Marks a page type as an IParentFragment without adding members.
 */
package com.fenteno.desktop.ui.interfaces

import com.fenteno.desktop.base.ui.interfaces.IParentFragment

interface IPage : IParentFragment {

}
