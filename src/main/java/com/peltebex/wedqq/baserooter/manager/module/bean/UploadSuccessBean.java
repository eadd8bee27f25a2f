/*
 * Serializable upload result holding the stored path and an id.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import java.io.Serializable;

public class UploadSuccessBean implements Serializable {
    public String path;
    public String id;

}
