// Stand-in for the NIM SDK's NOS ParamException: a missing upload parameter.
package com.netease.nimlib.nos.upload.core.exception;

public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }
}
