/*
 * Injects a BaseCanvas with a screen DPI listener and a log service. create keeps both providers.
 * injectMembers fetches the listener first and then the log service, and writes each one through
 * its own static helper, which assigns the field directly. Either helper can also be called on its
 * own to set a single field.
 */
package com.fenteno.desktop.base.ui.controls.canvas;

import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.logger.ILogService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseCanvas_MembersInjector implements MembersInjector<BaseCanvas> {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private final Provider<ILogService> logServiceProvider;

  private BaseCanvas_MembersInjector(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<ILogService> logServiceProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(BaseCanvas instance) {
    // The two writes are independent of each other, so this order only decides which provider is
    // asked first.
    injectScreenDpiChangeListener(instance, screenDpiChangeListenerProvider.get());
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<BaseCanvas> create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<ILogService> logServiceProvider) {
    return new BaseCanvas_MembersInjector(screenDpiChangeListenerProvider, logServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.canvas.BaseCanvas.screenDpiChangeListener")
  public static void injectScreenDpiChangeListener(BaseCanvas instance,
      IScreenDpiChangeListener screenDpiChangeListener) {
    instance.screenDpiChangeListener = screenDpiChangeListener;
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.canvas.BaseCanvas.logService")
  public static void injectLogService(BaseCanvas instance, ILogService logService) {
    instance.logService = logService;
  }
}
