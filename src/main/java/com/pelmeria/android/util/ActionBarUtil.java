package com.pelmeria.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.ifxshop.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Provides helper methods for working with the action bar.
 */
public class ActionBarUtil {

    /**
     * Calls setHasEmbeddedTabs on the action bar directly and, if that fails,
     * through the action bar's internal mActionBar field, searching the class
     * hierarchy for it.
     *
     * @param value to set for has embedded tabs
     */
    public static void setHasEmbeddedTabs(ActionBar actionBar, boolean value) {
        invokeActionBarMethod(actionBar, "setHasEmbeddedTabs", boolean.class, value);
     }

    public static void setShowHideAnimationEnabled(ActionBar actionBar, boolean value) {
        invokeActionBarMethod(actionBar, "setShowHideAnimationEnabled", boolean.class, value);
    }

    /**
     * First tries the method declared directly on the action bar's own class. If that throws, it
     * walks the class hierarchy for an mActionBar field and recurses into the object that field
     * holds. Every failure is logged, never thrown.
     */
    private static void invokeActionBarMethod(Object actionBar, String methodName, Class<?> paramType, Object value) {
        if (actionBar != null) {
            try {
                // getDeclaredMethod only finds a method declared on the concrete class itself, not
                // one it inherits, hence the field fallback.
                Method method = actionBar.getClass().getDeclaredMethod(methodName, paramType);
                method.setAccessible(true);
                method.invoke(actionBar, value);
            }
            catch (Exception e) {
                try {
                    // try accessing mActionBar impl field
                    Class<?> clazz = actionBar.getClass();
                    do {
                        try {
                            Field field = clazz.getDeclaredField("mActionBar");
                            field.setAccessible(true);
                            // The recursion stops on a null field value, because of the null check
                            // above.
                            invokeActionBarMethod(
                                    field.get(actionBar), methodName, paramType, value);
                            // The search stops at the first class that declares mActionBar, even
                            // if the recursive call failed.
                            break;
                        }
                        catch (NoSuchFieldException ex) {
                            // continue search
                        }
                    }
                    while ((clazz = clazz.getSuperclass()) != null);

                    // clazz is null only when the loop ran past Object without finding the field.
                    if (clazz == null) {
                        Log.e("IFXShop", "Error calling action bar method " + methodName + ", mActionBar field not found");
                    }
                }
                catch (Exception ex) {
                    Log.e("IFXShop", "Error calling action bar method "+methodName, ex);
                }
            }
        }
    }

    /**
     * Sets the action view for a menu item.  When the on click event
     * of the view is triggered, the event will be forwarded to the activity's
     * click event with the menu item.
     */
    public static void setActionView(final Activity activity, final MenuItem menuItem, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the custom view go to the activity as if the menu item itself had been
                // selected.
                activity.onOptionsItemSelected(menuItem);
            }
        });
        // The view takes the menu item's id so that lookups by id find the action view.
        view.setId(menuItem.getItemId());
        MenuItemCompat.setActionView(menuItem, view);
    }

    /**
     * Sets the action view for a menu item.  When the on click event
     * of the view is triggered, the event will be forwarded to the view controller's
     * click event with the menu item.
     */
    public static void setActionView(final ViewController viewController, final MenuItem menuItem, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the custom view go to the view controller rather than the activity.
                viewController.onOptionsItemSelected(menuItem);
            }
        });
        view.setId(menuItem.getItemId());
        MenuItemCompat.setActionView(menuItem, view);
    }

    public static Drawable getTintedActionMenuIcon(Context context, int drawableId) {
        return ThemeUtil.getThemedTintedDrawable(context, drawableId, R.attr.actionMenuIconTint);
    }
}
