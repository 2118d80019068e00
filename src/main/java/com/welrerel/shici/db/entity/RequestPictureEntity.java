/*
 * Holds one stored request made of a type string, a JSON payload and a user id.
 */
package com.welrerel.shici.db.entity;

import androidx.room.PrimaryKey;

public class RequestPictureEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String type = "";
    public String json = "1";
    public String userId;

    /**
     * Fills only the three data fields, so id stays 0 until something assigns it.
     */
    public RequestPictureEntity(String type, String json, String userId) {
        this.type = type;
        this.json = json;
        this.userId = userId;
    }
}
