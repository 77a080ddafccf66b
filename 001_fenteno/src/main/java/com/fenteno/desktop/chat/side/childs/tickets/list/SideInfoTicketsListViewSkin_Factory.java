/*
 * Builds SideInfoTicketsListViewSkin objects from a control supplied at call time plus a screen
 * DPI change listener taken from an injected provider. The constructor is private, so the static
 * create method is the only way to get this factory. get then pairs the caller's control with a
 * listener fetched from the provider.
 */
package com.fenteno.desktop.chat.side.childs.tickets.list;

import com.fenteno.desktop.dpi.IScreenDpiChangeListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SideInfoTicketsListViewSkin_Factory {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private SideInfoTicketsListViewSkin_Factory(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
  }

  // Asks the provider for a listener on every call, so whether skins share one listener depends on
  // how that provider was bound.
  public SideInfoTicketsListViewSkin get(SideInfoTicketsListView control) {
    return newInstance(control, screenDpiChangeListenerProvider.get());
  }

  public static SideInfoTicketsListViewSkin_Factory create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    return new SideInfoTicketsListViewSkin_Factory(screenDpiChangeListenerProvider);
  }

  public static SideInfoTicketsListViewSkin newInstance(SideInfoTicketsListView control,
      IScreenDpiChangeListener screenDpiChangeListener) {
    return new SideInfoTicketsListViewSkin(control, screenDpiChangeListener);
  }
}
