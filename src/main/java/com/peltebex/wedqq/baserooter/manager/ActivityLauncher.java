package com.peltebex.wedqq.baserooter.manager;

import app.core.ActivityNavigator;

/**
 * The screens of the wedqq part start other screens through this name; the starting itself
 * (login check, animation, start for result) is ActivityNavigator's.
 */
public class ActivityLauncher extends ActivityNavigator {
}
