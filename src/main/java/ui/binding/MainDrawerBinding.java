/*
 * Ties the drawer screen together: two DrawerLayout references, the nested MainLayoutBinding and
 * ToolbarBinding objects, and the NavigationView. Through contentLayout and toolbar, callers reach
 * the views those nested bindings hold, and the constructor renames navView to navigationView.
 */
package ui.binding;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Holds the views of the main drawer layout.
 */
public final class MainDrawerBinding {
    public final DrawerLayout drawerLayout;
    public final DrawerLayout drawerContent;
    public final MainLayoutBinding contentLayout;
    public final ToolbarBinding toolbar;
    public final NavigationView navigationView;
    public MainDrawerBinding( final DrawerLayout drawerLayout, final DrawerLayout drawerContent, final MainLayoutBinding contentLayout,  final ToolbarBinding toolbar, final NavigationView navView) {
        this.drawerLayout = drawerLayout;
        this.drawerContent = drawerContent;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.navigationView = navView;
        }
}
