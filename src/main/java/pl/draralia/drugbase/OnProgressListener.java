/*
 * Callback that receives a progress value of a caller-chosen type.
 */
package pl.draralia.drugbase;

public interface OnProgressListener<TYPE> {
    void setProgress(TYPE percent);
}
