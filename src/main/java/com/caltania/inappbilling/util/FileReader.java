package com.caltania.inappbilling.util;

import android.content.Context;
import android.util.Log;

import com.caltania.dolphinplay.DolphinPlayApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads the player's save file and writes a friend's save where Persistance.loadFriend() opens
 * it.
 */
public class FileReader {
	private static final String FRIEND_DATABASE_NAME = "data_friend.s3db";

	public static byte[] readFile(String path) throws IOException {
		return Files.readAllBytes(new File(path).toPath());
	}

	/**
	 * Replaces the friend's database as a whole: the bytes go to a temporary file that is then
	 * renamed over it, and the journal files of the old one are dropped. Returns false if that
	 * failed.
	 */
	public static boolean writeToFile(byte[] data) {
		File file = DolphinPlayApplication.getAppContext().getDatabasePath(FRIEND_DATABASE_NAME);
		File tmp = new File(file.getPath() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(tmp);
			try {
				fos.write(data);
				fos.getFD().sync();
			}
			finally {
				fos.close();
			}
			for (String suffix : new String[] { "-journal", "-wal", "-shm" })
				new File(file.getPath() + suffix).delete();
			if (tmp.renameTo(file))
				return true;
			Log.d("scoreloop", "FileReader could not rename " + tmp);
		}
		catch (IOException e) {
			Log.d("scoreloop", "FileReader " + e.toString());
		}
		tmp.delete();
		return false;
	}

	public static boolean fileExists(Context context) {
		return context.getDatabasePath(FRIEND_DATABASE_NAME).exists();
	}
}
