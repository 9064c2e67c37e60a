package com.dratera.lib;

/**
 * Plain base activity: the create and title flow of BaseFragmentActivity, with no layout of its
 * own; subclasses call setContentView themselves.
 */
public abstract class BaseSplashActivity extends BaseFragmentActivity {
}
