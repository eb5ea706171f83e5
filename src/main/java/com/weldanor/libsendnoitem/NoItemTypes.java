package com.weldanor.libsendnoitem;

/**
 * Rodzaj zgłaszanej pozycji, której brakuje w bazie; jego nazwa idzie w zgłoszeniu jako "type".
 */
public enum NoItemTypes {
    DRUG
}
