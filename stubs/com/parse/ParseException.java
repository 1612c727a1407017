// Replacement of the Parse Android SDK 1.x exception (see README, stubs/).
package com.parse;

public class ParseException extends Exception {

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ParseException " + code + ": " + getMessage();
    }
}
