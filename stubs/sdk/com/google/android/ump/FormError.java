// Stand-in for Google UMP, the User Messaging Platform (see README.md and STANDINS): not served here.
package com.google.android.ump;

/** The stand-in never fails, so it gives none. */
public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
