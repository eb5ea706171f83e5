package com.weldanor.utils.user_interface;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

/**
 * An activity that shows screens (BaseFragments) by navigation level.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void navigate(BaseFragment fragment, NavigationLevel level);
}
