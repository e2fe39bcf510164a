/*
 * Empty marker interface that SplashJumpTarget extends.
 */
package com.peltebex.weddinglightning.splash;

public interface SplashBase {
}
