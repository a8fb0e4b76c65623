package com.ralvetec.client.exception;

public class MoxieException extends Exception {

    private final ExceptionType exceptionType;

    public MoxieException(ExceptionType exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public ExceptionType getExceptionType() {
        return exceptionType;
    }

    @Override
    public String toString() {
        return exceptionType + ": " + getMessage();
    }
}
