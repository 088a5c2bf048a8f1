package moving;

/** Variants of the moving prompt, in the order DialogMoving switches on. */
public enum MovingDialogType {
    /**
     * Adding or reordering constants changes their ordinal values.
     */
    FREE_YES,
    FREE_BLOCK,
    EXPIRED_SUB
}
