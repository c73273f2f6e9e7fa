/*
 * Lists fish that can be picked for a breeding-lab slot and sends the choice back to the slot
 * screen. The adapter picks its list once, at construction: compatible fish when BreedingLab is
 * selecting the pair fish, otherwise breedable fish. Each cell shows the fish, a hint and a lock
 * icon. Only cells whose fish and pair are both present get the screen's click listener, and the
 * tag on their select label carries the fish id that onClick hands to BreedingLab.selectFish
 * before reopening the slot screen.
 */
package com.caltania.windows;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltania.breedinglab.BreedingLab;
import com.caltania.breedinglab.BreedingLabHelper;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.Database;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;
import com.caltania.windows.controls.ImageFromResources;

import java.util.ArrayList;

/**
 * Screen with selection new fish.
 *  
 */
public class ScreenBLSelectFish extends ScreenBase
{
  private SelectionAdapter mAdapter = null;
    
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
	// Content view and listeners are set before super.onCreate is called.
	setContentView( R.layout.bl_selectfish ); 
	
	findViewById(R.id.btnClose).setOnClickListener(this);
	findViewById(R.id.btnBack).setOnClickListener(this);
	
    // Built with the application instance, which getView also uses as its inflater context.
    mAdapter = new SelectionAdapter( DolphinPlayApplication.instance() );
    ListView lv = (ListView)findViewById(android.R.id.list);
    lv.setAdapter( mAdapter );
    
    // Setting the listener after setAdapter still works because cells read it when they are bound
    // in fillCell.
    mAdapter.setOnClickListener(this);
    mAdapter.notifyDataSetChanged();

    setCaption("Select Fish");
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public void onClick(View view)
  {
    // Buttons carry no tag, while selectable cell labels carry a fish id; the tag decides which
    // branch runs.
    if( view.getTag()==null )
    {
      switch(view.getId())
      {
      case R.id.btnClose: WindowHelper.instance().showWindow( TSWindowEnum.we_CloseWindow ); break;
      case R.id.btnBack: onBackPressed(); break;
      }
      super.onClick(view);
    }
    else
    {
      WindowHelper.instance().showWindow( TSWindowEnum.we_CloseWindow );
      
      // The tag is the Integer database id that fillCell set.
      BreedingLab.instance().selectFish( (Integer) view.getTag() );
      
      WindowHelper.instance().showWindow( TSWindowEnum.we_BLSlot );
    }
  }
  
  @Override
  public void onBackPressed()
  { 
    // Back returns to the slot screen rather than only closing this one.
    WindowHelper.instance().showWindow( TSWindowEnum.we_CloseWindow );
    WindowHelper.instance().showWindow( TSWindowEnum.we_BLSlot );
  }
  
  class SelectionAdapter extends ArrayAdapter<BreedingLabHelper.BLSelectionData>
  {
      private View.OnClickListener selectClickListener = null;
      
      /**
       * Fixed at construction; getView reads rows from it by position.
       */
      private ArrayList<BreedingLabHelper.BLSelectionData> items;
      private Context context;
      
      public SelectionAdapter(Context context)
      {
        // Resource id 0, since getView inflates its own layout.
        super( context, 0 );
        
        if( BreedingLab.instance().getIsSelectingPairFish() == true )
          items = BreedingLabHelper.instance().getAllCompatibleFish();
        else
          items = BreedingLabHelper.instance().getAllBreedableFish();
        
        this.context = context;
        addAll();
      }
      
      public void setOnClickListener(View.OnClickListener cl){
        selectClickListener = cl;
      }
      
      private void addAll()
      {
        //add all items
        for( BreedingLabHelper.BLSelectionData obj : items )
          add( obj );
      }
      
      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
        // Reuses a recycled row when one is given, so fillCell must reset any state it may have
        // changed on an earlier row.
        View v = convertView;
        
        if( v== null )
        {
          //create new item
          try{ LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
               v = inflater.inflate( R.layout.bl_cell, null ); }catch(InflateException ex){ Log.logErr(ex); };
          Log.logInfo( "create new listview item" );
        }
        else
          Log.logInfo( "reuse listview item" );
        
        //load data
        BreedingLabHelper.BLSelectionData blsd = items.get(position);
        
        //fill fish
        fillCell( v, blsd );
        
        return v;
      }
      
      /**
       * Null data leaves the cell unchanged.
       */
      void fillCell( View v, BreedingLabHelper.BLSelectionData blsd ){
        
        if( blsd != null )
        {
          Database.DataObj obj = Database.instance().getObj(blsd.fishId);
          
          //textViews
          TextView tt; 
          tt = (TextView)v.findViewById(R.id.blCellFishName); 
          if( tt!=null )
          {
            tt.setText( obj.name );
            tt.setTypeface(UIHelper.getVerdanaBoldTypeface());
            tt.setTextSize(13);
          }
          
          //hint
          tt = (TextView) v.findViewById(R.id.blCellHint);
          if( tt!=null ){ 
        	  tt.setText( "" );
        	  tt.setTypeface(UIHelper.getVerdanaBoldTypeface());
              tt.setTextSize(12);
              
              //reset state left over from a recycled cell
              ImageView locked = (ImageView) v.findViewById(R.id.blCellImageLocked);
              if( locked != null ) locked.setVisibility( View.VISIBLE );
              v.findViewById(R.id.blSelectLbl).setOnClickListener( null );
              
              // A missing fish takes precedence over a missing pair; only when both are present is
              // the lock hidden and the listener attached.
              if( blsd.fishPresent == false ) tt.setText("You need buy this fish");
              else 
            	  if( blsd.pairPresent == false ){
            		  Database.DataObj pair = Database.instance().getObj(blsd.pairId);
            		  tt.setText( String.format( "You need \"%s\" to cross breed this fish", pair.name) );
            	  }
            	  else{
            		  
            		  ImageView iv = (ImageView) v.findViewById(R.id.blCellImageLocked);
            		  iv.setVisibility( View.INVISIBLE );
            		  v.findViewById(R.id.blSelectLbl).setOnClickListener( selectClickListener );
            		  
            	  }
          	}
          
          //set tag
          v.findViewById(R.id.blSelectLbl).setTag( obj.id );
          
          //icons
          ImageFromResources iv = (ImageFromResources) v.findViewById(R.id.storeIcon);
          // create receives the icon name straight from the database entry.
          if( iv != null ) iv.create(obj.icon);    
        }
      }
  }
}
