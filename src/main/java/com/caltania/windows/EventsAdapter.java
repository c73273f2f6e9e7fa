/*
 * Lists the tanks that need care, those that are dirty or have hungry fish, in a ListView. The
 * constructor takes that filtered snapshot from Scene once and adds it to the adapter, so later
 * changes to tanks do not add or drop rows. getView inflates or reuses a row, and fillCell shows
 * the tank name, the need icons and a go-to button tagged with the tank. That tag lets one shared
 * listener, set by setGotoClickListener, tell which tank was picked.
 */
package com.caltania.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.TankState;

import java.util.ArrayList;

public class EventsAdapter extends ArrayAdapter<TankState>
{
	private ArrayList<TankState> items;
	private View.OnClickListener gotoClickListener = null; 
	private Context context;
	
	public EventsAdapter(Context context)
	{
		super(context, 0);
		
		ArrayList<TankState> arrTanks = new ArrayList<TankState>();
		
		// A tank that is both dirty and hungry is added once, since both tests sit in one
		// condition.
		for( TankState ts: Scene.instance().getTanks() )
			if( ts.isDirty() || ts.getNumberOfHungryFish() > 0 )
				arrTanks.add( ts );
		
		items = arrTanks;
		addAll();
		
		this.context = context;
	}
	
	public void setGotoClickListener( View.OnClickListener cl ) {
		this.gotoClickListener = cl;
	}
	
	private void addAll()
	{
		for ( TankState obj : this.items )
			add( obj );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View v = convertView;

		if ( v == null )
		{
			try
			{
				LayoutInflater vi = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				v = vi.inflate( R.layout.cell_event, null );
			}
			catch ( InflateException ex )
			{
				Log.logErr( ex );
			}

			Log.logInfo( "create new listview item" );
		}
		else
		{
			Log.logInfo( "reuse listview item" );
		}

		TankState obj = this.items.get( position );
		fillCell( v, obj );

		return v;
	}

	void fillCell( View v, TankState obj )
	{
		if ( obj != null )
		{
			Button btnGoto = (Button) v.findViewById( R.id.eventCellGoTo );
			btnGoto.setTypeface( UIHelper.getArialBoldTypeface() );
			btnGoto.setTextColor( Color.WHITE );
			btnGoto.setOnClickListener( gotoClickListener );
			btnGoto.setTag( obj );
			
			// All three icons are hidden first because a reused row may still show icons from
			// another tank.
			v.findViewById( R.id.imageViewFood ).setVisibility( View.INVISIBLE );
			v.findViewById( R.id.imageViewClean1 ).setVisibility( View.INVISIBLE );
			v.findViewById( R.id.imageViewClean2 ).setVisibility( View.INVISIBLE );
			// Hungry and dirty shows the food icon plus the second clean slot; a tank that is only
			// dirty uses the first clean slot instead.
			if( obj.getNumberOfHungryFish() > 0 ) {
				v.findViewById( R.id.imageViewFood ).setVisibility( View.VISIBLE );
				if( obj.isDirty() )
					v.findViewById( R.id.imageViewClean2 ).setVisibility( View.VISIBLE );
			}
			else
			if( obj.isDirty() )
				v.findViewById( R.id.imageViewClean1 ).setVisibility( View.VISIBLE );
			
			TextView tt;

			tt = (TextView) v.findViewById( R.id.eventCellTankName );

			if ( tt != null )
			{
				tt.setText( obj.name );
				tt.setTypeface( UIHelper.getArialBoldTypeface() );
				tt.setTextColor( Color.WHITE );
				tt.setTextSize( 12.0f );
			}
		}
	}
}
