package com.peltebex.weddinglightning.splash.bean;

/**
 * 全局保存 token 与用户 id 的单例
 */
public class SessionHolder {
    private static SessionHolder instance;

    static {
        // Created eagerly when the class loads, so getInstance never returns null and needs no
        // lazy check or locking.
        instance = new SessionHolder();
    }

    public static SessionHolder getInstance() {
        return instance;
    }

    /**
     * Both values start as null and stay null until set; this holder keeps them only in memory.
     */
    private String token;
    private String userId;

    /**
     * 设置token
     *
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 获取token
     *
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置用户 id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取用户 id
     *
     * @return userId
     */
    public String getUserId() {
        return userId;
    }
}
