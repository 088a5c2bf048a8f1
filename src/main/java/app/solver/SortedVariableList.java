/*
 * Stores one ArrayRow's terms as slots spread over three parallel arrays; head and nextIndices
 * give the id order, and size bounds every walk. Slots are handed out sequentially through
 * lastIndex until the arrays fill, then reused once remove marks them -1, and the arrays double
 * when no slot is free. Inserting an entry increments the variable's usageInRowCount and calls
 * addToRow. remove and add's zero case decrement that count and, when asked, call removeFromRow.
 */
package app.solver;

import cache.VariableCache;

import java.util.Arrays;

// Row variables kept as a linked list in parallel arrays, ordered by variable id.
public final class SortedVariableList implements RowVariables {
    public final ArrayRow owner;
    /**
     * Its indexedVariables array maps an id back to its SolverVariable for getVariable, clear and
     * toString.
     */
    public final VariableCache solverContext;
    /**
     * Number of linked entries; every walk stops after this many steps as well as at -1.
     */
    public int size = 0;
    /**
     * Kept equal to the arrays' length; growth doubles it, 8 to 16 to 32.
     */
    public int capacity = 8;
    /**
     * A value of -1 marks a slot freed by remove. New and copied-in slots hold 0, so the free-slot
     * scans only find slots that remove has freed.
     */
    public int[] variableIds = new int[capacity];
    /**
     * Slot index of the next entry in id order, or -1 at the tail.
     */
    public int[] nextIndices = new int[capacity];
    public float[] values = new float[capacity];
    public int head = -1;
    /**
     * While not full, the highest slot handed out so far; once full, the last slot freed by
     * remove, which the next insert tries first.
     */
    public int lastIndex = -1;
    /**
     * Set when the sequential slots run out; cleared by growth and by clear.
     */
    public boolean full = false;

    public SortedVariableList(ArrayRow owner, VariableCache solverContext) {
        this.owner = owner;
        this.solverContext = solverContext;
    }

