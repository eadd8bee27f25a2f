/*
 * Serializable store-state reply whose ret, msg and nested Store fields drive the navigation
 * choices in AuthConfirmNewActivity.
 */
package com.peltebex.ewedqq.auth.bean;

import com.peltebex.wedqq.special.ui.user.bean.Store;

import java.io.Serializable;

/**
 * 申请状态对象类
 */
public class StoreStateBean implements Serializable{
	public boolean ret;
	public String msg;
	public Store store;
	public String usedms;
}
