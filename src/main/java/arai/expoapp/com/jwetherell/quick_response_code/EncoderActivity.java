/*
 * Gets the contact string for the signed-in delegate and expo from the database, then shows it
 * both as text and as a QR bitmap drawn by encode.
 */
package arai.expoapp.com.jwetherell.quick_response_code;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import arai.expoapp.DelegateApplication;
import arai.expoapp.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The delegate's contact card as a QR code, shown to exhibitors.
 */
public class EncoderActivity extends Activity {

	/**
	 * Width and height in pixels of both the requested QR matrix and the bitmap.
	 */
	private static final int SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encoder);

		String contents = ((DelegateApplication) getApplication()).db.get_qr_data(
				DelegateApplication.DelegateName, DelegateApplication.ExpoID);
		((TextView) findViewById(R.id.contents_text_view)).setText(contents);
		try {
			((ImageView) findViewById(R.id.image_view)).setImageBitmap(encode(contents));
		} catch (WriterException e) {
			// On failure the text is still shown and the image view keeps its layout content.
			Log.e("EncoderActivity", "QR code not made", e);
		}
	}

	static Bitmap encode(String contents) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, SIZE, SIZE);
		// Pixels are stored row by row, so the module at (x=5, y=2) lands at index 2*300+5 = 605.
		int[] pixels = new int[SIZE * SIZE];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// Set modules become black and unset ones white, which gives a fully opaque image.
				pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
	}
}
