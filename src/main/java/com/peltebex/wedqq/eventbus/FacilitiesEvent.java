/*
 * Empty Serializable event class whose type alone is the message.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class FacilitiesEvent implements Serializable {

}
