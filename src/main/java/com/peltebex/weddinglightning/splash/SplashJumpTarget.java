package com.peltebex.weddinglightning.splash;

/**
 * 闪屏页跳转界面
 */
public interface SplashJumpTarget extends SplashBase {

    //判断用户是否已经登陆
    public boolean isLoggedIn();

    //跳转到登陆页面
    public void goToLogin();

    //跳转到主页
    public void goHome();
}
