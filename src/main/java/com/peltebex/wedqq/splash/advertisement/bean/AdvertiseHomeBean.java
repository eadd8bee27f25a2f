/*
 * Home-page variant of AdvertiseBean that adds no fields or behaviour of its own.
 */
package com.peltebex.wedqq.splash.advertisement.bean;

public class AdvertiseHomeBean extends AdvertiseBean {
}
