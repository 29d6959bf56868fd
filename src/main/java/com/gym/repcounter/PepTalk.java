/*
 * Builds a short motivational message for one finished set of an exercise. It compares the set's
 * hit rate (reps done as a percentage of target reps) with history read from the RepLog1 table.
 * getPepTalk drives everything in a fixed order: it loads the recent average over the latest rows,
 * and loads the all-time average only when the recent target average is positive. It then turns
 * each comparison into a trend code and a score bucket stored in fields. A random choice picks one
 * of three message families, so at most one sentence comes back.
 */
package com.gym.repcounter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Random;

public class PepTalk {
	
	
	
	/* Overall pep/status comments
	 * 
	 * 0 - awesome
	 * 1 - good
	 * 2 - fair
	 * 3 - average
	 * 4 - sucks
	 */
	
	
	//relative change
	final int delta1 = 10;
	/**
	 * With delta1, these are tolerances: delta1 and delta2 are percentage points of hit rate for
	 * the all-time and recent checks, and delta3 is a count of target reps.
	 */
	final int delta2 = 5;
	final int delta3 = 1;
	
	/**
	 * Trend codes: each group uses 0 for better, 1 for worse and 2 for within the tolerance, and
	 * getPepTalk compares the level fields against them.
	 */
	final int overallUp = 0;
	final int overallDown = 1;
	final int overallNeutral = 2;
	
	final int relativeUp = 0;
	final int relativeDown = 1;
	final int relativeNeutral = 2;
	
	final int repUp = 0;
	final int repDown = 1;
	final int repNeutral = 2;
	
	
	final int awesome = 0;
	final int good = 1;
	final int fair = 2;
	final int average = 3;
	final int sucks = 4;
	
	
	RepCounter engine;
	
	int currRep, currTargtRep;
	String currExercise;
	double currBullsEye;
	
	double avgRep;
	double avgTargtRep;
	double avgBullsEye;
	
	double recentAvgRep;
	double recentAvgTargtRep;
	double recentAvgBullsEye;
	
	/**
	 * These stay -1 until the matching calculate method finds a positive average target, which is
	 * how getPepTalk tells a missing trend or bucket apart.
	 */
	int overallLevel;
	int relativeLevel;
	int repLevel;
	
	int absolutePointLevel;
	int relativePointLevel;
	
	
	
	public PepTalk(int rep, int targetRep, String exercise, RepCounter repCounter){
		engine = repCounter;
		currRep = rep;
		currTargtRep = targetRep;
		currExercise = exercise;
		
		// A target of zero or less would divide by zero, so the hit rate falls back to 0; e.g. 8
		// reps against a target of 10 gives 80.0.
		if(targetRep > 0){
			currBullsEye = (currRep*1.0 / currTargtRep ) * 100.0;	
		}else{
			currBullsEye = 0;
		}
		
		avgRep = 0;
		avgTargtRep = 0;
		avgBullsEye = 0;
		
		recentAvgRep = 0;
		recentAvgTargtRep = 0;
		recentAvgBullsEye = 0;
		
		overallLevel = -1;
		relativeLevel = -1;
		repLevel = -1;
		absolutePointLevel = -1;
		relativePointLevel = -1;
	}
	
	int loadRecentStats(){
		int cnt = 0;
		String query;
		SQLiteDatabase myDB = null;
		Cursor c = null;
		try{
			// Newest rows come first so the loop below averages the latest sessions; column 2 is
			// each row's hit rate.
			query =  "select reps, targetreps, (reps/targetreps) * 100.0 from RepLog1 where (name = ?) order by start desc";
			myDB= RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery(query, new String[]{currExercise});
			if(c !=null && c.isBeforeFirst()){
				c.moveToFirst();
			}
			
			Log.d("tag",""+c.getCount());
			// Reads at most the ten latest rows. cnt is incremented before the break, so it can
			// reach 10.
			for(int i =0;i<c.getCount();i++){
				recentAvgRep += c.getDouble(0);
				recentAvgTargtRep += c.getDouble(1);
				recentAvgBullsEye += c.getDouble(2);
				
				cnt++;
				if(cnt >=10) break;
				c.moveToNext();
			}	
			
			// Averages count only with at least eight rows; with seven or fewer all three are
			// zeroed, and since getPepTalk gates every later step on a positive average target,
			// the result is then an empty string. E.g. 9 rows summing to 90 target reps give 10.0.
			if(cnt > 7){
				recentAvgRep /= (cnt*1.0);
				recentAvgTargtRep /= (cnt*1.0);
				recentAvgBullsEye /= (cnt*1.0);				
			}else{
				recentAvgRep = 0;
				recentAvgTargtRep = 0;
				recentAvgBullsEye = 0;
			}
			
			Log.d("tag", "recent stats "+recentAvgRep +","+ recentAvgTargtRep +"," +recentAvgBullsEye);
		}catch(Exception e){
			Log.d("tag", "exception in loadrecentstats"+e.getMessage());
		}finally {
        	if(c != null){
        		c.close();
        	}
        	if(myDB != null){
        		myDB.close();
        	}
		}
		
		Log.d("tag", "cnt recent stats " +cnt);
		// getPepTalk ignores this count and relies on the zeroed averages instead.
		return cnt;
		
	}
	
