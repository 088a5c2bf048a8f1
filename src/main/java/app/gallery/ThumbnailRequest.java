/*
 * Immutable path and type pair, passed as the ImageKey of one thumbnail load.
 */
package app.gallery;

public final class ThumbnailRequest implements ImageKey {
    public final int type;
    public final String path;

    public ThumbnailRequest(String path, int type) {
        this.type = type;
        this.path = path;
    }
}
