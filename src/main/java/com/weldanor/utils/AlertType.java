package com.weldanor.utils;

/**
 * Which start screen (alert) the drug database asks for. The chosen type is stored by its name().
 */
public enum AlertType {
    NOT_IN_DB,
    PWZ,
    DOCTOR,
    DOCTOR_PATIENT;

    /**
     * Gives the type stored under its name(); a missing or unknown name counts as NOT_IN_DB.
     */
    public static AlertType getAlertTypeFromString(String name) {
        for (AlertType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return NOT_IN_DB;
    }
}
