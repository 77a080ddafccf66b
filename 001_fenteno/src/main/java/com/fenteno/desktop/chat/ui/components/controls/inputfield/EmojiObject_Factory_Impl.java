/*
 * Adapts EmojiObject_Factory to the EmojiObject.Factory interface, so holders of that interface
 * create emoji objects from just text and size. The static methods wrap one new adapter in an
 * InstanceFactory, which returns that same adapter each time it is asked.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EmojiObject_Factory_Impl implements EmojiObject.Factory {
  private final EmojiObject_Factory delegateFactory;

  EmojiObject_Factory_Impl(EmojiObject_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmojiObject create(String innerText, double size) {
    return delegateFactory.get(innerText, size);
  }

  public static Provider<EmojiObject.Factory> create(EmojiObject_Factory delegateFactory) {
    return InstanceFactory.create(new EmojiObject_Factory_Impl(delegateFactory));
  }

  // Identical to create except for the returned Provider type.
  public static dagger.internal.Provider<EmojiObject.Factory> createFactoryProvider(
      EmojiObject_Factory delegateFactory) {
    return InstanceFactory.create(new EmojiObject_Factory_Impl(delegateFactory));
  }
}
