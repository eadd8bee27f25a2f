/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.peltebex.wedqq.homepage.fragment.cases.bean;

import java.io.Serializable;

public class CasesListData implements Serializable {
}
