package model;

import java.io.Serializable;

/**
 * 列表末尾的占位条目（一条底线），在网格里占满整行。
 */
public class EmptyItem implements Serializable {
}
