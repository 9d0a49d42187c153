/*
 * An empty custom View that can be inflated from layout XML with its attributes.
 */
package arai.expoapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SpeakerView extends View
{

	public SpeakerView(Context context, AttributeSet s)
	{
		super(context, s);

		
	}


}
