/*
 * Builds EmojiReplacingRuleSet with its no-argument constructor, so one shared factory instance
 * serves every caller.
 */
package com.fenteno.desktop.emoji;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmojiReplacingRuleSet_Factory implements Factory<EmojiReplacingRuleSet> {
    @Override
    public EmojiReplacingRuleSet get() {
        // Each call returns a new rule set; only the factory itself is shared.
        return newInstance();
    }

    public static EmojiReplacingRuleSet_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The single instance is created when create() first touches this holder, through Java's lazy,
     * thread-safe class initialization.
     */
    private static final class InstanceHolder {
        static final EmojiReplacingRuleSet_Factory INSTANCE = new EmojiReplacingRuleSet_Factory();
    }

    public static EmojiReplacingRuleSet newInstance() {
        return new EmojiReplacingRuleSet();
    }
}
