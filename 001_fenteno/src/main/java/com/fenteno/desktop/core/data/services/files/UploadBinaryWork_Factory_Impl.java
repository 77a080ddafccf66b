/*
 * Implements UploadBinaryWork.Factory by forwarding each create call to an
 * UploadBinaryWork_Factory, which adds the injected services to the six caller arguments. The two
 * static methods differ only in the Provider type they return. Each wraps a single Impl in an
 * InstanceFactory, so every get on that provider returns the same Impl.
 */
package com.fenteno.desktop.core.data.services.files;

import com.fenteno.desktop.app.enums.ChatContactType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UploadBinaryWork_Factory_Impl implements UploadBinaryWork.Factory {
  private final UploadBinaryWork_Factory delegateFactory;

  UploadBinaryWork_Factory_Impl(UploadBinaryWork_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UploadBinaryWork create(String messageID, String entityID, String fileUri,
      ChatContactType chatContactType, String comment, UploadCallbacks uploadCallbacks) {
    return delegateFactory.get(messageID, entityID, fileUri, chatContactType, comment, uploadCallbacks);
  }

  public static Provider<UploadBinaryWork.Factory> create(
      UploadBinaryWork_Factory delegateFactory) {
    return InstanceFactory.create(new UploadBinaryWork_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UploadBinaryWork.Factory> createFactoryProvider(
      UploadBinaryWork_Factory delegateFactory) {
    return InstanceFactory.create(new UploadBinaryWork_Factory_Impl(delegateFactory));
  }
}