	void loadOverallStats(){
		String query;
		SQLiteDatabase myDB = null;
		Cursor c = null;
		try{
			// Aggregates over every logged row of the exercise, unlike the ten-row window in
			// loadRecentStats.
			query =  "select avg(reps),avg(targetreps),avg(reps/targetreps) * 100.0  from RepLog1 where (name = ?)";
			myDB= RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery(query, new String[]{currExercise});
			if(c !=null && c.isBeforeFirst()){
				c.moveToFirst();
			}
			
			Log.d("tag",""+c.getCount());
			if(0 < c.getCount()){
				avgRep = c.getDouble(0);
				avgTargtRep = c.getDouble(1);
				avgBullsEye = c.getDouble(2);
				Log.d("tag", "overall stats setting " +avgRep+","+avgTargtRep+ "," +avgBullsEye);
			}			
		}catch(Exception e){
			Log.d("tag", "exception in loadoverallstats "+e.getMessage());
		}finally {
       	 	if(c != null){
       	 		c.close();
       	 	}
       	 	if(myDB != null){
       	 		myDB.close();
       	 	}
		}
	}
	
	
	/* this routine is called to get the trend in the performance of the user
	 */
	void calculateOverallLevel(){

		
		if(avgTargtRep > 0){
			// The three tests are exclusive: above the average plus 10 is up, below the average
			// minus 10 is down, within 10 either way is neutral. E.g. all-time 80: current 92 is
			// up, 90 is neutral, 65 is down.
			if(currBullsEye > avgBullsEye + delta1){
				overallLevel = overallUp;
			}
			
			if(avgBullsEye > currBullsEye + delta1){
				overallLevel = overallDown;
			}
			
			if(Math.abs(avgBullsEye - currBullsEye) <= delta1){
				overallLevel = overallNeutral;
			}
			

		}
	}
	
	
	void calculateRelativeLevel(){
		if(recentAvgTargtRep > 0){
			// Same rule against the recent average with the tighter 5-point margin; e.g. recent
			// 90: current 96 is up, 85 is neutral, 84 is down.
			if(currBullsEye > recentAvgBullsEye + delta2){
				relativeLevel = relativeUp;
			}
			
			if(recentAvgBullsEye > currBullsEye + delta2){
				relativeLevel = relativeDown;
			}
			
			if(Math.abs(recentAvgBullsEye - currBullsEye) <= delta2){
				relativeLevel = relativeNeutral;
			}
		}
	}
	
	void calculateRepLevel(){
		if(recentAvgTargtRep > 0){
			// Compares target reps, not reps done, against the recent average target, and the
			// literal 1 below equals delta3. E.g. recent average 10.5: target 12 is up, 11 is
			// neutral, 9 is down.
			if(currTargtRep > recentAvgTargtRep + delta3){
				repLevel = repUp;
			}
			
			if(currTargtRep +1  < recentAvgTargtRep){
				repLevel = repDown;
			}
			
			if(Math.abs(currTargtRep - recentAvgTargtRep) <= delta3){
				repLevel = repNeutral;
			}
		}
	}
	
