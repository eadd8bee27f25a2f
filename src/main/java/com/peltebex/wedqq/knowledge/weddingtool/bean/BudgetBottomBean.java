package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;

/**
 * 结婚预算-预算详情-底部
 */
public class BudgetBottomBean implements Serializable {
}
