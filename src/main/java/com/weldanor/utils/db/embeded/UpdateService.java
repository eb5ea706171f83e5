package com.weldanor.utils.db.embeded;

/**
 * Background updates (databases, descriptions) report their end through a Callback.
 */
public class UpdateService {

    /**
     * Told when an update has finished, with the object the update was for.
     */
    public interface Callback<T> {
        void callback(T result);
    }
}
