/*
 * Builds SideInfoCommonGroupListViewSkin objects from a list view passed in by the caller and a
 * screen DPI change listener fetched from an injected Dagger provider.
 * SideInfoCommonGroupListViewSkin_Factory_Impl wraps an instance of this class to serve the skin's
 * Factory interface.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.list;

import com.fenteno.desktop.dpi.IScreenDpiChangeListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoCommonGroupListViewSkin_Factory {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private SideInfoCommonGroupListViewSkin_Factory(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
  }

  /**
   * The listener provider is queried on every call, so each skin gets whatever that binding
   * returns at that moment, paired with the given view.
   */
  public SideInfoCommonGroupListViewSkin get(SideInfoCommonGroupListView control) {
    return newInstance(control, screenDpiChangeListenerProvider.get());
  }

  public static SideInfoCommonGroupListViewSkin_Factory create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    return new SideInfoCommonGroupListViewSkin_Factory(screenDpiChangeListenerProvider);
  }

  public static SideInfoCommonGroupListViewSkin newInstance(SideInfoCommonGroupListView control,
      IScreenDpiChangeListener screenDpiChangeListener) {
    return new SideInfoCommonGroupListViewSkin(control, screenDpiChangeListener);
  }
}
