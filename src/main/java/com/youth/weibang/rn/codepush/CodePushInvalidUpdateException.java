/*
 * Unchecked exception that carries only a caller-supplied message.
 */
package com.youth.weibang.rn.codepush;

public class CodePushInvalidUpdateException extends RuntimeException {
    public CodePushInvalidUpdateException(String s) {
        super(s);
    }
}
