/*
 * A dialog showing a message with either an OK button alone or OK and Cancel, chosen by okOnly in
 * the constructor, with the OK button found by the same id in both layouts. Each button first
 * calls the listener given to setOkClickListener or setCancelClickListener, read at click time so
 * it may be set after construction, then dismisses. The setters return the box for chaining, and
 * showModal hands it to WindowHelper to show.
 */
package com.caltania.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.helpers.UIHelper;

public class MessageBox extends DialogBase
{
	View.OnClickListener onOk;
	View.OnClickListener onCancel;
	
	public MessageBox(Context context, String message, boolean okOnly)
	{
		super( context );
		
		if( okOnly )
			setContentView( R.layout.okmessagebox );
		else
			setContentView( R.layout.okcancelmessagebox );
		
		TextView tv = (TextView) findViewById( R.id.messageBoxLabel );
		tv.setText( message );
		
		tv.setTypeface( UIHelper.getVerdanaBoldTypeface() );
		tv.setTextColor( Color.WHITE );
		tv.setTextSize( 13.0f );

		Button btn = (Button)findViewById( R.id.renameOk );
		btn.setTypeface( UIHelper.getArialBoldTypeface() );
		btn.setTextSize( 12.0f );
		btn.setTextColor( Color.WHITE );
		btn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// With no listener set, OK only dismisses.
				if( onOk != null )
					onOk.onClick( v );
				
				MessageBox.this.dismiss();
			}
		} );

		if( !okOnly )
		{
			btn = (Button)findViewById( R.id.renameCancel );
			btn.setTypeface( UIHelper.getArialBoldTypeface() );
			btn.setTextSize( 12.0f );
			btn.setTextColor( Color.WHITE );
			btn.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					if( onCancel != null )
						onCancel.onClick( v );
					
					MessageBox.this.dismiss();
				}
			} );
		}
	}

	public MessageBox setOkClickListener( View.OnClickListener clickListener ) {
		onOk = clickListener;
		return this;
	}
	
	public MessageBox setCancelClickListener( View.OnClickListener clickListener ) {
		onCancel = clickListener;
		return this;
	}

	/**
	 * Captions change the button already in the content view, so they work right after
	 * construction.
	 */
	public MessageBox setOkCaption( String caption ) {
		Button btn = (Button)findViewById( R.id.renameOk );
		btn.setText( caption );
		return this;
	}
	
	public MessageBox setCancelCaption( String caption ) {
		Button btn = (Button)findViewById( R.id.renameCancel );
		btn.setText( caption );
		return this;
	}

	public void showModal()
	{
		WindowHelper.instance().showOkMessageBox( this );
	}
}
