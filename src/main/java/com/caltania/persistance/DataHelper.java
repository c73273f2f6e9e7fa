/*
 * Persists the game's tanks with their fish and plants, the game state row, missions, breeding
 * slots, mastery counters and unlocked hybrids in a local SQLite database. Constructing it opens
 * the database through the nested OpenHelper, which creates the tables on first use. It then
 * precompiles one insert and one update statement per table into fields that the save methods
 * reuse. Each save method picks the update statement when the object says it is already stored.
 * Otherwise it inserts and writes the new row id back into the object, so a later save of that
 * object updates instead. Load methods query a table ordered by id and copy columns into state
 * objects, with dates moving as formatted text through the static conversion helpers.
 */
package com.caltania.persistance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.caltania.breedinglab.BreedingLabData;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.helpers.Log;
import com.caltania.missions.TSMissionData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class DataHelper
{
    /**
     * File name handed to SQLiteOpenHelper by the one-argument constructor; the two-argument
     * constructor lets callers pick another file.
     */
    private static final String DATABASE_NAME = "save.s3db";
    /**
     * Schema version given to SQLiteOpenHelper; onCreate runs only when a file has no schema yet,
     * and onUpgrade alters nothing.
     */
    private static final int DATABASE_VERSION = 1;

    private Context context;
    /**
     * Writable handle opened in the constructor; every compiled statement below is prepared
     * against it and every load method queries it.
     */
    private SQLiteDatabase db;

    // Tank modell
    private SQLiteStatement insertTank;
    /**
     * Prepared statements are reused across calls: each save rebinds every parameter, starting at
     * 1 in column order, before executing, so no value from an earlier call is carried over.
     */
    private SQLiteStatement updateTank;

    // Plant modell
    private SQLiteStatement insertPlant;
    private SQLiteStatement updatePlant;

    // Fish modell
    private SQLiteStatement insertFish;
    /**
     * Fish rows point at their tank through parentid, bound from the tank id passed to saveFish.
     */
    private SQLiteStatement updateFish;

    // Mission modell
    private SQLiteStatement insertMission;
    /**
     * Missions are looked up by name but updated by row id, so the id must come from an insert or
     * from loadMission before an update can hit the row.
     */
    private SQLiteStatement updateMission;

    // Gamestate modell
    private SQLiteStatement insertState;
    /**
     * Only the first STATE row is read back by loadGameState, so one row is expected.
     */
    private SQLiteStatement updateState;

    // Breeding modell
    private SQLiteStatement insertBreedingLabData;
    /**
     * The start time parameter of these statements may be bound as NULL for an empty slot.
     */
    private SQLiteStatement updateBreedingLabData;

    // Mastery modell
    private SQLiteStatement insertMastery;
    /**
     * Mastery rows pair a fish object id with its counter.
     */
    private SQLiteStatement updateMastery;

    // Hybrid modell
    private SQLiteStatement insertHybrid;
    private SQLiteStatement updateHybrid;

    /**
     * Creates the eight tables the first time a database file is opened; it needs no state from
     * the enclosing DataHelper.
     */
    public class OpenHelper extends SQLiteOpenHelper
    {
        /**
         * Joins the column definitions into CREATE TABLE name (a, b, c). A separator follows each
         * entry unless it equals the last entry ignoring case, so for TANKS the seven entries
         * before lastlovetime TEXT get one each and the last gets none. Entries must therefore
         * differ from the last one, and an empty array yields an empty column list.
         */
        private String buildCreateTableStatemend(String tablename, String[] columns) {
            StringBuilder build = new StringBuilder();
            build.append(String.format("CREATE TABLE %s (", tablename));
            for (String s : columns)
            {
                build.append(s);
                if (! s.equalsIgnoreCase(columns[columns.length-1]))
                    build.append(", ");
            }
            build.append(")");
            return build.toString();
        }

        public OpenHelper(Context context, String databaseName) {
            super(context, databaseName, null, DATABASE_VERSION);
        }

        /**
         * Runs once, inside SQLiteOpenHelper's own transaction, when the file has no schema. Each
         * table gets an AUTOINCREMENT id that the save methods receive through executeInsert. The
         * trailing comma in each Java array initializer adds no element. Dates are stored as TEXT
         * in the dateParser format, flags and counters as INTEGER, and tutorial progress as a
         * BLOB.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // add sql commands for saving the tank information into the db
            db.execSQL(buildCreateTableStatemend("TANKS", new String[] {
                "id INTEGER PRIMARY KEY AUTOINCREMENT",
                "uniquename TEXT",
                "name TEXT",
                "active INTEGER",
                "creationtime TEXT",
                "backgroundid INTEGER",
                "lastcleantime TEXT",
                "lastlovetime TEXT",
            }));

            // add sql commands for saving the fish information into the db
            db.execSQL(buildCreateTableStatemend("FISH", new String[] {
            	"id INTEGER PRIMARY KEY AUTOINCREMENT",
                "parentid INTEGER",
                "objid INTEGER",
                "name TEXT",
                "creationtime TEXT",
                "lastfeedtime TEXT",
                "trainlevel INTEGER",
                "lasttraintime TEXT",
                "lockedforsale INTEGER",
            }));

            // add sql commands for saving the plant information into the db
            db.execSQL(buildCreateTableStatemend("PLANT", new String[] {
                "id INTEGER PRIMARY KEY AUTOINCREMENT",
                "parentid INTEGER",
                "objid INTEGER",
                "creationtime TEXT",
                "x INTEGER",
                "y INTEGER",
            }));

            // add sql commands for saving the state information into the db
            db.execSQL(buildCreateTableStatemend("STATE", new String[] {
                "id INTEGER PRIMARY KEY AUTOINCREMENT",
                "score INTEGER",
                "coins INTEGER",
                "shells INTEGER",
                "lastrewardday INTEGER",
                "rewardlevel INTEGER",
                "tutorial BLOB",
                "socialuserid TEXT",
            }));

            // add sql commands for saving the mission information into the db
            db.execSQL(buildCreateTableStatemend("MISSION", new String[] {
                "id INTEGER PRIMARY KEY AUTOINCREMENT",
                "name TEXT",
                "counter INTEGER",
                "complete INTEGER",
                "collected INTEGER",
            }));

            // add sql commands for saving the Breeding information into the db
            db.execSQL(buildCreateTableStatemend("BREEDINGSLOT", new String[] {
                "id INTEGER PRIMARY KEY AUTOINCREMENT",
                "breedStartTime TEXT",
                "fishF_id INTEGER",
                "fishS_id INTEGER",
                "hybrid_id INTEGER",
            }));

            // add sql commands for saving the Mastery information into the db
            db.execSQL(buildCreateTableStatemend("MASTERY", new String[] {
                "id INTEGER PRIMARY KEY AUTOINCREMENT",
                "fishId INTEGER",
                "counter INTEGER",
            }));

            // add sql commands for saving the Hybrid information into the db
            db.execSQL(buildCreateTableStatemend("HYBRID", new String[] {
                "id INTEGER PRIMARY KEY AUTOINCREMENT",
                "fishId INTEGER",
            }));
        }

        /**
         * Empty, so a higher DATABASE_VERSION would leave existing tables exactly as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion)
        {
        }
    }

    /**
     * Opens the default save file.
     */
    public DataHelper(Context context) 
    {
    	this(context, DATABASE_NAME);
    }
    
	/**
	 * The order matters: getWritableDatabase creates the tables through onCreate on first use, and
	 * only then can compileStatements prepare statements against them, since SQLite rejects a
	 * statement that names a missing table.
	 */
	public DataHelper(Context context, String databaseName) 
	{
    	this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context, databaseName);
        this.db = openHelper.getWritableDatabase();
        this.compileStatements();
    }

    /**
     * Shared parser for dateFromString; its pattern is the one the stringFromDate methods write,
     * so stored text parses back to the same instant at whole-second precision.
     */
    static SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

    /**
     * Formats with the same pattern as dateParser, or returns defValue unchanged when dt is null;
     * saveSlot passes null as defValue to learn that no date exists.
     */
    public static String stringFromDate(Date dt, String defValue) {
    	if(dt != null) {
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    		defValue = dateFormat.format(dt);
    	}	
    	return defValue;
    }
    
    /**
     * A null date is replaced by the current time, so save methods using this overload always
     * store a time. Loading such a row then yields the save time rather than null.
     */
    public static String stringFromDate(Date dt) {
        if (dt == null)
            dt = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        return dateFormat.format(dt);
    }
    
    /**
     * Null or empty text returns defValue without parsing; loadBreedingSlots relies on this to
     * keep an empty slot's start time.
     */
    public static Date dateFromString(String str, Date defValue) {
    	if((str != null) && (str.length() != 0))
    		return dateFromString(str);
    	else
    		return defValue;
    }

    /**
     * Returns null for null or empty text and the parsed date on success. When the text does not
     * match the pattern, it logs the error and returns the current time.
     */
    public static Date dateFromString(String str) {
        Date date = null;
    	if((str != null) && (str.length() != 0)) {
        	try {
        		date = dateParser.parse(str);
        	} catch (ParseException e) {
        		Log.logErr(e);
        		date = new Date();
        	}
        }
    	return date;
    }

    /**
     * Compiles the sixteen statements used by the save methods. Table names here are lowercase
     * while onCreate uses uppercase, and SQLite matches table names regardless of case. On an
     * SQLiteException the error is logged and any statement not yet compiled stays null.
     */
    void compileStatements() 
    {
    	try
    	{
			StringBuilder sb = new StringBuilder();
	        sb.append("INSERT INTO tanks (uniquename, name, active, creationtime, backgroundid, lastcleantime, lastlovetime) ");
	        sb.append("VALUES(?,?,?,?,?,?,?)");
	        insertTank = this.db.compileStatement(sb.toString());
	        sb = new StringBuilder();
	        // The update lists the same columns in the same order as the insert, with the row id
	        // as an extra last parameter. saveTank therefore binds positions 1 to 7 identically
	        // for both and adds position 8 only for updates.
	        sb.append("UPDATE tanks SET uniquename=?, name=?, active=?, creationtime=?, backgroundid=?, lastcleantime=?, lastlovetime=? WHERE id=?");
	        updateTank = this.db.compileStatement(sb.toString());
	
	        sb = new StringBuilder();
	        sb.append("INSERT INTO plant (parentid, objid, creationtime, x, y) ");
	        sb.append("VALUES(?,?,?,?,?)");
	        insertPlant = this.db.compileStatement(sb.toString());
	        sb = new StringBuilder();
	        sb.append("UPDATE plant SET parentid=?, objid=?, creationtime=?, x=?, y=? WHERE id=?");
	        updatePlant = this.db.compileStatement(sb.toString());
	
	        sb = new StringBuilder();
	        sb.append("INSERT INTO fish (parentid, objid, name, creationtime, lastfeedtime, trainlevel, lasttraintime, lockedforsale) ");
	        sb.append("VALUES(?,?,?,?,?,?,?,?)");
	        insertFish = this.db.compileStatement(sb.toString());
	        sb = new StringBuilder();
	        sb.append("UPDATE fish SET parentid=?, objid=?, name=?, creationtime=?, lastfeedtime=?, trainlevel=?, lasttraintime=?, lockedforsale=? WHERE id=?");
	        updateFish = this.db.compileStatement(sb.toString());
	
	        sb = new StringBuilder();
	        sb.append("INSERT INTO mission (name, counter, complete, collected) ");
	        sb.append("VALUES(?,?,?,?)");
	        insertMission = this.db.compileStatement(sb.toString());
	        sb = new StringBuilder();
	        sb.append("UPDATE mission SET name=?, counter=?, complete=?, collected=? WHERE id=?");
	        updateMission = this.db.compileStatement(sb.toString());
	
	        sb = new StringBuilder();
	        sb.append("INSERT INTO state (score, coins, shells, lastrewardday, rewardlevel, tutorial, socialuserid) ");
	        sb.append("VALUES(?,?,?,?,?,?,?)");
	        insertState = this.db.compileStatement(sb.toString());
	        sb = new StringBuilder();
	        sb.append("UPDATE state SET score=?, coins=?, shells=?, lastrewardday=?, rewardlevel=?, tutorial=?, socialuserid=? WHERE id=?");
	        updateState = this.db.compileStatement(sb.toString());
	
	        sb = new StringBuilder();
	        sb.append("INSERT INTO breedingslot (breedStartTime, fishF_id, fishS_id, hybrid_id) ");
	        sb.append("VALUES(?,?,?,?)");
	        insertBreedingLabData = this.db.compileStatement(sb.toString());
	        sb = new StringBuilder();
	        sb.append("UPDATE breedingslot SET breedStartTime=?, fishF_id=?, fishS_id=?, hybrid_id=? WHERE id=?");
	        updateBreedingLabData = this.db.compileStatement(sb.toString());
	        
	        sb = new StringBuilder();
	        sb.append("INSERT INTO mastery (fishId, counter) ");
	        sb.append("VALUES(?,?)");
	        insertMastery = this.db.compileStatement(sb.toString());
	        sb = new StringBuilder();
	        sb.append("UPDATE mastery SET fishId=?, counter=? WHERE id=?");
	        updateMastery = this.db.compileStatement(sb.toString());

	        sb = new StringBuilder();
	        sb.append("INSERT INTO hybrid (fishId) ");
	        sb.append("VALUES(?)");
	        insertHybrid = this.db.compileStatement(sb.toString());
	        sb = new StringBuilder();
	        sb.append("UPDATE hybrid SET fishId=? WHERE id=?");
	        updateHybrid = this.db.compileStatement(sb.toString());
    	}	
    	catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
    }

    /**
     * Fills a just-loaded tank with its fish and then its plants. It selects rows whose parentid
     * equals the tank's database id, in id order, so they are added in the order they were first
     * inserted.
     */
    private void loadTankContent(TankState ts) 
    {
        // The id is numeric, so %d yields a plain integer literal in the filter.
        String strFishFilter = String.format("parentid=%d", ts.getDatabaseId());
    	Cursor cursor = db.query("FISH", null, strFishFilter, null, null, null, "id asc");
        if (cursor.moveToFirst())
        {
            do
            {
            	int objId = cursor.getInt(cursor.getColumnIndex("objid"));
            	FishState fs = new FishState(objId);
            	fs.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
            	fs.name = cursor.getString(cursor.getColumnIndex("name"));
            	// Null or empty stored times stay null; unparsable ones become the current time.
            	fs.creationtime = dateFromString(cursor.getString(cursor.getColumnIndex("creationtime")));
            	fs.lastfeedtime = dateFromString(cursor.getString(cursor.getColumnIndex("lastfeedtime")));
            	fs.trainlevel = cursor.getInt(cursor.getColumnIndex("trainlevel"));
            	fs.lasttraintime = dateFromString(cursor.getString(cursor.getColumnIndex("lasttraintime")));
            	fs.lockedforsale = cursor.getInt(cursor.getColumnIndex("lockedforsale"));
            	
            	ts.insertFish(fs);
            } while (cursor.moveToNext());
        }
    	// The fish cursor is closed before the variable is reused for the plant query.
    	if (cursor != null && !cursor.isClosed())
        	cursor.close();
    
    	String strPlantFilter = String.format("parentid=%d", ts.getDatabaseId());
    	cursor = db.query("PLANT", null, strPlantFilter, null, null, null, "id asc");
        if (cursor.moveToFirst())
        {
            do
            {
            	int objId = cursor.getInt(cursor.getColumnIndex("objid"));
            	PlantState ps = new PlantState(objId);
            	ps.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
            	ps.creationtime = dateFromString(cursor.getString(cursor.getColumnIndex("creationtime")));
            	ps.position.x = cursor.getInt(cursor.getColumnIndex("x"));
            	ps.position.y = cursor.getInt(cursor.getColumnIndex("y"));
            	
            	ts.insertPlant(ps);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }
    
    /**
     * Returns every tank with its fish and plants loaded. On an SQLiteException the error is
     * logged and the tanks read so far are returned, possibly none.
     */
    public ArrayList<TankState> selectAllTanks()
    {
    	ArrayList<TankState> arrTanks = new ArrayList<TankState>();
    	try
    	{
			Cursor cursor = db.query("TANKS", null, null, null, null, null, "id asc");
	        if (cursor.moveToFirst())
	        {
	            do
	            {
            		int backgroundId = cursor.getInt(cursor.getColumnIndex("backgroundid")); 
                	TankState ts = new TankState(backgroundId);
                	ts.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
                	ts.uniquename = cursor.getString(cursor.getColumnIndex("uniquename"));
                	ts.name = cursor.getString(cursor.getColumnIndex("name"));
                	ts.active = cursor.getInt(cursor.getColumnIndex("active"));
                	ts.creationtime = dateFromString(cursor.getString(cursor.getColumnIndex("creationtime")));
                	ts.lastcleantime = dateFromString(cursor.getString(cursor.getColumnIndex("lastcleantime")));
                	ts.lastlovetime = dateFromString(cursor.getString(cursor.getColumnIndex("lastlovetime")));
                	
                	// Each tank is added before its content loads, so loadTankContent fills the
                	// same object that sits in the list.
                	arrTanks.add(ts);
                	
                	loadTankContent(ts);
	            } while (cursor.moveToNext());
	        }
            if (cursor != null && !cursor.isClosed())
                cursor.close();
    	}	
    	catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
        
        return arrTanks;
    }
    
	/**
	 * Deletes the tank's fish and plants and then the tank row in one transaction.
	 * setTransactionSuccessful is reached only if all three deletes succeed; endTransaction in
	 * finally then commits, or rolls back if any delete threw.
	 */
	public void removeTank(long id) 
	{
        db.beginTransaction();
        try {
            db.execSQL(String.format("DELETE FROM fish WHERE parentid=%d", id));
            db.execSQL(String.format("DELETE FROM plant WHERE parentid=%d", id));
            db.execSQL(String.format("DELETE FROM tanks WHERE id=%d", id));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
	}

	/**
	 * Deletes one fish row by id; an id with no row deletes nothing.
	 */
	public void removeFish(long id) 
	{
        db.execSQL(String.format("DELETE FROM fish WHERE id=%d", id));
	}

	/**
	 * Deletes one plant row; an id with no row deletes nothing and the empty transaction still
	 * commits.
	 */
	public void removePlant(long id) 
	{
        db.beginTransaction();
        db.execSQL(String.format("DELETE FROM plant WHERE id=%d", id));
        db.setTransactionSuccessful();
        db.endTransaction();
	}

	/**
	 * Inserts a new tank or updates its row, logging rather than throwing on error. The insert
	 * stores the returned row id in the tank, so the next call takes the update path. Fish and
	 * plants are saved separately through saveFish and savePlant, which need this tank id to be
	 * set first.
	 */
	public void saveTank(TankState ts) 
	{
        try
        {
            SQLiteStatement st = ts.isAlreadyStored() ? updateTank : insertTank;
            int i = 1;
            st.bindString(i++, ts.uniquename);
            st.bindString(i++, ts.name);
            st.bindLong(i++, ts.active);
            // Unset times are written as the current time by stringFromDate.
            st.bindString(i++, stringFromDate(ts.creationtime));
            st.bindLong(i++, ts.backgroundid);
            st.bindString(i++, stringFromDate(ts.lastcleantime));
            st.bindString(i++, stringFromDate(ts.lastlovetime));

            if (!ts.isAlreadyStored()) {
                long id = st.executeInsert();
                ts.setDatabaseId(id);
                Log.logInfo( "Insert tank complete" );
            } else {
            	// Position 8 is the WHERE id parameter of updateTank.
            	st.bindLong(i++, ts.getDatabaseId());
            	st.execute();
            	Log.logInfo( "Update tank complete" );
            }
        } 
        catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
	}

	/**
	 * Rewrites only the creation and feed times of an already stored fish, leaving parentid and
	 * its other columns untouched. The formatted dates contain no single quotes, so they fit
	 * inside the quoted literals.
	 */
	public void saveFishForInstantGrow(FishState fs, long tankid) 
	{
        db.execSQL(String.format("UPDATE fish SET creationtime='%s', lastfeedtime='%s' WHERE id=%d", 
        						 stringFromDate(fs.creationtime), stringFromDate(fs.lastfeedtime), fs.getDatabaseId()));
	}
	
    /**
     * tankid becomes parentid, which loadTankContent uses to attach the fish to its tank. Saving a
     * stored fish with another tank's id moves it to that tank.
     */
    public void saveFish(FishState fs, long tankid) 
    {
    	try
    	{
    		SQLiteStatement st = fs.isAlreadyStored() ? updateFish : insertFish;
            int i = 1;
            st.bindLong(i++, tankid);
            st.bindLong(i++, fs.objId);
            st.bindString(i++, fs.name);
            st.bindString(i++, stringFromDate(fs.creationtime));
            st.bindString(i++, stringFromDate(fs.lastfeedtime));
            st.bindLong(i++, fs.trainlevel);
            st.bindString(i++, stringFromDate(fs.lasttraintime));
            st.bindLong(i++, fs.lockedforsale);

            if (!fs.isAlreadyStored()) {
                long id = st.executeInsert();
                fs.setDatabaseId(id);
                Log.logInfo( "Insert fish complete" );
            } else {
            	st.bindLong(i++, fs.getDatabaseId());
            	st.execute();
            	Log.logInfo( "Update fish complete" );
            }
        } 
    	catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
    }

	/**
	 * Same insert-or-update pattern as saveFish. The casts to int drop any fractional part of the
	 * position, so loadTankContent reads back whole numbers.
	 */
	public void savePlant(PlantState ps, long tankid) 
	{
		try
		{
			SQLiteStatement st = ps.isAlreadyStored() ? updatePlant : insertPlant;
            int i = 1;
            st.bindLong(i++, tankid);
            st.bindLong(i++, ps.objid);
            st.bindString(i++, stringFromDate(ps.creationtime));
            st.bindLong(i++, (int)ps.position.x);
            st.bindLong(i++, (int)ps.position.y);

            if (!ps.isAlreadyStored()) {
                long id = st.executeInsert();
                ps.setDatabaseId(id);
                Log.logInfo("Insert plant complete");
            } else {
            	st.bindLong(i++, ps.getDatabaseId());
            	st.execute();
            	Log.logInfo("Update plant complete");
            }
        } 
		catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
	}

	/**
	 * Stores the mission under its ID string in the name column, with the two flags written as 1
	 * or 0; loadMission finds the row again by that name.
	 */
	public void saveMissionData(TSMissionData md) 
	{
		try
		{
			SQLiteStatement st = md.isAlreadyStored() ? updateMission : insertMission;
            int i = 1;
            st.bindString(i++, md.ID);
            st.bindLong(i++, md.CurValue);
            st.bindLong(i++, md.MissionComplete?1:0);
            st.bindLong(i++, md.PrizeCollected?1:0);

            if (!md.isAlreadyStored()) {
                long id = st.executeInsert();
                md.setDatabaseId(id);
                Log.logInfo("Insert mission complete");
            } else {
            	st.bindLong(i++, md.getDatabaseId());
            	st.execute();
            	Log.logInfo("Update mission complete");
            }
        } 
		catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
	}

	/**
	 * Reads the mission row whose name equals md.ID into md. With no matching row md keeps its
	 * values and stays unstored. With several matching rows each overwrites the previous one, so
	 * the highest id wins.
	 */
	public void loadMission(TSMissionData md) 
	{
        // quotes inside the mission id are doubled so the literal stays intact
        String escapedId = (md.ID == null) ? null : md.ID.replace("'", "''");
        // A null ID is formatted as the text null, giving name='null'. For an ID of it's, the
        // filter becomes name='it''s'.
        String strMissionFilter = String.format("name='%s'", escapedId);
        Cursor cursor = db.query("MISSION", null, strMissionFilter, null, null, null, "id asc");
        if (cursor.moveToFirst())
        {
            do
            {
                Log.logInfo(String.format("Loading mission: %s", md.ID));
                md.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
                md.CurValue = cursor.getInt(cursor.getColumnIndex("counter"));
                // Any nonzero value counts as true, matching the 1 written by saveMissionData.
                md.MissionComplete = (cursor.getInt(cursor.getColumnIndex("complete")) == 0) ? false : true;
                md.PrizeCollected = (cursor.getInt(cursor.getColumnIndex("collected")) == 0) ? false : true;
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

	/**
	 * Loads only the first STATE row, the one with the lowest id. When the table is empty, gs and
	 * the tutorial states are left unchanged.
	 */
	public void loadGameState(GameState gs) 
	{
        Cursor cursor = db.query("STATE", null, null, null, null, null, "id asc");
        if (cursor.moveToFirst())
        {
            Log.logInfo("Loading gamestate");
            
            gs.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
            gs.mScore = cursor.getInt(cursor.getColumnIndex("score"));
            gs.mCoins = cursor.getInt(cursor.getColumnIndex("coins"));
            // The shells column holds mBucks.
            gs.mBucks = cursor.getInt(cursor.getColumnIndex("shells"));
            gs.mLastRewardDay = cursor.getInt(cursor.getColumnIndex("lastrewardday"));
            gs.mRewardLevel = cursor.getInt(cursor.getColumnIndex("rewardlevel"));
            // Tutorial progress lives in the Tutorial singleton rather than in gs, and the blob is
            // handed over as stored.
            Tutorial.instance().setStates( cursor.getBlob(cursor.getColumnIndex("tutorial")) );
            gs.mSocialUserId = cursor.getString(cursor.getColumnIndex("socialuserid"));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

	/**
	 * Saves gs and the Tutorial singleton's current states together in one row. The first save
	 * inserts and records the id, so loadGameState later reads this row as long as it keeps the
	 * lowest id.
	 */
	public void saveGameState(GameState gs) 
	{
        try
        {
            SQLiteStatement st = (gs.isAlreadyStored()) ? updateState : insertState;
            int i = 1;
            st.bindLong(i++, (int)gs.mScore);
            st.bindLong(i++, (int)gs.mCoins);
            st.bindLong(i++, gs.mBucks);
            st.bindLong(i++, gs.mLastRewardDay);
            st.bindLong(i++, gs.mRewardLevel);
            st.bindBlob(i++, Tutorial.instance().getStates());
            st.bindString(i++, gs.mSocialUserId);

            if (!gs.isAlreadyStored()) {
                long id = st.executeInsert();
                gs.setDatabaseId(id);
                Log.logInfo("Insert gamestate complete");
            } else {
                st.bindLong(i++, gs.getDatabaseId());
                st.execute();
                Log.logInfo("Update gamestate complete");
            }
        } 
    	catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
	}

	/**
	 * Returns one BreedingLabData per BREEDINGSLOT row in id order; an empty table gives an empty
	 * list.
	 */
	public ArrayList<BreedingLabData> loadBreedingSlots() 
	{
		Log.logInfo("Loading breeding slots");
		Cursor cursor = db.query("BREEDINGSLOT", null, null, null, null, null, "id asc");
    	ArrayList<BreedingLabData> arrSlots = new ArrayList<BreedingLabData>();
        
    	if (cursor.moveToFirst())
        {
            do
            {
            	BreedingLabData slot = new BreedingLabData();
                slot.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
                // A NULL start time, written by saveSlot for an empty slot, keeps the default of
                // the new object, since Cursor.getString returns null for a NULL column.
                slot.breedStartTime = dateFromString(cursor.getString(cursor.getColumnIndex("breedStartTime")), slot.breedStartTime);
                // Fish and hybrid ids are read only for a slot with a start time, so an empty slot
                // keeps its constructor values.
                if(slot.breedStartTime != null)
                {
                    slot.fishF_id = cursor.getInt(cursor.getColumnIndex("fishF_id"));
                    slot.fishS_id = cursor.getInt(cursor.getColumnIndex("fishS_id"));
                    slot.hybrid_id = cursor.getInt(cursor.getColumnIndex("hybrid_id"));
                }
            	arrSlots.add(slot);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        
	    return arrSlots;
	}

	/**
	 * Writes a slot's start time as text or NULL, then its three ids. It inserts on the first save
	 * and updates by id afterwards.
	 */
	public void saveSlot(BreedingLabData bld) 
	{
		try
		{
			SQLiteStatement st = bld.isAlreadyStored() ? updateBreedingLabData : insertBreedingLabData;
            int i = 1;
        	// Passing null as the default makes an absent start time come back as null, instead of
        	// the current time that the one-argument overload would give.
        	String val = stringFromDate(bld.breedStartTime, null);
            // an empty slot has no start time and is stored as NULL
            if (val == null)
                st.bindNull(i++);
            else
                st.bindString(i++, val);
            st.bindLong(i++, bld.fishF_id);
            st.bindLong(i++, bld.fishS_id);
            st.bindLong(i++, bld.hybrid_id);

            if (!bld.isAlreadyStored()) {
                long id = st.executeInsert();
                bld.setDatabaseId(id);
                Log.logInfo( "Insert breedinglabdata complete" );
            } else {
            	st.bindLong(i++, bld.getDatabaseId());
            	st.execute();
            	Log.logInfo( "Update breedinglabdata complete" );
            }
        } 
    	catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
	}

	/**
	 * Builds a map keyed by each state's objId. If two rows share a fishId, the row read later,
	 * which has the higher id, replaces the earlier one in the map.
	 */
	public Map<Integer, MasteryState> loadMastery() 
	{
		Log.logInfo("Loading mastery");
		Cursor cursor = db.query("MASTERY", null, null, null, null, null, "id asc");
	    Map<Integer, MasteryState> mapStates = new HashMap<Integer, MasteryState>();
        
		if (cursor.moveToFirst())
        {
            do
            {
            	int idx = cursor.getColumnIndex("fishId");
            	int objId = cursor.getInt(idx);
            	MasteryState state = new MasteryState(objId);
            	state.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
            	state.currentMastery = cursor.getInt(cursor.getColumnIndex("counter"));

            	mapStates.put(state.objId, state);
            } while (cursor.moveToNext());
        }
		if (cursor != null && !cursor.isClosed())
            cursor.close();
        
	    return mapStates;
	}

	/**
	 * Inserts on the first save of md and records the row id; later saves update that row's fishId
	 * and counter.
	 */
	public void saveMastery(MasteryState md) 
	{
		try
		{
			SQLiteStatement st = md.isAlreadyStored() ? updateMastery : insertMastery;
            int i = 1;
            st.bindLong(i++, md.objId);
            st.bindLong(i++, md.currentMastery);

            if (!md.isAlreadyStored()) {
                long id = st.executeInsert();
                md.setDatabaseId(id);
                Log.logInfo("Insert mastery complete");
            } else {
            	st.bindLong(i++, md.getDatabaseId());
            	st.execute();
            	Log.logInfo("Update master complete");
            }
        } 
		catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
	}

	/**
	 * Returns the distinct hybrid fish ids in ascending order, since the TreeSet sorts them and
	 * drops repeats; an empty table gives an empty set.
	 */
	public Set<Integer> loadHybrid() 
	{
		Log.logInfo("Loading hybrid");
		Cursor cursor = db.query("HYBRID", null, null, null, null, null, "id asc");
	    SortedSet<Integer> setHybrids = new TreeSet<Integer>();
        
		if (cursor.moveToFirst())
        {
            do
            {
            	int idx = cursor.getColumnIndex("fishId");
            	int objId = cursor.getInt(idx);
            	setHybrids.add(objId);
            } while (cursor.moveToNext());
        }
		if (cursor != null && !cursor.isClosed())
            cursor.close();
        
	    return setHybrids;
	}

	/**
	 * Records a hybrid id at most once: the lookup by fishId finds any existing row, and the
	 * insert runs only when none exists. Calling it twice with the same id leaves one row, and
	 * errors are logged rather than thrown.
	 */
	public void saveHybrid(int objId) 
	{
		try
		{
	        String strHybridFilter = String.format("fishId=%d", objId);
	        Cursor cursor = db.query("HYBRID", null, strHybridFilter, null, null, null, "id asc");
	        if (!cursor.moveToFirst())
	        {
		    	SQLiteStatement st = insertHybrid;
		        int i = 1;
		        st.bindLong(i++, objId);
		        long retid = st.executeInsert();
		        Log.logInfo(String.format("Insert mastery complete id = %d", retid));
	        }
	        // The lookup cursor is closed whether or not an insert happened.
	        cursor.close();
        } 
		catch(SQLiteException ex) 
		{
            Log.logErr(ex);
        }
	}
}
