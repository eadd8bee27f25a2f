package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

/**
 * 消息页面需要刷新的通知
 */

public class MyMessageChangeEvent implements Serializable {


}
