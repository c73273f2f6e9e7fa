/*
 * Captures the current framebuffer as a small PNG thumbnail at an absolute path, only when the
 * render-to-texture debug option is enabled.
 */
package com.caltania.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ScreenUtils;
import com.caltania.dolphinplay.DebugOptimization;
import com.caltania.helpers.Log;
import com.caltania.persistance.Viewport;

import java.io.IOException;
import java.io.OutputStream;

public class TRenderToTexture
{
	public static void renderAndSave(String filename)
	{
		if( DebugOptimization.enabledRTT() ) {
			Log.logInfo("RTT start");
			// Passing true makes libGDX flip the rows so the top row comes first, the order Bitmap
			// expects.
			byte[] pixelData = ScreenUtils.getFrameBufferPixels(true);
			int numBytes = pixelData.length;
			int[] pixelsInt = new int[numBytes/4];
			// Each 4-byte RGBA pixel becomes one opaque ARGB int: alpha is dropped in favour of
			// 255, and & 0xff turns the signed bytes back into 0..255.
			for(int i=0; i<numBytes; i += 4) {
				pixelsInt[i/4] = Color.argb(255, pixelData[i+0] & 0xff, pixelData[i+1] & 0xff, pixelData[i+2] & 0xff);
			}
			// saves the captured screen as a 64x64 PNG at the given path
			Bitmap bitmap = Bitmap.createBitmap(pixelsInt, 0, Viewport.getWidth(), Viewport.getWidth(), Viewport.getHeight(), Bitmap.Config.ARGB_8888);
			// Scaling straight to 64x64 does not keep the screen's aspect ratio.
			bitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
			FileHandle fh = Gdx.files.absolute(filename);
			OutputStream out = fh.write(false);
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			
				out.close();
			}
			catch (IOException e)
			{
				// An IOException from writing is logged and not rethrown.
				Log.logErr(e);
			}
			Log.logInfo("RTT end");
		}
	}	
}
