package com.weldanor.utils.api;

/**
 * Field names of the servers' JSON answers.
 */
public class ApiUtils {

    public static final String STATUS_RESP_FIELD = "status";
    public static final String MESSAGE_RESP_FIELD = "message";
    /**
     * A successful answer carries "status":true; looked for in the raw body.
     */
    public static final String SUCCES_RESP_FIELD = "\"status\":true";
}
