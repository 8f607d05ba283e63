/*
 * Unchecked exception with two fixed message forms, one for an unparsable file and one for a bad
 * download URL; both keep the cause.
 */
package com.youth.weibang.rn.codepush;

import java.net.MalformedURLException;

public class CodePushMalformedDataException extends RuntimeException {
    public CodePushMalformedDataException(String path, Throwable cause) {
        super("Unable to parse contents of " + path + ", the file may be corrupted.", cause);
    }

    /**
     * Java picks this overload whenever the cause's static type is MalformedURLException.
     */
    public CodePushMalformedDataException(String downloadUrl, MalformedURLException cause) {
        super("The package has an invalid downloadUrl: " + downloadUrl, cause);
    }
}
