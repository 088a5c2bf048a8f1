package ui.binding;

/**
 * The app's shared eight-slot view binding (PolicyDialog, BlockAppDialog): root is the layout's
 * root, view1..view7 the looked-up views in the order each dialog passes them.
 */
public final class DialogViewsBinding {
    /**
     * Slots are plain Object: each dialog must cast them back to the types and order it passed in.
     */
    public final Object root;
    public final Object view1;
    public final Object view2;
    public final Object view3;
    public final Object view4;
    public final Object view5;
    public final Object view6;
    public final Object view7;

    public DialogViewsBinding(Object root, Object view1, Object view2, Object view3, Object view4, Object view5, Object view6, Object view7) {
        this.root = root;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
    }
}
