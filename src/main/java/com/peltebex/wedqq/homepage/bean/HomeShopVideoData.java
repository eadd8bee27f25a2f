/*
 * Payload holding the list of HomeShopVideoItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomeShopVideoData  implements Serializable {
    public List<HomeShopVideoItem> list;
}
