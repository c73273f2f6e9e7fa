package com.caltania.windows.controls;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caltania.helpers.FileManager;
import com.caltania.transaction.FileLoadFeedback;

/**
 * Image view for catalogue icons. An icon that is not on disk yet is downloaded and shown when it
 * arrives.
 */
public class ImageFromResources extends ImageView implements FileLoadFeedback {

	public ImageFromResources(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void create(String icon) {
		String path = FileManager.instance().getPathToFile(icon, this);
		if (path != null)
			setImageBitmap(BitmapFactory.decodeFile(path));
	}

	public void createFromClasspath(int drawableId) {
		setImageResource(drawableId);
	}

	@Override
	public void operationComplete(final String fileName, String error) {
		// Called from the download thread; the image is set on the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				create(fileName);
			}
		});
	}
}
