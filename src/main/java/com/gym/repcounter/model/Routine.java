/*
 * Models one daily routine as an ordered list of exercise slots, each holding sets, plus a cursor
 * that next, previous, first and last move across slots and sets. Constructors that take a name
 * call fillInRoutine, which reads the routine's DailyRoutine rows ordered by slot and set and
 * groups them into slots. persistToDB writes a routine back one row per set, with slot and set
 * numbers counted from one. Static helpers list, check, insert and delete DailyRoutine and
 * WeeklyRoutine rows; a weekly row names one daily routine per weekday in columns dr1 to dr7. Each
 * method that gets a handle from RepCounter.getDBInstance closes it and any cursor in finally, and
 * logs exceptions instead of throwing them.
 */
package com.gym.repcounter.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gym.repcounter.RepCounter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds a routine's exercise slots and a cursor into them. exSlot is a zero-based slot index and
 * setNumber is a zero-based set index within that slot. addExerciseSlot, deleteExercise and
 * setExerciseSlots keep numExercises equal to slots.size().
 */
public class Routine {
	/**
	 * The position of a slot in this list is the value exSlot points at.
	 */
	ArrayList<ExerciseSlot> slots;
	/**
	 * Each row fillInRoutine reads overwrites this, so the last row read decides it; persistToDB
	 * writes it as the difficulty of every row it inserts.
	 */
	int difficultyLevel;
	/**
	 * next, last, getCurrentExercise, getCurrentSet and isComplete bound the cursor with this
	 * count rather than with the list itself.
	 */
	int numExercises;
	public String routineName;
	public int exSlot;
	public int setNumber;
	/**
	 * The cursor is placed at the given slot and set without any range check; a failed read is
	 * only logged and keeps whatever slots were read before it.
	 */
	public Routine(String rname, int eSlot, int sNum) {
		routineName = rname;
		exSlot = eSlot;
		setNumber = sNum;
		numExercises = 0;
		slots = new ArrayList<ExerciseSlot>();
		fillInRoutine();
	}
	public Routine(String rname) {
		routineName = rname;
		exSlot = 0;
		setNumber = 0;
		numExercises = 0;
		slots = new ArrayList<ExerciseSlot>();
		fillInRoutine();
	}
	/**
	 * Leaves slots null, so any method that touches slots throws until setExerciseSlots supplies a
	 * list.
	 */
	public Routine() {
		
	}
	/**
	 * One name per slot in slot order, so a name used in two slots appears twice.
	 */
	public ArrayList<String> getExerciseList() {
		ArrayList<String> list = new ArrayList<String>();
		for (ExerciseSlot e : slots) {
			list.add(e.exerciseName);
		}
		return list;
	}
	/**
	 * A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
	 */
	public ArrayList<Set> getSets(int position) {
		return slots.get(position).getSets();
	}
	/**
	 * Rolls over to set 0 of the next slot after a slot's final set, and on the final set of the
	 * final slot nothing changes. Example: in a slot of 3 sets, setNumber 2 moves to exSlot+1,
	 * setNumber 0.
	 */
	public void next() {
		// next exerciseslot scenario
		if (exSlot<numExercises) {
			ExerciseSlot es = slots.get(exSlot);
			if (setNumber < es.totalSets - 1) {
				//	same exslot, next set, not at end
				setNumber++;
			}
			else if ((setNumber < es.totalSets && exSlot < numExercises-1)) {
				// next exslot
				exSlot++;
				setNumber = 0;
			}
		}		
	}
	
	/**
	 * Stepping back from set 0 lands on the final set of the previous slot, and at slot 0, set 0
	 * nothing changes. Example: at exSlot 2, setNumber 0, with slot 1 holding 4 sets, the cursor
	 * becomes exSlot 1, setNumber 3.
	 */
	public void previous() {
		// previous exerciseslot scenario
		if (exSlot>=0) {
			if (setNumber >= 1 ) {
				//	same exslot, previous set
				setNumber--;
			}
			else if ((setNumber >= 0 && exSlot >= 1)) {
				// previous exslot, last set
				ExerciseSlot es = slots.get(exSlot-1);
				exSlot--;
				setNumber = es.totalSets-1;
			}
		}
	}
	
	public void first() {
		setNumber = 0;
		exSlot = 0;
	}
	/**
	 * Needs at least one slot: with none, exSlot becomes -1 and slots.get throws.
	 */
	public void last() {
		exSlot = numExercises-1;
		ExerciseSlot es = slots.get(exSlot);
		setNumber = es.totalSets-1;
	}

