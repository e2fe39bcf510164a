/*
 * Serializable pair of strings, id and path, with no behaviour.
 */
package com.peltebex.weddinglightning.manager.module.bean;

import java.io.Serializable;

public class UploadSuccessBean implements Serializable {

    public String id;
    public String path;
}
