/*
 * Stores objects as JSON text files under App.SERIALIZABLE_PATH and reads them back with one
 * shared Gson instance. Every method builds the path as the base path, then the given name, then a
 * ".data" suffix, so writeData and the readers must be given the same bare name. The readers load
 * the whole file line by line into one string before parsing, and they report a missing, empty or
 * unparsable file as null (or an empty string) instead of throwing.
 */
package com.welrerel.shici.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrerel.shici.App;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonMgr {
	private static Gson mGson = new Gson();

	/**
	 * Returns true only when the JSON was written and flushed; a null object or an empty name
	 * returns false without touching the disk.
	 */
	public static boolean writeData(Object obj, String fileName) {
		if (obj != null) {
			BufferedReader br = null;
			BufferedWriter bw = null;
			try {
				if (TextUtils.isEmpty(fileName)) {
					return false;
				}
				String vFileName = App.SERIALIZABLE_PATH + fileName + ".data";
				String vJson = mGson.toJson(obj);
				br = new BufferedReader(new StringReader(vJson));
				// FileWriter replaces any existing file of that name, so each write overwrites the
				// previous data rather than appending.
				bw = new BufferedWriter(new FileWriter(vFileName));
				char[] buf = new char[1024];
				int len;
				while ((len = br.read(buf)) != -1) {
					bw.write(buf, 0, len);
				}
				bw.flush();
				return true;
			} catch (IOException e) {
				// write failed; fall through and report false
			} finally {
				// This runs on every path, including after return true; a failed flush has already
				// returned false, and an error here is only printed.
				try {
					if (bw != null) {
						bw.close();
					}
					if (br != null) {
						br.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Takes a Type rather than a Class so generic collections keep their element type when Gson
	 * rebuilds them; the caller must cast the result.
	 */
	public static Object readJsonDataList(String fileName, Type typeOfT) {
		try {

			String vFileName = App.SERIALIZABLE_PATH + fileName + ".data";
			File vFile = new File(vFileName);
			if (vFile.exists()) {
				InputStream inputStream = new FileInputStream(vFileName);
				// 打开一个输入流从读取JSON文件
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				// 打开缓冲的字符输入流，将JSON每行读到一个字符串中
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String info = "";
				String line;
				// Each line gets a trailing newline, so a one-line file {"a":1} becomes {"a":1}
				// plus a newline, which Gson treats as whitespace.
				while ((line = reader.readLine()) != null)
					info += line + "\n";
				inputStream.close();
				// An empty file yields an empty string, which is reported as null rather than
				// passed to Gson.
				if (!TextUtils.isEmpty(info)) {
					return mGson.fromJson(info, typeOfT);
				} else {
					return null;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the raw file text, or an empty string when the file is missing or reading fails,
	 * never null.
	 */
	public static String readJsonString(String fileName) {
		String info = "";
		try {
			String vFileName = App.SERIALIZABLE_PATH + fileName + ".data";
			File vFile = new File(vFileName);
			if (vFile.exists()) {
				InputStream inputStream = new FileInputStream(vFileName);
				// 打开一个输入流从读取JSON文件
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				// 打开缓冲的字符输入流，将JSON每行读到一个字符串中
				BufferedReader reader = new BufferedReader(inputStreamReader);

				String line;
				while ((line = reader.readLine()) != null)
					info += line + "\n";
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Same steps as readJsonDataList but for a plain class.
	 */
	public static <T> Object readJsonData(String fileName, Class<T> classOfT) {
		try {
			String vFileName = App.SERIALIZABLE_PATH + fileName + ".data";
			File vFile = new File(vFileName);
			if (vFile.exists()) {
				InputStream inputStream = new FileInputStream(vFileName);
				// 打开一个输入流从读取JSON文件
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				// 打开缓冲的字符输入流，将JSON每行读到一个字符串中
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String info = "";
				String line;
				while ((line = reader.readLine()) != null)
					info += line + "\n";
				inputStream.close();

				if (!TextUtils.isEmpty(info)) {
					return mGson.fromJson(info, classOfT);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
