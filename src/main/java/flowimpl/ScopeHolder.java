/*
 * Holds ScopeFunction.INSTANCE as a three-argument function. During class initialization it is
 * passed once to FileShareHelper.checkArity with 3, then stored.
 */
package flowimpl;

import functions.TernaryFunction;
import helper.FileShareHelper;

public abstract class ScopeHolder {
    public static final TernaryFunction scope;

    static {
        ScopeFunction function = ScopeFunction.INSTANCE;
        FileShareHelper.checkArity(3, function);
        scope = function;
    }
}
