/*
 * Builds SideFilesListViewSkin objects when the caller supplies only the control; the DPI change
 * listener comes from a provider stored by create. get pulls one listener from that provider on
 * each call and passes it with the control to newInstance, the only place the constructor runs.
 */
package com.fenteno.desktop.chat.side.childs.files.list;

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
    "rawtypes"
})
public final class SideFilesListViewSkin_Factory {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private SideFilesListViewSkin_Factory(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
  }

  // The provider is asked again on every call, so whether two skins share a listener depends on
  // how that provider is bound, not on this class.
  public SideFilesListViewSkin get(SideFilesListView control) {
    return newInstance(control, screenDpiChangeListenerProvider.get());
  }

  public static SideFilesListViewSkin_Factory create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    return new SideFilesListViewSkin_Factory(screenDpiChangeListenerProvider);
  }

  public static SideFilesListViewSkin newInstance(SideFilesListView control,
      IScreenDpiChangeListener screenDpiChangeListener) {
    return new SideFilesListViewSkin(control, screenDpiChangeListener);
  }
}
