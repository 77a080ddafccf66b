/*
 * Adapts SideInfoCommonGroupListViewSkin_Factory to the skin's own Factory interface, so holders
 * of that interface make a skin from a list view alone while the delegate supplies the DPI
 * listener.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoCommonGroupListViewSkin_Factory_Impl implements SideInfoCommonGroupListViewSkin.Factory {
  private final SideInfoCommonGroupListViewSkin_Factory delegateFactory;

  SideInfoCommonGroupListViewSkin_Factory_Impl(
      SideInfoCommonGroupListViewSkin_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoCommonGroupListViewSkin create(SideInfoCommonGroupListView control) {
    return delegateFactory.get(control);
  }

  /**
   * This and createFactoryProvider each wrap one new adapter in an InstanceFactory, so every get
   * on the returned provider yields that same adapter; only the declared Provider type differs.
   */
  public static Provider<SideInfoCommonGroupListViewSkin.Factory> create(
      SideInfoCommonGroupListViewSkin_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCommonGroupListViewSkin_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoCommonGroupListViewSkin.Factory> createFactoryProvider(
      SideInfoCommonGroupListViewSkin_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCommonGroupListViewSkin_Factory_Impl(delegateFactory));
  }
}
