/*
 * Adapts SendFileDialogController_Factory to the SendFileDialogController.Factory interface, so
 * callers request a controller through create(dialog), which forwards straight to the delegate's
 * get.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller;

import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SendFileDialogController_Factory_Impl implements
    SendFileDialogController.Factory {
  private final SendFileDialogController_Factory delegateFactory;

  SendFileDialogController_Factory_Impl(SendFileDialogController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendFileDialogController create(SendFileDialogFragment dialog) {
    return delegateFactory.get(dialog);
  }

  // Both static methods wrap one new adapter in an InstanceFactory, so every get on the returned
  // provider yields that same adapter; they differ only in the declared provider type.
  public static Provider<SendFileDialogController.Factory> create(
      SendFileDialogController_Factory delegateFactory) {
    return InstanceFactory.create(new SendFileDialogController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SendFileDialogController.Factory> createFactoryProvider(
      SendFileDialogController_Factory delegateFactory) {
    return InstanceFactory.create(new SendFileDialogController_Factory_Impl(delegateFactory));
  }
}
