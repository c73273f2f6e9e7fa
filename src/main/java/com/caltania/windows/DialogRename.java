/*
 * Dialog that edits the name of a Renameable: the text box starts with getName, OK passes the
 * typed text to setNewName and closes, and Cancel closes with no change.
 */
package com.caltania.windows;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.caltania.dolphinplay.R;

public class DialogRename extends DialogBase
{
	Renameable renameable;
	EditText text;
	
	public DialogRename(Context context, final Renameable renameable)
	{
		super( context );
		setContentView( R.layout.rename );
		
		this.renameable = renameable;
		this.text = (EditText)findViewById( R.id.renameText );
		this.text.setText( renameable.getName() );
		
		findViewById( R.id.renameOk ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// The text is passed on as typed, empty or not.
				renameable.setNewName( text.getText().toString() );
				dismiss();
			}
		} );

		findViewById( R.id.renameCancel ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dismiss();
			}
		} );
	}
}
