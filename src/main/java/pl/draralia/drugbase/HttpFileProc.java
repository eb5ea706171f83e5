/*
 * Callback interface with one method that takes a single boolean result.
 */
package pl.draralia.drugbase;

public interface HttpFileProc {
    void onResult(boolean result);
}
