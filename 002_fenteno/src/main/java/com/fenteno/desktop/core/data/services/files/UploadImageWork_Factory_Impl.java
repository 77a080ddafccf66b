/*
 * Implements UploadImageWork.Factory by forwarding each create call and its seven arguments to
 * UploadImageWork_Factory.get. Two static helpers wrap one such implementation in a provider.
 */
package com.fenteno.desktop.core.data.services.files;

import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.app.enums.ChatContactType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

@DaggerGenerated
public final class UploadImageWork_Factory_Impl implements UploadImageWork.Factory {
  private final UploadImageWork_Factory delegateFactory;

  /**
   * Package-private; outside code obtains an instance through the static helpers.
   */
  UploadImageWork_Factory_Impl(UploadImageWork_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UploadImageWork create(String messageID, String entityID, String fileUri,
      ChatContactType chatContactType, String comment, UploadCallbacks uploadCallbacks,
      List<MentionEntity> mentions) {
    return delegateFactory.get(messageID, entityID, fileUri, chatContactType, comment, uploadCallbacks, mentions);
  }

  /**
   * Each call makes a new wrapper, and the InstanceFactory provider returns that one wrapper from
   * every get; createFactoryProvider does the same but returns the dagger.internal Provider type.
   */
  public static Provider<UploadImageWork.Factory> create(UploadImageWork_Factory delegateFactory) {
    return InstanceFactory.create(new UploadImageWork_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UploadImageWork.Factory> createFactoryProvider(
      UploadImageWork_Factory delegateFactory) {
    return InstanceFactory.create(new UploadImageWork_Factory_Impl(delegateFactory));
  }
}
