/*
 * Lists the in-app purchase offers from GameConfig, each shown as a row with a name, currency icon
 * and buy button. The constructor turns each config entry, a map of fields, into a TSIAPItem
 * through itemFromObject and adds the items to the adapter in config order. getView inflates or
 * reuses a row and fillCell fills it, tagging the buy button with the item's sku so the listener
 * from setBuyOnClickListener can tell which offer was tapped.
 */
package com.caltania.windows;

import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;
import com.caltania.inappbilling.TSIAPItem;

import java.util.ArrayList;
import java.util.Map;

public class IAPItemsAdapter extends ArrayAdapter<TSIAPItem>
{
	private ArrayList<TSIAPItem> items = new ArrayList<TSIAPItem>();
	private View.OnClickListener buyClickListener = null; 
	private Context context;
	
	public IAPItemsAdapter(Context context)
	{
		super(context, 0);
		
		for( Object o: GameConfig.instance().getInAppPurchases() ) {
			// The cast assumes each entry is a String-keyed map; the warning is silenced because
			// the list holds plain Objects.
			@SuppressWarnings("unchecked")
			TSIAPItem item = TSIAPItem.itemFromObject( (Map<String,Object>)o );
			items.add( item );
		}
		
		addAll();
		
		this.context = context;
	}
	
	public void setBuyOnClickListener( View.OnClickListener cl ) {
		buyClickListener = cl;
	}
	
	private void addAll()
	{
		for ( TSIAPItem obj : items )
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
				LayoutInflater vi = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				v = vi.inflate( R.layout.cell_iap, null );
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

		TSIAPItem obj = items.get( position );
		fillCell( v, obj );

		return v;
	}

	void fillCell( View v, TSIAPItem obj )
	{
		if ( obj != null )
		{
			Button btnBuy = (Button) v.findViewById( R.id.iapCellButtonBuy );
			btnBuy.setTypeface( UIHelper.getArialBoldTypeface() );
			btnBuy.setTextColor( 0xFFA63016 );
			btnBuy.setTag( obj.sku );
			// A null listener leaves the button's earlier one in place, so the listener should be
			// set before rows are filled.
			if( buyClickListener != null )
				btnBuy.setOnClickListener( buyClickListener );
			
			TextView tt;

			tt = (TextView) v.findViewById( R.id.iapCellLabel );

			if ( tt != null )
			{
				tt.setText( obj.name );
				tt.setTypeface( UIHelper.getArialBoldTypeface() );
				tt.setTextColor( 0xFFF1EB0E );
				tt.setTextSize( 14.0f );
			}
			
			ImageView iv = (ImageView)v.findViewById( R.id.iapCellCurrencyIcon );
			
			if( iv != null ) {
				// Only a negative amount changes the icon, to shells; otherwise the row keeps the
				// icon it already has.
				if( obj.amountToReceive < 0 )
					iv.setImageDrawable( DolphinPlayApplication.getAppContext().getResources().getDrawable( R.drawable.store_dolphinbucksicon ) );
			}
		}
	}
}
