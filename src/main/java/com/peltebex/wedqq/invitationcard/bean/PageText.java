/*
 * One text block on a page, with its position, size, color, font size, alignment, line limit, tag,
 * content, font and content_img, all kept as strings.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

public class PageText implements Serializable{
	public String textAlign;
	public String height;
	public String width;
	public String left;
	public String top;
	public String color;
	public String fontSize;
	public String maxLineNum;
	public String tag;
	public String content;
	public String font;
	public String  content_img;
	
	
	
	
	/**
	 * Sets every field except content_img, which stays null. The arguments come in a different
	 * order from the field declarations, so callers must pass content first and font last.
	 */
	public PageText(String content,String height, String width,
			String color, String fontSize,
			String textAlign, String top, String left,
			String maxLineNum, String tag, String font) {
		super();
		this.content = content;
		this.height = height;
		this.width = width;
		this.color = color;
		this.fontSize = fontSize;
		this.textAlign = textAlign;
		this.top = top;
		this.left = left;
		this.maxLineNum = maxLineNum;
		this.tag = tag;
		this.font = font;
	}

	
	
}
