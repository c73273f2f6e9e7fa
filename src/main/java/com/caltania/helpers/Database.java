/*
 * Loads the game's item catalogue and mission definitions from a bundled SQLite file and answers
 * lookups on them. load builds a tree of DataObj nodes rooted at id 0, attaches name/value
 * properties to items, collects items that have an ageing time into the fish list, queues each
 * icon for download and hands each mission row to Missions. The lazily created singleton keeps the
 * id index that getObj and getCategory read, so load must run before them. DataObjComparator sets
 * the order in which an item's children are listed.
 */
package com.caltania.helpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltania.dolphinplay.R;
import com.caltania.missions.Missions;
import com.caltania.missions.TSMissionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.xml.sax.helpers.DefaultHandler;

public class Database extends DefaultHandler {
	private static Database instance;

	/**
	 * Index of every loaded item by id, including the root at id 0 that load adds first.
	 */
	HashMap<Integer, DataObj> mAllItems = new HashMap<Integer, DataObj>();
	/**
	 * Items that carry an ageningtime property, in property-table id order.
	 */
	ArrayList<DataObj> arrAllFish = new ArrayList<DataObj>();
	
	DataObj currentDataObj;

	
	private Database()
	{
	}

	public static Database instance()
	{
		if(instance == null)
		{
			instance = new Database();
		}
		
		return instance;
	}

	public ArrayList<DataObj> getAllFish()
	{
		return arrAllFish;
	}

	public Boolean load() {
		Log.logInfo("Database Start parsing");
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try
		{
			
			DataObj rootObj = new DataObj();
			mAllItems.put(0, rootObj);

			
	        //get a SQLite Database
	        db = SQLiteDatabase.openDatabase(FileManager.instance().normalizeFileNameWithDocuments("data.s3db"), 
	        		null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	        
	        

	        
	        // Rows arrive in ascending id and each looks up its parent among rows already read, so
	        // a parent needs a smaller id than its children. The assert fires only with assertions
	        // on; otherwise a missing parent throws at the put below and the outer catch ends the
	        // whole load.
	        cursor = db.query("items", new String[] {"id", "parent", "name", "icon", "enable_level", "expire_date"}, null, null, null, null, "id asc");
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	
	            	 currentDataObj = new DataObj();
	            	 currentDataObj.id = cursor.getInt(0);
	            	 int parentId = cursor.getInt(1);
	            	 {		            	
		            	 String name = cursor.getString(2);
		            	 // A name such as "Clownfish:3" gives name Clownfish and sortingIndex 3;
		            	 // with no colon the index stays -1, and a non-numeric suffix throws and
		            	 // ends the load.
		            	 String[] arr = name.split(":");
		            	 currentDataObj.name = arr[0];
		            	 
		            	 if(arr.length > 1)
		            	 {
		            		 currentDataObj.sortingIndex = Integer.parseInt(arr[1]);
		            	 }
	            	 }
	            	 currentDataObj.icon = cursor.getString(3);
	            	 // The icon joins the download queue only if FileManager has no local copy of
	            	 // it.
	            	 FileDownloadQueue.instance().addToQueue(currentDataObj.icon);
	            	 
	            	 currentDataObj.enabledFromLevel = cursor.getInt(4);
	         
	            	 currentDataObj.parentId = parentId;
	            	 DataObj parent = Database.instance().getObj(parentId);
	            	 assert parent != null;
	            	 parent.children.put(currentDataObj.id, currentDataObj);
	            	 mAllItems.put(currentDataObj.id, currentDataObj);	            	 
	            }while(cursor.moveToNext());
	        }
	        cursor.close();
	        
	        
	        cursor = db.query("property", new String[] {"id", "name", "value", "parent"}, null, null, null, null, "id asc");
	        if (cursor.moveToFirst()) {
	            do {

	            	 int parentId = cursor.getInt(3);
	            	 DataObj parent = Database.instance().getObj(parentId);
	            	 assert parent != null;
	            	 // Any item with at least one property row is marked as having details.
	            	 parent.includeDetails = true; 
	            	 
	            	 String name = cursor.getString(1);	            	 
	            	 String value = cursor.getString(2);	            	 
	            	 
	            	 if(name.equals("ageningtime"))
	            	 {
	            		 int numHours = 0;
	            		 int numMinutes = 0;
	                	 // An ageing time of "2:30" is stored as "150" minutes; a bare "4" becomes
	                	 // "240".
	                	 String[] arrTime  = value.split(":");
	                	 if(arrTime[0] != null)
	                	 {
	                		 numHours = Integer.parseInt(arrTime[0]);
	                	 }
	                	 if(arrTime.length > 1 && arrTime[1] != null)
	                	 {
	                		 numMinutes = Integer.parseInt(arrTime[1]);
	                	 }
	                	 
	                	 value = String.format("%d", (numHours * 60 + numMinutes));
	                	 
	            		 arrAllFish.add(parent);

	            	 }
	            	 
	            	 
	            	 parent.details.put(name, value);
	            }while(cursor.moveToNext());
	        }
	        cursor.close();
	        
    		int counter = 0;
    		
    		cursor = db.query("missiondata", new String[] { "CategoryID", "Id", "ObjLimit", "LinkID", "ObjID", "Price", "Task", "UnlockLevel", "XP" }, null, null, null, null, "id asc");
	        if( cursor.moveToFirst()) 
	        {
	            do {
	            	// Per-row try: a mission row that fails to parse is logged and skipped while
	            	// later rows still load.
	            	try {
	            		
		            	int columnIndex = 0;
		            		            
		            	TSMissionData md = new TSMissionData();
		            	
		            	md.CategoryID = TSMissionData.TSMissionType.fromString(cursor.getString(columnIndex++));
		            	md.ID = cursor.getString(columnIndex++);
		            	md.Limit = cursor.getInt(columnIndex++);
		            	md.LinkID = cursor.getString(columnIndex++);
		            	md.ObjID = cursor.getString(columnIndex++);
		            	md.Price = cursor.getInt(columnIndex++);
		            	// %i becomes %d because Java's String.format has no %i conversion.
		            	md.Task = cursor.getString(columnIndex++); md.Task = md.Task.replace("%i", "%d");
		            	md.UnlockLevel = cursor.getInt(columnIndex++);
		            	md.XP = cursor.getInt(columnIndex++);
		            	
		            	Missions.instance().addMissionDataToArray(md);
	            		   
	        			counter ++;
					} catch (Exception ex) {
						Log.logErr(ex);
					}
		            	
	            }while(cursor.moveToNext());
	        }
	        cursor.close();
	        
	        db.close();

			
		} catch (Exception ex) {
			Log.logErr(ex);
		} finally {
			// a read that stopped early leaves them open
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (db != null && db.isOpen())
				db.close();
		}
		
		
		Log.logInfo("Database End parsing");
		
