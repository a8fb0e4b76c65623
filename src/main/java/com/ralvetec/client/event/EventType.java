package com.ralvetec.client.event;

public enum EventType {
    EVENT_SET_REQUEST_BODY
}
