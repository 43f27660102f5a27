// Stand-in for the LeanCloud SDK: the error a backend call answers, with its numeric code
// (101 not found, 137 already done, 141 no such function, 142 bad input, 206 not logged in,
// 210 wrong password, 211 unknown user, 214 phone taken, 403 locked album, 601 too many SMS, 603 wrong SMS code).
package com.avos.avoscloud;

public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AVException{code=" + code + ", message=" + getMessage() + "}";
    }
}
