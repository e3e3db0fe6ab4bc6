/*
 * Prints the main screen as text: the section, the date, the weather with the icon's resource
 * name, and one line per list row. It then saves a PNG of the window's decor view, which relies on
 * the native graphics mode set on the class.
 */
package com.priledor.philstar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the default test run): starts the stand-in server and
 * the app under Robolectric, its host, then prints what the main screen shows and writes a
 * screenshot of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		PhilstarActivity activity = startApp();
		waitForTasks();

		System.out.println("Section: " + GlobalVariables.helper.getPurposeName());
		System.out.println("Date:    " + text(activity.findViewById(R.id.dateHeaderText)));
		// The icon is named by the drawable resource it was created from, which is read through
		// its shadow.
		System.out.println("Weather: " + text(activity.findViewById(R.id.tempText)) + ", icon "
				+ activity.getResources().getResourceEntryName(shadowOf(
						((ImageView) activity.findViewById(R.id.tempImg)).getDrawable()).getCreatedFromResId()));
		ListAdapter adapter = list(activity).getAdapter();
		// Adapter positions include the header views, so the loop runs from the header count to
		// getCount and covers only the article rows.
		for (int i = list(activity).getHeaderViewsCount(); i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list(activity));
			// A row whose banner image is visible prints only its article title. Any other row
			// prints its title, its ad label when that label is shown, and its views text.
			if (row.findViewById(R.id.imageBanner).getVisibility() == View.VISIBLE) {
				System.out.println("  [banner] " + ((Article) adapter.getItem(i)).getTitle());
				continue;
			}
			View label = row.findViewById(R.id.adTitle);
			System.out.println("  " + text(row.findViewById(R.id.articleTitlePreview))
					+ (label.getVisibility() == View.VISIBLE ? "  [" + text(label) + "]" : "")
					+ "  (" + text(row.findViewById(R.id.getviews)) + ")");
		}

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. A window that has not been laid out has
		// zero width, and createBitmap throws for that.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