	/**
	 * Returns an empty string once the cursor is at or past numExercises instead of throwing.
	 */
	public String getCurrentExercise() {
		String e = "";
		if (exSlot < numExercises) {
			e = slots.get(exSlot).exerciseName;
		}
		return e;
	}
	/**
	 * Unlike getSets, returns null for any position outside the list.
	 */
	public ExerciseSlot getExerciseSlot(int position) {
		ExerciseSlot es=null;
		if (position>=0 && position < slots.size())	{
			es = slots.get(position); 
		}
		return es;
	}
	/**
	 * Stores the caller's list itself and resets the count to its size; the cursor stays where it
	 * was.
	 */
	public void setExerciseSlots(ArrayList<ExerciseSlot> s) {
		slots = s;
		numExercises = s.size();
	}
	public int getNumExercises() {
		return numExercises;
	}
	/**
	 * Null when the cursor is past the last slot or setNumber is not below that slot's totalSets.
	 */
	public Set getCurrentSet() {
		Set s=null;
		if (exSlot < numExercises) {
			ExerciseSlot es = slots.get(exSlot);
			if (setNumber < es.totalSets)
				s = es.sets.get(setNumber);
		}
		
		return s;
	}
	public int getSetNumber() {
		return setNumber;
	}
	/**
	 * True only on the final set of the final slot, the one position where next stops moving.
	 */
	public boolean isComplete () {
		
		boolean ret = false;
		if (exSlot == numExercises-1) {
			if (setNumber == slots.get(exSlot).totalSets-1) {
				ret = true;
			}
		}
		return ret;
		
	}
	public void addExerciseSlot(String e) {
		numExercises++;
		slots.add(new ExerciseSlot(e));
	}
	/**
	 * pos must lie between 0 and slots.size(); slots from pos onward shift up by one.
	 */
	public void addExerciseSlot(String e, int pos) {
		numExercises++;
		slots.add(pos, new ExerciseSlot(e));
	}
	/**
	 * An out-of-range position is ignored and the count stays unchanged.
	 */
	public void deleteExercise(int position) {
		if (position>=0 && position < slots.size()) {
			slots.remove(position);
			numExercises--;
		}
	}
	/**
	 * Removes every slot whose name matches exactly, case included; i-- makes the loop re-check
	 * the slot that shifts into the freed index. Example: [Squat, Squat, Bench] with "Squat"
	 * leaves [Bench] and numExercises 1.
	 */
	public void deleteExercise(String ename) {
		for (int i = 0; i < slots.size() ; i++) {
			if (slots.get(i).exerciseName.equals(ename)) {
				slots.remove(i--);
				numExercises--;
			}
		}
	}
	/**
	 * Appends to the existing slots, so it expects the empty list both named constructors create
	 * just before calling it.
	 */
	public void fillInRoutine() {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		String lastExercise = "";
		int lastSlot = 0;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			// Ordering by set_number within each slot leaves every slot's sets in that order.
			String query = "select * from DailyRoutine where name=? order by ex_slot_in_routine,set_number";
			c = myDB.rawQuery(query, new String[] { routineName });
		    if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    for (int i =0; i < c.getCount(); i++)
		    {
		    	// Columns are read by position from select *, so a change to the table's column
		    	// order shifts every one of these reads.
		    	String exName = c.getString(2);
		    	int slot = c.getInt(3);
		    	int weight = c.getInt(5);
		    	int targetReps = c.getInt(6);
		    	difficultyLevel = c.getInt(1);
		    	int type = c.getInt(7);
		    	int seconds = c.getInt(8);
		    	// rows are ordered by slot, so a new name or slot number starts a new exercise slot
		    	if(!exName.equalsIgnoreCase(lastExercise) || slot != lastSlot) {
		    		 // Example: rows (Squat, slot 1), (Squat, slot 1), (Squat, slot 2) give two
		    		 // slots holding two sets and one set; names compare case-insensitively, so
		    		 // squat then Squat in one slot stay one slot.
		    		 addExerciseSlot(exName);
		    		lastExercise = exName;
		    		lastSlot = slot;
		    	}
		    	// The newest slot sits at numExercises-1 because addExerciseSlot raised the count
		    	// when it was created.
		    	slots.get(numExercises-1).addSet(targetReps, weight, type, seconds);
		    	
		    	c.moveToNext();
		    	Log.d("tag",exName+"-"+targetReps+","+weight);
		    }
		} catch (Exception e) {
			// A failure midway through the rows is only logged, so the slots read so far stay in
			// place.
			Log.d("tag", "fillinroutine:" +e);
		} finally{
			if(c != null)
				c.close();
			if(myDB != null)
				myDB.close();
		}
	}
	
	@Override
	public String toString() {
		// For example "Squat-1,2" at slot 1, set 2; past the last slot the name part is empty.
		return getCurrentExercise() +"-"+exSlot+","+setNumber;
	}
	
	public static boolean loadRoutines() {
		boolean ret = true;
		SQLiteDatabase myDB = null;
		if (myDB != null)
			myDB.close();
		return ret;
	}
	/**
	 * True when no DailyRoutine row carries the name, and also when the query fails, since ret
	 * starts as true.
	 */
	public static boolean isDailyRoutineUnique(String routineName) {
		boolean ret = true;
		SQLiteDatabase myDB = null;
		Cursor c = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select distinct name from DailyRoutine where name=?", new String[] { routineName });
		    if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    if (c.getCount() > 0)
		    	ret = false;
		} catch (Exception e) {

			Log.d("tag", ""+e);

		} finally {
			if (c != null)
				c.close();
			if (myDB != null)
				myDB.close();
		}
		return ret;
	}
	/**
	 * With first set, inserts a weekly row whose seven day columns start empty, then fills dr plus
	 * columnIndex; columnIndex is pasted into the SQL, so only 1 to 7 name a real column, and any
	 * other value fails and is only logged.
	 */
	public static void insertWeeklyRoutine(String routinename, int diff, int columnIndex, boolean first, String dailyroutineName) {
		
		SQLiteDatabase myDB = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			if (first)
				myDB.execSQL("insert into WeeklyRoutine(name, difficulty, dr1, dr2, dr3, dr4, dr5, dr6, dr7) values(?, ?, '', '', '', '', '', '', '');", new Object[] { routinename, diff });
			Log.d("tag","insertWeeklyRoutine:"+"update WeeklyRoutine set dr"+columnIndex+"='"+dailyroutineName+"' where name='"+routinename+"' and difficulty="+diff);
			myDB.execSQL("update WeeklyRoutine set dr"+columnIndex+"=? where name=? and difficulty=?", new Object[] { dailyroutineName, routinename, diff });
			
		} catch (Exception e) {

			Log.d("tag", "insertWeeklyRoutine: "+e);

		} finally {
			if (myDB != null)
				myDB.close();
		}
		
	}
	/**
	 * A failure in Exercise.addNewExercise is logged on its own, so the DailyRoutine row is still
	 * inserted.
	 */
	public static void insertSet(String routinename, int diff, String exName, int slot, int setNumber, int weight, int targetReps, int type, int seconds) {
		
		SQLiteDatabase myDB = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			try {
				Exercise.addNewExercise(exName);
			} catch (Exception e) {

				Log.d("tag", "insertExercise: "+e);

			}
			myDB.execSQL("insert into DailyRoutine(name, difficulty, ex_name, ex_slot_in_routine, set_number, weight, target_reps, type, seconds) values(?, ?, ?, ?, ?, ?, ?, ?, ?);",
					new Object[] { routinename, diff, exName, slot, setNumber, weight, targetReps, type, seconds });
		} catch (Exception e) {

			Log.d("tag", "insertSet: "+e);

		} finally {
			if (myDB != null)
				myDB.close();
		}
		
	}
	
	/**
	 * Same check as isDailyRoutineUnique, made against WeeklyRoutine.
	 */
	public static boolean isWeeklyRoutineUnique(String routineName) {
		boolean ret = true;
		SQLiteDatabase myDB = null;
		Cursor c = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select distinct name from WeeklyRoutine where name=?", new String[] { routineName });
		    if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    if (c.getCount() > 0)
		    	ret = false;
		} catch (Exception e) {

			Log.d("tag", ""+e);

		} finally {
			if (c != null)
				c.close();
			if (myDB != null)
				myDB.close();
		}
		return ret;
	}
	public void createState(String column) {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			String query = "select * from DailyRoutine where name=?";
			c = myDB.rawQuery(query, new String[] { column });
		    if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    for (int i =0; i < c.getCount(); i++)
		    {
		    }
		} catch (Exception e) {
			Log.d("tag", ""+e);
		} finally{
			if (c != null)
				c.close();
			if(myDB != null)
				myDB.close();
		}
		
	}
	/**
	 * Example: on a Wednesday in the device's time zone getDay returns 3, so dr4 is read. Returns
	 * the first matching row's value, or an empty string when no row matches or the query fails.
	 */
	public static String queryTodaysRoutine(String wRoutine) {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		String droutine = "";
		Date now=  new Date(); 
		// columns dr1..dr7 map to Sunday..Saturday
		String column = "dr"+(1 + now.getDay());
		Log.d("queryTodaysRoutine", column+" queried");
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select "+column+" from WeeklyRoutine where name=?" , new String[] { wRoutine });
			if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    if (c.getCount() > 0)
			{
			        droutine = c.getString(0);
			        Log.d("tag", "queryTodaysRoutine :"+droutine);
			    	
			}
			
		}
		catch(Exception e) {
			Log.d("tag", "queryTodaysRoutine :"+e);
		}
		finally{
			if (c != null)
				c.close();
			if (myDB != null) {
				myDB.close();
			}
		}
		return droutine;
	}
	/**
	 * Returns an empty array when no row matches, but null if the query throws before the array is
	 * made.
	 */
	public static String[] queryDailyRoutineList(int diff) {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		String[] togo = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select distinct name from DailyRoutine where difficulty="+diff, null);
		    if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    togo = new String[c.getCount()]; 
		    for (int i =0; i < c.getCount(); i++)
		    {
		    	togo[i] = c.getString(0);
		    	c.moveToNext();
		    	
		    }
		    
		} catch (Exception e) {

			Log.d("tag", ""+e);

		} finally {
			if (c != null)
				c.close();
			if (myDB != null)
				myDB.close();
		}
		return togo;
	}
	/**
	 * Covers every difficulty, with the same empty-array and null results as the overload above.
	 */
	public static String[] queryDailyRoutineList() {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		String[] togo = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select distinct name from DailyRoutine", null);
		    if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", "daily routine list count: "+c.getCount());
		    togo = new String[c.getCount()]; 
		    for (int i =0; i < c.getCount(); i++)
		    {
		    	Log.d("tag", "daily routine: "+i+" : "+c.getString(0));
		    	togo[i] = c.getString(0);
		    	c.moveToNext();
		    	
		    }
		    
		} catch (Exception e) {

			Log.d("tag", ""+e);

		} finally {
			if (c!=null) {
				c.close();
			}
			if (myDB != null)
				myDB.close();
		}
		return togo;
	}
	/**
	 * WeeklyRoutine counterpart of queryDailyRoutineList(int), with the same empty-array and null
	 * results.
	 */
	public static String[] queryWeeklyRoutineList(int diffLevel) {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		String[] togo = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select distinct name from WeeklyRoutine where difficulty="+diffLevel, null);
		    if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    togo = new String[c.getCount()]; 
		    for (int i =0; i < c.getCount(); i++)
		    {
		    	togo[i] = c.getString(0);
		    	c.moveToNext();
		    	
		    }
		    
		} catch (Exception e) {

			Log.d("tag", ""+e);

		} finally {
			if (c != null)
				c.close();
			if (myDB != null)
				myDB.close();
		}
		return togo;
	}
	public static String[] queryWeeklyRoutineList() {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		String[] togo = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select distinct name from WeeklyRoutine", null);
		    if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    togo = new String[c.getCount()]; 
		    for (int i =0; i < c.getCount(); i++)
		    {
		    	togo[i] = c.getString(0);
		    	c.moveToNext();
		    	
		    }
		    
		} catch (Exception e) {

			Log.d("tag", ""+e);

		} finally {
			if (c!=null) {
				c.close();
			}
			if (myDB != null)
				myDB.close();
		}
		return togo;
	}
	
	/**
	 * Index 0 is never set and stays false; indexes 1 to 7 follow dr1 to dr7, Sunday to Saturday
	 * as queryTodaysRoutine reads them. Example: a row with only dr2 filled gives true only at
	 * index 2, Monday.
	 */
	public static boolean[] queryWeeklyRoutineDays(String wRoutine) {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		boolean[] routineMap = new boolean[8]; 
		Log.d("queryWeeklyRoutineDays", " queried");
		for (int j =0; j < routineMap.length; j++) {
			routineMap[j] = false;
		}
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select dr1, dr2, dr3, dr4, dr5, dr6, dr7 from WeeklyRoutine where name=?" , new String[] { wRoutine });
			if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    if (c.getCount() > 0) {
		    	routineMap[1] = !c.getString(0).equals("");
			    routineMap[2] = !c.getString(1).equals("");
			    routineMap[3] = !c.getString(2).equals("");
			    routineMap[4] = !c.getString(3).equals("");
			    routineMap[5] = !c.getString(4).equals("");
			    routineMap[6] = !c.getString(5).equals("");
			    routineMap[7] = !c.getString(6).equals("");
		    }
		    String l = "queryWeeklyRoutineDays :";
		    for (int j =0; j < routineMap.length; j++) {
		    	l += routineMap[j]+",";
		    }
		    Log.d("tag",l);
		}
		catch(Exception e) {
			Log.d("tag", "queryWeeklyRoutineDays :"+e);
		}
		finally{
			if (c != null)
				c.close();
			if (myDB != null) {
				myDB.close();
			}
		}
		return routineMap;
	}
	
	/**
	 * Same layout as queryWeeklyRoutineDays, index 0 unused, but returns the names themselves.
	 */
	public static String[] queryWeeklyRoutineNames(String wRoutine) {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		String[] routineMap = new String[8]; 
		Log.d("queryWeeklyRoutineNames", " queried");
		for (int j =0; j < routineMap.length; j++) {
			routineMap[j] = "";
		}
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select dr1, dr2, dr3, dr4, dr5, dr6, dr7 from WeeklyRoutine where name=?" , new String[] { wRoutine });
			if (c!=null && c.isBeforeFirst())
		    	c.moveToFirst();
		    Log.d("tag", ""+c.getCount());
		    if (c.getCount() > 0) {
		    	routineMap[1] = c.getString(0);
			    routineMap[2] = c.getString(1);
			    routineMap[3] = c.getString(2);
			    routineMap[4] = c.getString(3);
			    routineMap[5] = c.getString(4);
			    routineMap[6] = c.getString(5);
			    routineMap[7] = c.getString(6);
		    }
		    String l = "queryWeeklyRoutineNames :";
		    for (int j =0; j < routineMap.length; j++) {
		    	l += routineMap[j]+",";
		    }
		    Log.d("tag",l);
		}
		catch(Exception e) {
			Log.d("tag", "queryWeeklyRoutineNames :"+e);
		}
		finally{
			if (c != null)
				c.close();
			if (myDB != null) {
				myDB.close();
			}
		}
		return routineMap;
	}
	public static void deleteWeeklyRoutine(String routinename) {
		SQLiteDatabase myDB = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			// The weekly row's dr1 to dr7 name its daily routines, so weekly "Push" removes its
			// "Push_Monday" and never another weekly routine's days, such as "Pushups_Monday".
			for (String daily : queryWeeklyRoutineNames(routinename))
				myDB.execSQL("delete from DailyRoutine where name=?", new Object[] { daily });
			// Runs after the loop because the day names come from this row; removing it first
			// would leave no names to delete by.
			myDB.execSQL("delete from WeeklyRoutine where name=?", new Object[] { routinename });
			
		} catch (Exception e) {

			Log.d("tag", "deleteWeeklyRoutine: "+e);

		} finally {
			if (myDB != null)
				myDB.close();
		}
		
	}
	/**
	 * Weekly rows that name this routine in a day column stay unchanged.
	 */
	public static void deleteDailyRoutine(String routinename) {
		SQLiteDatabase myDB = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			myDB.execSQL("delete from DailyRoutine where name=?", new Object[] { routinename });
			
		} catch (Exception e) {

			Log.d("tag", "deleteDailyRoutine: "+e);

		} finally {
			if (myDB != null)
				myDB.close();
		}
		
	}
	/**
	 * execSQL throws on the first failing delete, so the deletes after it are skipped and only the
	 * error is logged.
	 */
	public static void delete() {
		SQLiteDatabase myDB = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			myDB.execSQL("delete from Exercise");
			myDB.execSQL("delete from DailyRoutine");
			myDB.execSQL("delete from WeeklyRoutine");
			
		} catch (Exception e) {

			Log.d("tag", "Exercise: "+e);

		} finally {
			if (myDB != null)
				myDB.close();
		}
		
	}
	/**
	 * Numbers slots and sets from 1 while the cursor counts from 0: the second set of the first
	 * slot is stored as slot 1, set 2. Each insertSet call opens and closes its own handle.
	 */
	public static void persistToDB(Routine routine) {
		for (int i =0; i < routine.slots.size(); i++) {
			ExerciseSlot es = routine.slots.get(i);
			for (int j = 0; j < es.sets.size(); j++) {
				Set s = es.sets.get(j);
				insertSet(routine.routineName, routine.difficultyLevel, es.exerciseName, i+1, j+1, s.weight, s.targetReps, s.type, s.seconds);
			}
		}
	}
	/**
	 * Like delete but drops the tables, stopping at the first statement that fails.
	 */
	public static void dropTables() {
		SQLiteDatabase myDB = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			myDB.execSQL("drop table DailyRoutine");
			myDB.execSQL("drop table WeeklyRoutine");
			myDB.execSQL("drop table Exercise");
			
		} catch (Exception e) {

			Log.d("tag", "dropTables: "+e);

		} finally {
			if (myDB != null)
				myDB.close();
		}
	}
	
}
