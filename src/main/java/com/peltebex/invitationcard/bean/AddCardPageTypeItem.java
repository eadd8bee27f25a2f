/*
 * Empty serializable type with no fields of its own.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class AddCardPageTypeItem implements Serializable {
}
