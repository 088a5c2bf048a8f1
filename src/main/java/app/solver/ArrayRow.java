/*
 * One equation row of a linear solver, read as basicVariable = constantValue + the sum of
 * coefficient times variable, where an absent basic variable prints as 0. Terms live in a
 * SortedVariableList, which also records this row on each variable it holds. Rows are built by the
 * createRow methods and pivoted by pickPivotExcluding followed by setBasicVariable. They are
 * simplified by substituting known values or other rows, which can set done and the system's
 * hasSimpleDefinition flag.
 */
package app.solver;

import cache.VariableCache;

import java.util.ArrayList;

public class ArrayRow {
    public SolverVariable basicVariable;
    public final RowVariables variables;
    public float constantValue;
    public final ArrayList history;
    public boolean done;

    public ArrayRow(VariableCache solverContext) {
        basicVariable = null;
        constantValue = 0f;
        history = new ArrayList<>();
        done = false;
        variables = new SortedVariableList(this, solverContext);
    }

    /**
     * Requests two error variables from the system with the same n and puts them with coefficients
     * +1 and -1.
     */
    public final void addSingleError(LinearSystem linearSystem, int n) {
        variables.put(linearSystem.createErrorVariable(n), 1f);
        variables.put(linearSystem.createErrorVariable(n), -1f);
    }

    // A negative margin is stored as its absolute value and flips the signs of the row.
    public final void createRowGreaterThan(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int margin) {
        // With margin 0, constantValue keeps its old value. Margin 5 gives constant 5 with -A + B
        // + slack, and margin -5 gives 5 with A - B - slack.
        if (margin != 0) {
            int _m = 0;
            if (margin < 0) {
                margin *= -1;
                _m = 1;
            }
            constantValue = margin;
            if (_m != 0) {
                variables.put(variableA, 1f);
                variables.put(variableB, -1f);
                variables.put(slack, -1f);
                return;
            }
        }
        variables.put(variableA, -1f);
        variables.put(variableB, 1f);
        variables.put(slack, 1f);
    }

    // A negative margin is stored as its absolute value and flips the signs of the row.
    public final void createRowLowerThan(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int margin) {
        // Differs from createRowGreaterThan only in the slack sign: margin 5 gives 5 with -A + B -
        // slack, and margin -5 gives 5 with A - B + slack.
        if (margin != 0) {
            int _m = 0;
            if (margin < 0) {
                margin *= -1;
                _m = 1;
            }
            constantValue = margin;
            if (_m != 0) {
                variables.put(variableA, 1f);
                variables.put(variableB, -1f);
                variables.put(slack, 1f);
                return;
            }
        }
        variables.put(variableA, -1f);
        variables.put(variableB, 1f);
        variables.put(slack, -1f);
    }


    public SolverVariable pickPivot(boolean[] ignoreStrict) {
        return pickPivotExcluding(ignoreStrict, null);
    }

    //
    // Pick pivot to expand the equation
    //
    public final SolverVariable pickPivotExcluding(boolean[] ignoreStrictFilter, SolverVariable exclude) {
        // Picks the most negative coefficient among type 3 or type 4 variables that are neither
        // filtered nor excluded. For -2 (type 3), -5 (type 1) and -1 (type 4) it yields the -2
        // variable; it returns null when no variable qualifies.
        SolverVariable outVar = null;
        float cost = 0f;
        int count = variables.size();
        for (int i = 0; i < count; i++) {
            float value = variables.getValueAt(i);
            if (value < 0) {
                SolverVariable v = variables.getVariable(i);

                // The filter is indexed by variable id, so it must be longer than the largest id
                // in the row.
                if (ignoreStrictFilter != null && ignoreStrictFilter[v.id]) continue;
                if (v == exclude) continue;
                if (v.type == 3 || v.type == 4) {
                    if (value < cost) {
                        cost = value;
                        outVar = v;
                    }
                }
            }
        }
        return outVar;
    }


    public final void setBasicVariable(SolverVariable variable) {
        // A previous basic variable goes back into the terms with coefficient -1 before the new
        // one is solved for.
        if (basicVariable != null) {
            variables.put(basicVariable, -1f);
            basicVariable.definitionId = -1;
            basicVariable = null;
        }
        // From 0 = 6 + 2x - 3y, choosing x removes coefficient 2, so the pivot is -2. The constant
        // becomes -3 and y's coefficient 1.5, giving x = -3 + 1.5y; a removed coefficient of -1
        // needs no scaling.
        float pivotCoefficient = variables.remove(variable, true) * -1;
        basicVariable = variable;
        if (pivotCoefficient == 1f) return;

        //multiply the constant value with the inverse of the pivotCoefficient
        constantValue = constantValue / pivotCoefficient;
        // multiply all variables with the inverse of the pivotCoefficient
        variables.divide(pivotCoefficient);
    }

    //
    // Convert equation to final state
    //
    public final void updateFromFinalVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        if (variable == null || !variable.isFinalValue) return;
        // Folds a known value into the constant, e.g. coefficient 2 and computedValue 3 turn
        // constant 1 into 7.
        float amount = variables.get(variable);                  // find coefficient
        constantValue = (variable.computedValue * amount + constantValue); // adjust constant using it
        variables.remove(variable, removeFromDefinition);                 // remove the variable from the array

        if (removeFromDefinition) variable.removeFromRow(this);

        // Unlike updateFromRow, this marks the row done whether or not it has a basic variable.
        if (variables.size() == 0) {
            done = true;
            system.hasSimpleDefinition = true;
        }
    }

    public void updateFromRow(LinearSystem system, ArrayRow definition, boolean removeFromDefinition) {
        // fillFromRow drops definition's basic variable from this row and adds its terms scaled by
        // that variable's coefficient, e.g. 2x with x = 3 + y becomes 2y, and 6 is added to the
        // constant.
        float value = variables.fillFromRow(definition, removeFromDefinition); // for each variable of definition
        constantValue = (definition.constantValue * value + constantValue);

        if (removeFromDefinition) {
            definition.basicVariable.removeFromRow(this);
        }
        if (basicVariable != null && variables.size() == 0) {
            done = true;
            system.hasSimpleDefinition = true;
        }
    }

    public boolean isEmpty() {
        return basicVariable == null && constantValue == 0f && variables.size() == 0;
    }

    @Override
    public String toString() {
        // Prints the basic variable, then the constant, then signed terms, e.g. "x = 3.0 - 2.0 y +
        // z". A row with no basic variable, no constant and no terms prints "0 = 0.0".
        String _r = "";
        _r = basicVariable == null ? _r + "0" : _r + basicVariable.toString();
        _r += " = ";
        boolean _f;
        if (constantValue != 0f) {
            _r += constantValue;
            _f = true;
        } else _f = false;

        int count = variables.size();
        for (int i = 0; i < count; i++) {
            SolverVariable v = variables.getVariable(i);
            if (v == null) continue;

            float value = variables.getValueAt(i);
            if (value == 0f) continue;

            String name = v.toString();
            // Before the first printed item, a negative term gets a bare leading "- ", as in "x =
            // - 2.0 y", and unit coefficients print the name alone.
            if (!_f) {
                if (value < 0f) {
                    _r += "- ";
                    value *= -1;
                }
            } else {
                if (value > 0f) {
                    _r += " + ";
                } else {
                    _r += " - ";
                    value *= -1;
                }
            }
            if (value == 1f) {
                _r += name;
            } else {
                _r = _r + value + " " + name;
            }
            _f = true;
        }
        if (!_f) _r = _r + "0.0";
        return _r;
    }
}
