/*
 * Adapts SendFileDialogFragment_Factory to the SendFileDialogFragment.Factory interface. create
 * takes the five call-time values and forwards them in the same order to the delegate's get, which
 * adds the injected services.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment;

import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.io.File;
import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SendFileDialogFragment_Factory_Impl implements SendFileDialogFragment.Factory {
  private final SendFileDialogFragment_Factory delegateFactory;

  SendFileDialogFragment_Factory_Impl(SendFileDialogFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendFileDialogFragment create(IChatNavigator navigator, String dialogName, List<? extends File> files,
      Function2<? super List<? extends File>, ? super String, Unit> doSendFiles,
      Function0<Unit> applicationWindowRequestFocus) {
    return delegateFactory.get(navigator, dialogName, files, doSendFiles, applicationWindowRequestFocus);
  }

  // Both static methods wrap a single new adapter in an InstanceFactory, so the returned provider
  // always hands back that adapter; they differ only in returning a javax.inject or a
  // dagger.internal provider type.
  public static Provider<SendFileDialogFragment.Factory> create(
      SendFileDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SendFileDialogFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SendFileDialogFragment.Factory> createFactoryProvider(
      SendFileDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SendFileDialogFragment_Factory_Impl(delegateFactory));
  }
}
