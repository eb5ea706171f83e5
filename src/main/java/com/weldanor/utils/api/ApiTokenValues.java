package com.weldanor.utils.api;

/**
 * Outcome of a call to the maker's servers.
 */
public enum ApiTokenValues {
    SUCCESS_TOKEN,
    UNAUTHORIZED_TOKEN,
    SERVER_ERROR_TOKEN,
    UNKNOWN_ERROR_TOKEN,
    NO_INTERNET_CONNECTION
}
