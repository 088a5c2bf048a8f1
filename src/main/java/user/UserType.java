package user;

/** Who the user is to the moving prompt: never paid, paying now, or paid before. */
public enum UserType {
    /**
     * Adding or reordering constants changes their ordinal() values and the order values()
     * returns.
     */
    FREE,
    ACTIVE_SUB,
    EXPIRED_SUB
}
