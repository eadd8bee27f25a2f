/*
 * Payload pairing an integer total with a list of ImageVideoItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ImageVideoData implements Serializable {

    public int total;
    public List<ImageVideoItem> list;
}