    @Override
    public final float get(SolverVariable solverVariable) {
        // An absent variable gives 0, the same as a zero coefficient, but put and add never leave
        // a zero coefficient linked.
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            if (variableIds[current] == solverVariable.id) {
                return values[current];
            }
            current = nextIndices[current];
        }
        return 0f;
    }

    @Override
    public final boolean contains(SolverVariable solverVariable) {
        int current = head;
        int counter = 0;
        if (current == -1) {
            return false;
        }
        boolean found = false;
        while (current != -1 && counter < size) {
            if (variableIds[current] == solverVariable.id) {
                found = true;
                break;
            }
            current = nextIndices[current];
            counter++;
        }
        return found;
    }

    @Override
    public final void divide(float divisor) {
        // Scales each linked coefficient in place; setBasicVariable calls it with the pivot
        // coefficient.
        int current = head;
        int _counter = 0;
        while (current != -1 && _counter < size) {
            values[current] /= divisor;
            current = nextIndices[current];
            _counter++;
        }
    }

    @Override
    public final void add(SolverVariable solverVariable, float factor, boolean updateDefinition) {
        // Factors within 0.001 of zero are ignored, so tiny products from fillFromRow add nothing.
        if (!(factor > -0.001f && factor < 0.001f)) {
            int trackingIndex = head;
            if (trackingIndex == -1) {
                head = 0;
                values[head] = factor;
                variableIds[head] = solverVariable.id;
                nextIndices[head] = -1;
                solverVariable.usageInRowCount++;
                solverVariable.addToRow(owner);
                size++;
                if (!full) {
                    lastIndex++;
                    if (lastIndex >= variableIds.length) {
                        full = true;
                        lastIndex = variableIds.length - 1;
                    }
                }
            } else {
                int prevIndex = -1;
                int i = 0;

                while (trackingIndex != -1 && i < size) {
                    if (variableIds[trackingIndex] == solverVariable.id) {
                        // Merges into an existing entry; a sum within 0.001 of zero is snapped to
                        // 0 and unlinked, e.g. 0.5 plus -0.5005 gives -0.0005, which is dropped.
                        float value = values[trackingIndex] + factor;
                        if (value > -0.001f && value < 0.001f) {
                            value = 0f;
                        }
                        values[trackingIndex] = value;
                        if (value == 0f) {
                            if (trackingIndex == head) {
                                head = nextIndices[trackingIndex];
                            } else {
                                nextIndices[prevIndex] = nextIndices[trackingIndex];
                            }
                            // removeFromRow runs only when updateDefinition is set, but the usage
                            // count drops either way.
                            if (updateDefinition) {
                                solverVariable.removeFromRow(owner);
                            }
                            if (full) {
                                lastIndex = trackingIndex;
                            }
                            solverVariable.usageInRowCount--;
                            size--;
                        }
                        return;
                    }

                    // The list is in ascending id order, so this ends on the last smaller id, and
                    // the new entry is linked right after it.
                    if (variableIds[trackingIndex] < solverVariable.id) {
                        prevIndex = trackingIndex;
                    }
                    trackingIndex = nextIndices[trackingIndex];
                    i++;
                }

                // Slot choice is the next sequential slot while not full. When full, it is the
                // lastIndex slot if remove freed it, else the first -1 slot if size is below the
                // array length, else new capacity.
                int index = lastIndex + 1;
                if (full) {
                    index = lastIndex;
                    if (variableIds[lastIndex] != -1) {
                        index = variableIds.length;
                    }
                }
                if (index >= variableIds.length && size < variableIds.length) {
                    for (int g = 0; g < variableIds.length; g++) {
                        int _el = variableIds[g];
                        if (_el == -1) {
                            index = g;
                            break;
                        }
                    }
                }
                // With 8 slots in use, index becomes 8, capacity 16 and lastIndex 7, which the
                // increment below moves to 8.
                if (index >= variableIds.length) {
                    index = variableIds.length;
                    capacity *= 2;
                    full = false;
                    lastIndex = index - 1;
                    values = Arrays.copyOf(values, capacity);
                    variableIds = Arrays.copyOf(variableIds, capacity);
                    nextIndices = Arrays.copyOf(nextIndices, capacity);
                }
                variableIds[index] = solverVariable.id;
                values[index] = factor;
                if (prevIndex != -1) {
                    nextIndices[index] = nextIndices[prevIndex];
                    nextIndices[prevIndex] = index;
                } else {
                    nextIndices[index] = head;
                    head = index;
                }
                solverVariable.usageInRowCount++;
                solverVariable.addToRow(owner);
                size++;
                if (!full) {
                    lastIndex++;
                }
                if (lastIndex >= variableIds.length) {
                    full = true;
                    lastIndex = variableIds.length - 1;
                }
            }
        }
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final void clear() {
        // Unregisters the row from each linked variable and resets the bookkeeping.
        // usageInRowCount and the array contents stay as they were, and the next insert starts
        // again at slot 0.
        int nextId = head;
        for (int i = 0; nextId != -1 && i < size; i++) {
            SolverVariable element = ((SolverVariable[]) solverContext.indexedVariables)[variableIds[nextId]];
            if (element != null) element.removeFromRow(owner);
            nextId = nextIndices[nextId];
        }
        head = -1;
        lastIndex = -1;
        full = false;
        size = 0;
    }

    @Override
    public final float remove(SolverVariable v, boolean removeFromDefinition) {
        // Unlinks the entry and returns its coefficient, or 0 when it is absent; the value stays
        // readable because only the id slot is overwritten.
        int nextId = head;
        if (nextId == -1) return 0f;
        int trackingIndex = -1;
        int counter = 0;
        while (nextId != -1 && counter < size) {
            if (variableIds[nextId] == v.id) {
                if (nextId == head) {
                    head = nextIndices[nextId];
                } else {
                    nextIndices[trackingIndex] = nextIndices[nextId];
                }
                if (removeFromDefinition) {
                    v.removeFromRow(owner);
                }
                v.usageInRowCount--;
                size--;
                variableIds[nextId] = -1;
                // When full, the freed slot becomes the first candidate for the next insert.
                if (full) {
                    lastIndex = nextId;
                }
                return values[nextId];
            }
            trackingIndex = nextId;
            nextId = nextIndices[nextId];
            counter++;
        }
        return 0f;
    }

    @Override
    public final float getValueAt(int index) {
        // Positional access walks from head, so each call costs up to index steps, and a loop over
        // all positions is quadratic; an index past the end gives 0.
        int nextId = head;
        for (int i = 0; nextId != -1 && i < size; i++) {
            if (i == index) {
                return values[nextId];
            }
            nextId = nextIndices[nextId];
        }
        return 0f;
    }

    @Override
    public final SolverVariable getVariable(int index) {
        // Same walk as getValueAt; an index past the end gives null.
        int nextId = head;
        for (int i = 0; nextId != -1 && i < size; i++) {
            if (i == index) {
                return ((SolverVariable[]) solverContext.indexedVariables)[variableIds[nextId]];
            }
            nextId = nextIndices[nextId];
        }
        return null;
    }

    @Override
    public final void invert() {
        int nextId = head;
        for (int i = 0; nextId != -1 && i < size; i++) {
            values[nextId] *= -1f;
            nextId = nextIndices[nextId];
        }
    }

    @Override
    public final void put(SolverVariable v, float value) {
        // A zero value removes the variable and unregisters the row, so zero coefficients are
        // never stored.
        if (value == 0f) {
            remove(v, true);
            return;
        }
        if (head == -1) {
            head = 0;
            values[head] = value;
            variableIds[head] = v.id;
            nextIndices[head] = -1;
            v.usageInRowCount++;
            v.addToRow(owner);
            size++;
            if (!full) {
                lastIndex++;
                if (lastIndex >= variableIds.length) {
                    full = true;
                    lastIndex = variableIds.length - 1;
                }
            }
            return;
        }
        int current = head;
        int trackingIndex = -1;
        for (int i = 0; current != -1 && i < size; i++) {
            // An existing entry only has its value overwritten; its usage count and row
            // registration stay as they are.
            if (variableIds[current] == v.id) {
                values[current] = value;
                return;
            }
            if (variableIds[current] < v.id) {
                trackingIndex = current;
            }
            current = nextIndices[current];
        }
        // Slot choice and growth follow add. Putting ids 5, 2 and 9 into an empty list uses slots
        // 0, 1 and 2 and links them 2 -> 5 -> 9, with slot 1 as head.
        int index = lastIndex + 1;
        if (full) {
            if (variableIds[lastIndex] == -1) {
                index = lastIndex;
            } else {
                index = variableIds.length;
            }
        }
        if (index >= variableIds.length) {
            if (size < variableIds.length) {
                for (int i = 0; i < variableIds.length; i++) {
                    if (variableIds[i] == -1) {
                        index = i;
                        break;
                    }
                }
            }
        }
        if (index >= variableIds.length) {
            index = variableIds.length;
            capacity *= 2;
            full = false;
            lastIndex = index - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[index] = v.id;
        values[index] = value;
        if (trackingIndex != -1) {
            nextIndices[index] = nextIndices[trackingIndex];
            nextIndices[trackingIndex] = index;
        } else {
            nextIndices[index] = head;
            head = index;
        }
        v.usageInRowCount++;
        v.addToRow(owner);
        size++;
        if (!full) {
            lastIndex++;
        }
        // Unlike add, put also marks the list full once size reaches the array length.
        if (size >= variableIds.length) {
            full = true;
        }
        if (lastIndex >= variableIds.length) {
            full = true;
            lastIndex = variableIds.length - 1;
        }
    }

    @Override
    public final float fillFromRow(ArrayRow row, boolean removeFromDefinition) {
        // Takes this list's coefficient of the row's basic variable, removes it, and adds each of
        // the row's terms scaled by that coefficient. For example, coefficient 2 for x, with x's
        // row holding y at 1, adds 2y. A missing basic variable gives 0, so add ignores every
        // scaled term.
        float value = get(row.basicVariable);
        remove(row.basicVariable, removeFromDefinition);
        SolverVariable variable;
        RowVariables rowVariables = row.variables;
        int count = rowVariables.size();
        for (int i = 0; i < count; i++) {
            variable = rowVariables.getVariable(i);
            float amount = rowVariables.get(variable);
            add(variable, amount * value, removeFromDefinition);
        }
        return value;
    }


    @Override
    public final String toString() {
        // Lists entries in chain order, each as " -> value : variable".
        String str = "";
        int nextId = head;
        for (int i = 0; nextId != -1 && i < size; i++) {
            str += " -> ";
            str = str + values[nextId] + " : ";
            str = str + ((SolverVariable[]) solverContext.indexedVariables)[variableIds[nextId]];
            nextId = nextIndices[nextId];
        }
        return str;
    }

}
