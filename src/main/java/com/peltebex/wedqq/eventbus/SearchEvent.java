package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

/**
 * 搜索条件改变，重新搜索
 */
public class SearchEvent implements Serializable {
}
