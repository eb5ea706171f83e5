package com.weldanor.utils.user_interface.interfaces;

import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

/**
 * Something that can show a screen at a navigation level; closeMenu true also closes the side menu
 * (used by the menu's own buttons).
 */
public interface Navigable {
    void navigate(BaseFragment fragment, NavigationLevel level, boolean closeMenu);
}
