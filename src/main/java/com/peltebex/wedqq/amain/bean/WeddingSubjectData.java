/*
 * Holds one wedding topic: its id, name, description and two image paths.
 */
package com.peltebex.wedqq.amain.bean;

import java.io.Serializable;

/**
 * 发现婚礼 - 婚礼专题
 */
public class WeddingSubjectData implements Serializable {
    public String hlzt_id;
    public String hlzt_name;
    public String default_image;
    public String default_image_m;
    public String description;
}
