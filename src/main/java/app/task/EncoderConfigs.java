/*
 * Builds one shared Dispatcher when the class loads, registering the same ConfigEncoder instance
 * for both EncoderConfigs and EncodedConfig in a fresh EncoderRegistry.
 */
package app.task;

import dispatch.Dispatcher;
import encoders.EncoderRegistry;

public abstract class EncoderConfigs {
    public static final Dispatcher encoder;

    static {
        EncoderRegistry registry = new EncoderRegistry();
        registry.register(EncoderConfigs.class, ConfigEncoder.INSTANCE);
        registry.register(EncodedConfig.class, ConfigEncoder.INSTANCE);
        encoder = new Dispatcher(registry, 28);
    }
}