		// Failures show only in the log; the result is true either way.
		return true;
	}
	
	/**
	 * One catalogue node: an item or category with its children keyed by id and its properties as
	 * name/value strings.
	 */
	public class DataObj {
		public String name;
		public HashMap<Integer, DataObj> children = new HashMap<Integer, Database.DataObj>();
		public HashMap<String, String> details = new HashMap<String, String>();
		/**
		 * -1 means the name had no index after a colon.
		 */
		public int sortingIndex = -1;
		public int enabledFromLevel;
		public Boolean includeDetails;
		public Date expirationDate;
		
		public int id;
		public int parentId = -1;
		public String icon;
		
		public DataObj() {}
		public DataObj(String name) {
			this.name = name;
		}
		
		public DataObj getChild(String name) {
			// children are keyed by id, so the name is looked up among them
			if (children != null)
				for (DataObj child : children.values())
					if (name.equals(child.name))
						return child;
			return null;
		}
		
		public String getDetail(String name) {
			// An absent key gives an empty string, which the comparator reads as having no price.
			return (details.containsKey(name)) ? details.get(name) : "";
		}
		
		public boolean isFoodbrick() {
			// True only when the foodbrick property is exactly "1".
			return (getDetail("foodbrick").compareTo("1") == 0);
		}
		
		public int count() {
			return (children != null) ? children.size() : 0;
		}
		
		/**
		 * Returns a new sorted list and leaves the children map as it is.
		 */
		public ArrayList<DataObj> getChildrenAsArrayList() {
			ArrayList<DataObj> arr = new ArrayList<DataObj>();
			arr.addAll(children.values());
			Collections.sort(arr, new DataObjComparator());
			return arr;
		}
	}
	
	/**
	 * Items with a buy price are ordered by unlock level, then by price. Other pairs, where either
	 * item has none, are ordered by sortingIndex when the left item has one, else by name.
	 */
	public class DataObjComparator implements Comparator<DataObj> {
		
		@Override
		public int compare(DataObj left, DataObj right) {
			int increment = 1000000;
			int c = 0;
			int selflevel = left.enabledFromLevel;
			int rightlevel = right.enabledFromLevel;
			
			String selfprice = left.getDetail("buyprice");
			String rightprice = right.getDetail("buyprice");
			
			if (selfprice != null && selfprice.length() > 0 && rightprice.length() > 0){
				if(selflevel == rightlevel){
					int nselfprice = Integer.parseInt(selfprice);
					int nrightprice = Integer.parseInt(rightprice);
					
					// Negative prices sort after every price below 1000000: -50 becomes 1000050,
					// which is greater than 999.
					if (nselfprice < 0){
						nselfprice = Math.abs(nselfprice) + increment;
					}
					
					if (nrightprice < 0){
						nrightprice = Math.abs(nrightprice) + increment;
					}
					
					c = ((Integer)nselfprice).compareTo(nrightprice);
				}else {
					c = ((Integer)selflevel).compareTo(rightlevel);
				}
			}else {
				// The branch depends only on the left item, so an item without an index is
				// compared by name even against one that has an index.
				if(left.sortingIndex == -1) {
					c = left.name.compareTo(right.name);
				} else {
					c = ((Integer)left.sortingIndex).compareTo(right.sortingIndex);
				}
			}
			
			return c;
		}
		
	};

	public DataObj getObj(int id) {
		return (mAllItems.containsKey(id)) ? mAllItems.get(id) : null;
	}
	
	/**
	 * Top-level categories with their ids and the row layout used to list their items.
	 */
	public enum TSDatabaseCategoryEnum {
		CAT_SUBCATEGORY(0, "Subcategory"),
		CAT_BACKGROUNDS(1, "Backgrounds"),
		CAT_CREATURES(2, "Creatures"),
		CAT_PLANTS(13, "Plants"),
		CAT_ACCESSORIES(14, "Accessories"),
		CAT_DECORATIONS(5, "Decorations")
		;
		
		public String name;
		public int id;
		public int cellid;
		
		private TSDatabaseCategoryEnum(int id, String name) {
			this.name = name;
			this.id = id;
			
			// Backgrounds, decorations, plants and accessories share one row layout; an id outside
			// these cases leaves cellid at 0.
			switch (id) {
			case 0:
				cellid = R.layout.cell_subcategory;
				break;
			case 1:
			case 5:
			case 13:
			case 14:
				cellid = R.layout.cell_background;
				break;
			case 2:
				cellid = R.layout.cell_fish;
				break;
				
			default:
				break;
			}
		}
		
		public static TSDatabaseCategoryEnum getById(int id) {
			// Ids 3 and 13 both give plants, 4 and 14 both give accessories, and any unknown id
			// falls back to the subcategory entry.
			switch (id) {
			case 0:
				return CAT_SUBCATEGORY;
			case 1:
				return CAT_BACKGROUNDS;
			case 2:
				return CAT_CREATURES;
			case 3:
			case 13:
				return CAT_PLANTS;
			case 4:
			case 14:
				return CAT_ACCESSORIES;
			case 5:
				return CAT_DECORATIONS;
			default:
				return CAT_SUBCATEGORY;
			}
		}
	}
	
	public TSDatabaseCategoryEnum getCategory(int id) {
		DataObj obj = Database.instance().getObj(id);
		return Database.instance().getCategory(obj);
	}
	
	public TSDatabaseCategoryEnum getCategory(DataObj obj) {

		// Walks up parents until the id is 10 or less. Example: item 250 under 13 under 3 stops at
		// 3 and yields CAT_PLANTS. Each ancestor chain must reach such an id, or a null parent
		// throws.
		while (obj.id > 10) {
			obj = Database.instance().getObj(obj.parentId);
		}
		
		return TSDatabaseCategoryEnum.getById(obj.id);
	}
}
