package com.welrerel.shici;

/**
 * Binding variable ids, as the binding Impl classes pass them to notifyPropertyChanged.
 */
public class BR {
    public static final int _all = 0;

    public static final int albumList = 1;

    public static final int courseList = 2;
}