	/**
	 * Buckets the all-time and recent hit rates separately; the recent thresholds are stricter, so
	 * a rate of 85 is good all-time but only fair recently. Bounds are strict, so exactly 80
	 * all-time falls to fair.
	 */
	void calculatePointLevel(){
		if(avgTargtRep > 0){
			if(avgBullsEye > 95){
				absolutePointLevel = awesome;
			}else if(avgBullsEye > 80){
				absolutePointLevel = good;
			}else if(avgBullsEye > 70){
				absolutePointLevel = fair;
			}else if(avgBullsEye > 50){
				absolutePointLevel = average;
			}else{
				absolutePointLevel = sucks;
			}
		}
		
		if(recentAvgTargtRep > 0){
			if(recentAvgBullsEye > 98){
				relativePointLevel = awesome;
			}else if(recentAvgBullsEye > 85){
				relativePointLevel = good;
			}else if(recentAvgBullsEye > 75){
				relativePointLevel = fair;
			}else if(recentAvgBullsEye > 60){
				relativePointLevel = average;
			}else{
				relativePointLevel = sucks;
			}
		}
		
	}
	public String getPepTalk(){
		String finalPepTalk = "";
		
		// Must run first: loadOverallStats is skipped unless this leaves a positive recent average
		// target, and without it both overall levels stay -1.
		loadRecentStats();
		
		if(recentAvgTargtRep > 0) loadOverallStats();

		calculateOverallLevel();
		
		calculateRelativeLevel();
		
		calculateRepLevel();
		
		calculatePointLevel();
		
		Random rand = new Random();
		// Only the family matching choice can add text. A call returns an empty string when that
		// family's level is -1, or, for choice 0, when the rep trend is neutral.
		int choice = rand.nextInt(3); //0 to 2
		
		if(repLevel >= 0){
			if(choice == 0){
				if(repLevel == repUp){
					finalPepTalk += "Nice. you are improving.";
				}else if(repLevel == repDown){
					finalPepTalk +=  "Oops. I observe lesser reps.";
				}
			}
		}
		
		if(overallLevel >= 0){
			if(choice == 1){
				// absolutePointLevel is set under the same avgTargtRep > 0 condition as
				// overallLevel, so this check passes whenever the outer one does.
				if(absolutePointLevel >= 0){
					if(absolutePointLevel ==  awesome){
						if(overallLevel == overallUp){
							finalPepTalk += "awesome and going great.";
						}else if(overallLevel == overallDown){
							finalPepTalk += "Are you slowing a little? still awesome though.";
						}else if(overallLevel == overallNeutral){
							finalPepTalk += "Awesome and going steady.";
						}
					}else if(absolutePointLevel == good){
						if(overallLevel == overallUp){
							finalPepTalk += "getting very good at this. Keep it up.";
						}else if(overallLevel == overallDown){
							finalPepTalk += "pretty good. But are you slacking off a little?";
						}else if(overallLevel == overallNeutral){
							finalPepTalk += "Pretty Good. steady." ;
						}
					}else if(absolutePointLevel == fair){
						if(overallLevel == overallUp){
							finalPepTalk += "seem to be catching up. nice.";
						}else if(overallLevel == overallDown){
							finalPepTalk += "Going down a little. Push hard buddy.";
						}else if(overallLevel == overallNeutral){
							finalPepTalk += "Going steady. Try harder.";
						}
					}else if(absolutePointLevel == average){
						if(overallLevel == overallUp){
							finalPepTalk += "I see improvement. Time to catch up.";
						}else if(overallLevel == overallDown){
							finalPepTalk += "need to raise your level." ;
						}else if(overallLevel == overallNeutral){
							finalPepTalk += "Average performance.";
						}
					}else if(absolutePointLevel == sucks){
						if(overallLevel == overallUp){
							finalPepTalk += "you are starting to get a move on.";
						}else if(overallLevel == overallDown){
							finalPepTalk += "you have some serious work to do.";
						}else if(overallLevel == overallNeutral){
							finalPepTalk +=  "your performance degrading";
						}	
					}
				}
			}
			
		}
	

		
		if(relativeLevel >= 0){
			if(choice == 2){
				// relativePointLevel and relativeLevel share the recentAvgTargtRep > 0 condition,
				// so both are set or both stay -1.
				if(relativePointLevel >= 0){
					if(relativePointLevel == awesome){
						if(relativeLevel == relativeUp){
							finalPepTalk += "Recently, you have been awesome.";
						}else if(relativeLevel == relativeDown){
							finalPepTalk += "Recently, I see a slight drop.";
						}else if(relativeLevel == relativeNeutral){
							finalPepTalk += "Recently, you have been rock solid.";
						}
					}else if(relativePointLevel == good){
						if(relativeLevel == relativeUp){
							finalPepTalk += "Recently, you started becoming awesome." ;
						}else if(relativeLevel == relativeDown){
							finalPepTalk += "Recently, you have started dropping a little.";
						}else if(relativeLevel == relativeNeutral){
							finalPepTalk += "Recently, you have been very steady.";
						}
					}else if(relativePointLevel == fair){
						if(relativeLevel == relativeUp){
							finalPepTalk += "Recently, you have been getting really better.";
						}else if(relativeLevel == relativeDown){
							finalPepTalk += "Recently, you are becoming worse.";
						}else if(relativeLevel == relativeNeutral){
							finalPepTalk += "Recently, you have been steady.";
						}
					}else if(relativePointLevel == average){
						if(relativeLevel == relativeUp){
							finalPepTalk += "Recently, I see some improvement";
						}else if(relativeLevel == relativeDown){
							finalPepTalk += "Recently, I see some drop." ;
						}else if(relativeLevel == relativeNeutral){
							finalPepTalk += "Recently, you have been going steady.";
						}
					}else if(relativePointLevel == sucks){
						if(relativeLevel == relativeUp){
							finalPepTalk += "Some recent improvement.";
						}else if(relativeLevel == relativeDown){
							finalPepTalk += "Much worser offlate.";
						}else if(relativeLevel == relativeNeutral){
							finalPepTalk += "Same bad performance recently.";
						}
					}
				}
			}
			
			
		}
		
		return finalPepTalk;
	}
}
