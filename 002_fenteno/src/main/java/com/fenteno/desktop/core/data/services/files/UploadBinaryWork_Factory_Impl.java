/*
 * Implements UploadBinaryWork.Factory by forwarding each create call, with the same seven
 * arguments, to UploadBinaryWork_Factory.get. Two static helpers wrap one such implementation in a
 * provider.
 */
package com.fenteno.desktop.core.data.services.files;

import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.app.enums.ChatContactType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

@DaggerGenerated
public final class UploadBinaryWork_Factory_Impl implements UploadBinaryWork.Factory {
  private final UploadBinaryWork_Factory delegateFactory;

  /**
   * Package-private; the two static helpers are the public way to obtain an instance.
   */
  UploadBinaryWork_Factory_Impl(UploadBinaryWork_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UploadBinaryWork create(String messageID, String entityID, String fileUri,
      ChatContactType chatContactType, String comment, UploadCallbacks uploadCallbacks,
      List<MentionEntity> mentions) {
    return delegateFactory.get(messageID, entityID, fileUri, chatContactType, comment, uploadCallbacks, mentions);
  }

  /**
   * Each call makes a new wrapper, and the provider from InstanceFactory returns that same wrapper
   * from every get; createFactoryProvider differs only in the provider interface it returns.
   */
  public static Provider<UploadBinaryWork.Factory> create(UploadBinaryWork_Factory delegateFactory) {
    return InstanceFactory.create(new UploadBinaryWork_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UploadBinaryWork.Factory> createFactoryProvider(
      UploadBinaryWork_Factory delegateFactory) {
    return InstanceFactory.create(new UploadBinaryWork_Factory_Impl(delegateFactory));
  }
}
