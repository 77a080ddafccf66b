/*
 * Supplies an IChatMessageModelFabric by calling the ServicesModule method chatMessageModelFabric,
 * which takes no other dependencies. Both get and the static chatMessageModelFabric follow this
 * one path, and create only wraps the constructor.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty scope metadata marks this binding as unscoped, so every get call asks the module
 * again.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ChatMessageModelFabricFactory implements Factory<IChatMessageModelFabric> {
  private final ServicesModule module;

  public ServicesModule_ChatMessageModelFabricFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public IChatMessageModelFabric get() {
    return chatMessageModelFabric(module);
  }

  public static ServicesModule_ChatMessageModelFabricFactory create(ServicesModule module) {
    return new ServicesModule_ChatMessageModelFabricFactory(module);
  }

  public static IChatMessageModelFabric chatMessageModelFabric(ServicesModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.chatMessageModelFabric());
  }
}
