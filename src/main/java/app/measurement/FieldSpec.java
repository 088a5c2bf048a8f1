/*
 * A spec entry that adds a priority and a config object to the name and id fields held by
 * BaseSpec.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.d6_2;

public final class FieldSpec extends BaseSpec {
    public final int priority;
    public final d6_2 config;
    public FieldSpec(final SpecProcessor processor, final String name, final int id, final d6_2 config, final int priority) {
        this.priority = priority;
        this.name = name;
        this.id = id;
        this.config = config;
    }
}
