/*
 * Turns a list of float values into one graph series as JSON and hands it to the page in a WebView
 * by calling its GotGraph JavaScript function.
 */
package com.gym.repcounter.test;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHandlerClass
{
	private WebView          mAppView;
	HashMap<String, String> analysisTypeMap = new HashMap<String, String>();
	ArrayList<Float> arrValues;
	String workOut;
	String typeStr;
	String fromDate;
	String toDate;
	String analysisType;

	public MyHandlerClass( WebView refAppView, ArrayList<Float> arr, String strs) {
		super();
		this.mAppView = refAppView;
		this.arrValues = arr;
		analysisType = strs;
	}

	public String getGraphTitle() {
		return "Graph";
	}

	public void initLoad()
	{
		loadGraph();
	}

	public void loadGraph()
	{
		JSONArray arr = new JSONArray();
		JSONObject result = new JSONObject();

		try
		{
			// If building any part throws, the series is never added and the page receives an
			// empty array.
			result.put("data", getRawDataJSON());
			result.put("bars", getLineOptionsJSON());
			result.put("points", getFalseJSON());
			result.put("label", "Rep Count");
			arr.put(result);
		}
		catch(Exception e)
		{
		} 

		try{
			// Blocks the calling thread for one second before the page call.
			java.lang.Thread.sleep(1000);
		}catch(Exception e){}

		// The JSON text is placed directly into a javascript: URL, so the page must define
		// GotGraph taking one array argument.
		mAppView.loadUrl("javascript:GotGraph(" + arr.toString() + ")");
	}

	private JSONArray getRawDataJSON() throws JSONException
	{
		JSONArray arr = new JSONArray();
		// Each value becomes an index-value pair; values 3.0 and 5.5 give the pairs (0, 3.0) and
		// (1, 5.5).
		for(int i=0 ; i < arrValues.size(); i++)
		{
			JSONArray elem = new JSONArray();
			elem.put(i);
			elem.put(arrValues.get(i));
			arr.put(elem);
		}
		return arr;
	}

	
	private JSONObject getLineOptionsJSON()
	{
		JSONObject ret = new JSONObject();
		try { ret.put("show", true);    } catch(Exception e){}
		return ret;
	}

	private JSONObject getFalseJSON()
	{
		JSONObject ret = new JSONObject();
		try { ret.put("show", false);    } catch(Exception e){}
		return ret;
	}
}
