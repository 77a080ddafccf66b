/*
 * Supplies SideInfoCommonGroupListView instances, each built with a skin Factory taken from an
 * injected provider. A skin cannot be made here, because skin creation takes the view as its
 * argument and the view does not exist yet, so the view receives the factory instead.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoCommonGroupListView_Factory implements Factory<SideInfoCommonGroupListView> {
  private final Provider<SideInfoCommonGroupListViewSkin.Factory> skinFactoryProvider;

  private SideInfoCommonGroupListView_Factory(
      Provider<SideInfoCommonGroupListViewSkin.Factory> skinFactoryProvider) {
    this.skinFactoryProvider = skinFactoryProvider;
  }

  /**
   * The provider is read on each call, not when this factory is created.
   */
  @Override
  public SideInfoCommonGroupListView get() {
    return newInstance(skinFactoryProvider.get());
  }

  public static SideInfoCommonGroupListView_Factory create(
      Provider<SideInfoCommonGroupListViewSkin.Factory> skinFactoryProvider) {
    return new SideInfoCommonGroupListView_Factory(skinFactoryProvider);
  }

  public static SideInfoCommonGroupListView newInstance(
      SideInfoCommonGroupListViewSkin.Factory skinFactory) {
    return new SideInfoCommonGroupListView(skinFactory);
  }
}
