package com.weldanor.utils;

/**
 * Who uses the app, as answered on the start screen.
 */
public enum UserType {
    NO_TYPE,
    DOCTOR,
    PATIENT
}
