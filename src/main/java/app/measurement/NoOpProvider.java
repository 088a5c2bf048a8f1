/*
 * An Analytics implementation whose getDefaultValue returns null for any pair of keys.
 */
package app.measurement;

public final class NoOpProvider implements Analytics {
    @Override
    public final String getDefaultValue(final String first, final String second) {
        return null;
    }
}
