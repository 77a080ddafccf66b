/*
 * Implements UploadImageWork.Factory by passing each create call to an UploadImageWork_Factory,
 * which supplies the injected services alongside the six caller arguments. The two static methods
 * return the same kind of wrapper, typed as javax.inject.Provider or as Dagger's Provider. Each
 * wraps one Impl in an InstanceFactory, so that Impl is returned on every get.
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
public final class UploadImageWork_Factory_Impl implements UploadImageWork.Factory {
  private final UploadImageWork_Factory delegateFactory;

  UploadImageWork_Factory_Impl(UploadImageWork_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UploadImageWork create(String messageID, String entityID, String fileUri,
      ChatContactType chatContactType, String comment, UploadCallbacks uploadCallbacks) {
    return delegateFactory.get(messageID, entityID, fileUri, chatContactType, comment, uploadCallbacks);
  }

  public static Provider<UploadImageWork.Factory> create(
      UploadImageWork_Factory delegateFactory) {
    return InstanceFactory.create(new UploadImageWork_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UploadImageWork.Factory> createFactoryProvider(
      UploadImageWork_Factory delegateFactory) {
    return InstanceFactory.create(new UploadImageWork_Factory_Impl(delegateFactory));
  }
}
