/*
 * Serializable holder of two strings, path and id, with no logic.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import java.io.Serializable;

public class UploadSuccessBean implements Serializable {
    public String path;
    public String id;
}
