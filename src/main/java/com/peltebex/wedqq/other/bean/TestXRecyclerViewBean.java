/*
 * Empty Serializable type that can be passed wherever a RecyclerItem is expected.
 */
package com.peltebex.wedqq.other.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

public class TestXRecyclerViewBean implements Serializable, RecyclerItem {
}
