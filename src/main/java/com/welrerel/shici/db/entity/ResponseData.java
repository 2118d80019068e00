package com.welrerel.shici.db.entity;

/**
 * Answer wrapper whose data is of type T.
 */
public class ResponseData<T> {
    public T data;
}
