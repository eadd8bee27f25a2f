/*
 * Exposes hello to page JavaScript through @JavascriptInterface; the method only prints one line
 * to standard output.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.webkit.JavascriptInterface;

import java.io.Serializable;

public class AndroidtoJs implements Serializable {
	@JavascriptInterface
	public void hello(String msg) {
		 System.out.println("JS调用了Android的hello方法");
	}
}
