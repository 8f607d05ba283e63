/*
 * Only TYPE_INT exists, so isValueOfType accepts just whole numbers.
 */
package com.youth.weibang.util;

/** The kinds of value a text from the server is checked against (AppConfig.isValueOfType). */
public enum ValueType {
    TYPE_INT
}
