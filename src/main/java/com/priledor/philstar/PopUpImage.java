/*
 * Opens a large view of the current story's picture. It derives the file name from the shared
 * image name, loads the first non-empty copy it finds in the temp folder and then the bookmark
 * folder, and otherwise shows the default thumbnail while ImageDownloader fetches the picture into
 * temp.
 */
package com.priledor.philstar;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The story's picture, large, with its caption and title. The picture is the 400x368 form of
 * getimage(), from the temp or the bookmark folder, or fetched into temp when neither has it.
 */
public class PopUpImage extends Activity {
	String SDCARD = Environment.getExternalStorageDirectory().toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupimage);

		String image = GlobalVariables.helper.getimage();
		// For example, "x.jpg" becomes "x_400_368.jpg"; the suffix cut is always four characters,
		// whatever the extension.
		String big_image = image.substring(0, image.length() - 4) + "_400_368.jpg";
		File temp_file = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + big_image);
		File bookmark_file = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/" + big_image);

		ImageView picture = (ImageView) findViewById(R.id.popupImage);
		// A zero-length file counts as absent, so the search goes on to the next folder.
		if (temp_file.exists() && temp_file.length() > 0) {
			picture.setImageBitmap(BitmapFactory.decodeFile(temp_file.getPath()));
		} else if (bookmark_file.exists() && bookmark_file.length() > 0) {
			picture.setImageBitmap(BitmapFactory.decodeFile(bookmark_file.getPath()));
		} else {
			// The placeholder stays up unless the background fetch succeeds, and the fetched
			// picture replaces it only while the view is still tagged with this url.
			picture.setImageResource(R.drawable.defaultthumbnail_145_135);
			new ImageDownloader().download("http://media.example/newsrepository/newsarticles/thumbs/images/" + big_image,
					picture, big_image);
		}

		((TextView) findViewById(R.id.popupTitle)).setText(GlobalVariables.helper.gettitle());
		((TextView) findViewById(R.id.popupCaption)).setText(GlobalVariables.helper.getcaption());
	}

	/**
	 * Called from the layout's click handler; it only ends this screen.
	 */
	public void closePopUp(View v) {
		finish();
	}
}
