/*
 * Gives a QrCodeDialogView that already exists its screen DPI change listener. create holds a
 * provider of IScreenDpiChangeListener; each injectMembers call obtains one listener from it and
 * passes it to the static setter, which assigns the field on the view. This class registers
 * nothing and calls no methods on the listener; it only makes the reference available to the view.
 */
package com.fenteno.desktop.base.ui.controls.views.qr;

import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogView;

import com.fenteno.desktop.dpi.IScreenDpiChangeListener;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class QrCodeDialogView_MembersInjector implements MembersInjector<QrCodeDialogView> {
  /**
   * This is read only inside injectMembers, once per call.
   */
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private QrCodeDialogView_MembersInjector(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
  }

  @Override
  public void injectMembers(QrCodeDialogView instance) {
    // A second injectMembers call on the same view replaces the listener stored by the first.
    injectScreenDpiChangeListener(instance, screenDpiChangeListenerProvider.get());
  }

  public static MembersInjector<QrCodeDialogView> create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    return new QrCodeDialogView_MembersInjector(screenDpiChangeListenerProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogView.screenDpiChangeListener")
  public static void injectScreenDpiChangeListener(QrCodeDialogView instance,
      IScreenDpiChangeListener screenDpiChangeListener) {
    // A null view throws NullPointerException here; the listener itself is not checked.
    instance.screenDpiChangeListener = screenDpiChangeListener;
  }
}
