/*
 * Serializable type with no fields; it carries nothing beyond its type.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;

public class AskFinishEvent implements Serializable{
}
