/*
 * Empty serializable class with no fields or methods, so only its type can carry meaning.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class RefreshHomeEvent implements Serializable {
}
