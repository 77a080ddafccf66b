/*
 * Supplies HintsListView instances through Dagger's Factory interface. No call-time argument is
 * needed, so this class can serve directly as a provider, and SideInfoHintsController_Factory uses
 * it that way. get() fetches a HintsListViewSkin.Factory and passes it to the view, which can then
 * build its skin by handing itself to that factory.
 */
package com.fenteno.desktop.chat.side.base.hints.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HintsListView_Factory implements Factory<HintsListView> {
  private final Provider<HintsListViewSkin.Factory> skinFactoryProvider;

  private HintsListView_Factory(Provider<HintsListViewSkin.Factory> skinFactoryProvider) {
    this.skinFactoryProvider = skinFactoryProvider;
  }

  /**
   * The skin factory is read from its provider on every call, so each view receives the value
   * available at that moment.
   */
  @Override
  public HintsListView get() {
    return newInstance(skinFactoryProvider.get());
  }

  public static HintsListView_Factory create(
      Provider<HintsListViewSkin.Factory> skinFactoryProvider) {
    return new HintsListView_Factory(skinFactoryProvider);
  }

  public static HintsListView newInstance(HintsListViewSkin.Factory skinFactory) {
    return new HintsListView(skinFactory);
  }
}
