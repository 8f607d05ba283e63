/*
 * Unchecked exception built from a message alone or from a message plus its cause.
 */
package com.youth.weibang.rn.codepush;

/**
 * Exception raised when client don't know what's going around
 */
public class CodePushUnknownException extends RuntimeException {
    public CodePushUnknownException(String message, Throwable e) {
        super(message, e);
    }

    public CodePushUnknownException(String message) {
        super(message);
    }
}
