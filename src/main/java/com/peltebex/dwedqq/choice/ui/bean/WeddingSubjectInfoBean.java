/*
 * Response of the hlztinfo request parsed by the subject detail screen: the header data comes from
 * hlzt and the list rows from hls.
 */
package com.peltebex.dwedqq.choice.ui.bean;

import com.peltebex.wedqq.amain.bean.WeddingSubjectData;

import java.io.Serializable;
import java.util.List;

/**
 * 精选分享单独分享专题
 * 
 */
public class WeddingSubjectInfoBean implements Serializable {

	public String msg;
	public boolean ret;
	// 专题信息
	public WeddingSubjectData hlzt;
	// 专题列表
	public List<WeddingSubjectItemData> hls;

}
