/*
 * Empty Serializable event class; its type alone is the message and it carries no data.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class CityChangeEvent implements Serializable {
}
