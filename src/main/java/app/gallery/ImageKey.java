package app.gallery;

/**
 * Marks a request that the row thumbnail worker can load.
 */
public interface ImageKey {
}
