package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

/**
 * 网络状态改变
 */
public class NetworkEvent implements Serializable {
}
