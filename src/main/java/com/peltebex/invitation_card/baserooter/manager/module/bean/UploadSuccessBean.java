/*
 * Serializable holder of two strings, id and path, each null until set.
 */
package com.peltebex.invitation_card.baserooter.manager.module.bean;

import java.io.Serializable;

public class UploadSuccessBean implements Serializable {
    public String id; //id
    public String path; //地址
}
