/*
 * Saves, loads and deletes objects with Java's built-in serialization in files under
 * App.SERIALIZABLE_PATH. The given name is used as is, with no suffix, unlike the ".data" files of
 * JsonMgr. For the write to succeed, the object passed in and everything it references must be
 * Serializable.
 */
package com.welrerel.shici.utils;

import com.welrerel.shici.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化工具类
 */

public class SerializableUtils {

	public static void inputSerializableFile(Object object, String SerializableFileName) {
		ObjectOutputStream objectOutputStream = null;
		try {
			// Creating the stream replaces any existing file of that name.
			objectOutputStream = new ObjectOutputStream(new FileOutputStream(App.SERIALIZABLE_PATH + SerializableFileName));
			objectOutputStream.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objectOutputStream.flush();
				objectOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void delSerializableFile(String SerializableFileName) {
		File vFile = new File(App.SERIALIZABLE_PATH + SerializableFileName);
		if(vFile.exists()) {
			vFile.delete();
		}
	}

	/**
	 * Returns null when the file is missing, its stream header is unreadable, or the stored class
	 * cannot be restored; the caller must cast the result.
	 */
	public static Object readSerializableFile(String SerializableFileName) {
		Object object = null;
		FileInputStream fi = null;
		ObjectInputStream oi = null;
		try {
			 fi= new FileInputStream(App.SERIALIZABLE_PATH + SerializableFileName);
			oi = new ObjectInputStream(fi);
			try {
				object = oi.readObject();
			} catch (Exception e) {
				return null;
			}
		} catch (Exception e) {
			// unreadable or missing file yields null
		} finally {
			try {
				if(fi!= null) {
					fi.close();
				}
				if(oi != null) {
					oi.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
