package com.ralvetec.client.exception;

public enum ExceptionType {
    SDK_HAS_STARTED,
    SDK_LACK_PARAMETERS,
    WRONG_PARAMETERS
}
