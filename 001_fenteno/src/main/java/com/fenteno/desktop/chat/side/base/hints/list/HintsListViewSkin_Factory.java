/*
 * Builds HintsListViewSkin objects from a HintsListView supplied by the caller and an
 * IScreenDpiChangeListener taken from a provider. get(control) reads the provider at call time and
 * hands both values to newInstance, which calls the skin constructor.
 * HintsListViewSkin_Factory_Impl exposes this as HintsListViewSkin.Factory, which HintsListView
 * receives.
 */
package com.fenteno.desktop.chat.side.base.hints.list;

import com.fenteno.desktop.dpi.IScreenDpiChangeListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HintsListViewSkin_Factory {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private HintsListViewSkin_Factory(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
  }

  /**
   * The control comes from the caller, because the skin is built for one particular list view
   * instance.
   */
  public HintsListViewSkin get(HintsListView control) {
    return newInstance(control, screenDpiChangeListenerProvider.get());
  }

  public static HintsListViewSkin_Factory create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    return new HintsListViewSkin_Factory(screenDpiChangeListenerProvider);
  }

  public static HintsListViewSkin newInstance(HintsListView control,
      IScreenDpiChangeListener screenDpiChangeListener) {
    return new HintsListViewSkin(control, screenDpiChangeListener);
  }
}
