package com.calravel.pma.app.navigation;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/** An entry of the app menu: the screen it stands for (key), its title and icon, and what it opens. */
public class MenuItem {
    public final String key;
    @StringRes
    public final int title;
    @DrawableRes
    public final int icon;
    public final NavigationRequest navigation;
    public final Bundle args;
    /** The menu key ("type" or "type@id") that the item was made from. */
    public final String menuKey;

    public MenuItem(String key, @StringRes int title, @DrawableRes int icon, NavigationRequest navigation) {
        this(key, title, icon, navigation, null);
    }

    public MenuItem(String key, @StringRes int title, @DrawableRes int icon, NavigationRequest navigation, Bundle args) {
        this(key, title, icon, navigation, args, null);
    }

    public MenuItem(String key, @StringRes int title, @DrawableRes int icon, NavigationRequest navigation, Bundle args,
            String menuKey) {
        this.key = key;
        this.title = title;
        this.icon = icon;
        this.navigation = navigation;
        this.args = args;
        this.menuKey = menuKey;
    }

    MenuItem withMenuKey(String menuKey) {
        return new MenuItem(key, title, icon, navigation, args, menuKey);
    }
}
