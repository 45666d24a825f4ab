/*
 * Turns Serializable objects into Java serialization bytes and back, either as files under the
 * external storage root or as Base64 strings. The string methods share SERIALIZABLE_FLAG, and the
 * two ConfigManager helpers build on them to keep downloader data under each downloader's title.
 * I/O and decoding failures are printed and swallowed, and methods that return a value then return
 * null.
 */
package com.ems.template.utils;

import android.os.Environment;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.ems.template.downloader.IDownloader;
import com.ems.template.downloader.ServiceLoader;
import com.sydabex.common.ConfigManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This Class can be used to store an Object to a File and retrieve an Object
 * back from its stored File.The Object should be of type Serializable in
 * order to be stored to a file
 */
public class FileSerializeUtil
{
	/**
	 *  Base64 flag used when encoding objects to strings
	 */
	public static int SERIALIZABLE_FLAG = Base64.URL_SAFE;

	/**
	 * This methods creates a new File with the mentioned name to place the
	 * serialized object under storage filepath and saves the object as a
	 * Serializable to the file created
	 * 
	 * @param serializableObject
	 *			 The object to be written to the file
	 * @param filename
	 * 			The new file to create
	 * @param storagePath
	 * 			Directory below the external storage root
	 */
	public static void serializeObjectToFile(Serializable serializableObject,
											 String filename, String storagePath) 
	{
		File root = Environment.getExternalStorageDirectory();
		File serializeDir = new File(root, storagePath);
		try
		{
			if (!serializeDir.exists())
			{
				serializeDir.mkdirs();
			}
			File saver = new File(serializeDir, filename);
			if (!saver.exists())
			{
				saver.createNewFile();
			}

			// FileOutputStream truncates an existing file, so an earlier object stored under the
			// same name is replaced, not appended to.
			FileOutputStream saverStream = new FileOutputStream(saver);
			try {
				ObjectOutputStream outStream = new ObjectOutputStream(saverStream);
				outStream.writeObject(serializableObject);
				outStream.close();
			} finally {
				saverStream.close();
			}
		}
		catch (Exception e)
		{
			// Errors, such as a non-serializable object graph, are only printed, and the caller
			// gets no signal that nothing was written.
			e.printStackTrace();
		}
	}

	/**
	 * This method retrieves the filename specified in the given filepath and
	 * converts the file content to a Serializable object.
	 * This can be safely type caste to Object back
	 * 
	 * @param filePath
	 * 
	 * @return a Serializable Object
	 */
	public static Serializable deserializeFileToObject(String filePath) 
	{
		Serializable serializedObject = null;
		File root = Environment.getExternalStorageDirectory();
		// filePath includes the file name and is relative to the external storage root, so it
		// equals storagePath plus filename from serializeObjectToFile.
		File file = new File(root, filePath);

		try
		{
			FileInputStream fileIn = new FileInputStream(file);
			try {
				// The file lies on shared storage, where other apps may replace it: only plain Java
				// values and collections and the app's own classes are read back.
				ObjectInputStream objIn = new ObjectInputStream(fileIn) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// The whole name must match one of three forms. It can be a run of '['
						// plus a primitive letter, such as "[I". It can be a class directly in
						// java.lang, such as java.lang.String but not java.lang.reflect.Proxy,
						// because [^.]+ allows no further dot. Or it can be any class under
						// java.util, com.ems or com.sydabex, optionally as an object array like
						// "[Ljava.lang.String;".
						if (!desc.getName().matches("\\[+[ZBCSIJFD]|(\\[+L)?(java\\.lang\\.[^.]+|(java\\.util|com\\.ems|com\\.sydabex)\\..+)")) {
							// The exception aborts readObject and is caught below, so a rejected
							// file yields null.
							throw new InvalidClassException(desc.getName(), "not read from shared storage");
						}
						return super.resolveClass(desc);
					}
				};
				serializedObject = (Serializable) objIn.readObject();
				objIn.close();
			} finally {
				fileIn.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return serializedObject;
	}
	
	
	/**
     * This method converts an Object to a Base64 string.The object must implement
     * {@link java.io.Serializable}
     * 
     * @param object
     * @return encoded serializable object as a Base64 String
     */
    public static String objectToString(Serializable object) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Serialization first writes raw bytes, and Base64 encoding is a second pass over the
            // finished array.
            new ObjectOutputStream(bos).writeObject(object);
            byte[] data = bos.toByteArray();
            bos.close();

            ByteArrayOutputStream bosEncoded = new ByteArrayOutputStream();
            // stringToObject must decode with the same SERIALIZABLE_FLAG. Changing that field
            // between encoding and decoding makes stored strings unreadable.
            OutputStream base64Stream = new Base64OutputStream(bosEncoded, SERIALIZABLE_FLAG);
            base64Stream.write(data);
            // Closing the Base64 stream flushes its last partial group and padding, so bosEncoded
            // is read only after this.
            base64Stream.close();
            bosEncoded.close();
            return new String(bosEncoded.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This method converts a Base64 encoded string to an Object.
     * 
     * @param encodedObject
     *            as Base64 String
     * @return Object
     */
    public static Object stringToObject(String encodedObject) {
        Object object = null;

        try {
            // A null encodedObject throws NullPointerException at getBytes, and the catch turns
            // that into a null result like any other decoding failure.
            object = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(encodedObject.getBytes()),
                    SERIALIZABLE_FLAG)).readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
    
    /**
     * Stores each downloader's object data in configManager as a Base64 string keyed by
     * getTitleDownload(), not by the map key, so downloaders that share a title write to the same
     * key. Entries with null data are skipped. Data that is not Serializable throws
     * ClassCastException out of this method.
     */
    public static void saveDataFromSingletonToSharedPreferences(ServiceLoader singletonDownloadData, ConfigManager configManager) {
		if(singletonDownloadData != null) {
			Map<String, IDownloader> mMapServiceLoader = singletonDownloadData.getMap();
			if(mMapServiceLoader != null && mMapServiceLoader.size() != 0) {
				for(Entry<String, IDownloader> entry : mMapServiceLoader.entrySet()) {
					IDownloader mIDownloader = entry.getValue();
					if(mIDownloader.getObjectData() != null) {
						configManager.putString(mIDownloader.getTitleDownload(), FileSerializeUtil.objectToString((Serializable) mIDownloader.getObjectData()));
					}
				}
			}
		}
	}
	
	public static Object getDataFromSharedPreferences(String keyConfig, ConfigManager configManager) {
		// Reads back a value saved by saveDataFromSingletonToSharedPreferences. If configManager
		// returns null, stringToObject turns it into a null result.
		return FileSerializeUtil.stringToObject(configManager.getString(keyConfig, null));
	}
}
