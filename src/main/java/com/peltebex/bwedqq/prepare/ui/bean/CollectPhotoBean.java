/*
 * Holds a photo's name, numeric id and file path as public fields.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

public class CollectPhotoBean implements Serializable {

	public String PhotoName;// 图片名称
	public int PhotoId;// 图片id
	public String PhotoFilePath;// 图片路径
}
