/*
 * Converts JSON strings into Android objects: a map from method names to callback names, an
 * Intent, an IntentFilter or a Uri. Each method parses its own input, and no state is kept between
 * calls. getIntent reads each optional key in its own try block, so a malformed key is logged and
 * skipped while the other keys still apply to the Intent.
 */
package com.syvaria.webengine;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonProtocol {
    
    /**
     * to parse the json invoke callbacks
     * @param jsonStr
     * @return  null if parse failed because of the input jsonStr error.
     */
    public static Map<String, String> getJsCallbacks(String jsonStr) {
        // Any exception aborts the whole parse and returns null rather than a partial map,
        // including a missing "method" or "callback" key on a single entry.
        try {
            JSONArray callarray = new JSONArray(jsonStr);
            Map<String, String> callbacks = new HashMap<String, String>();
            for(int j = 0; j < callarray.length(); j++) {
                JSONObject call = callarray.getJSONObject(j);
                String methodName = call.getString("method");
                String callbackStr = call.getString("callback");
                // Entries with an empty method or callback are skipped. A repeated method name
                // keeps the last callback because put overwrites it:
                // [{"method":"a","callback":"x"},{"method":"a","callback":"y"}] yields {a=y}.
                if(!TextUtils.isEmpty(methodName) && !TextUtils.isEmpty(callbackStr)) {
                    callbacks.put(methodName, callbackStr);
                }
            }
            return callbacks;
        }catch(Exception ex) {
        }
        return null;
    }
    
    public static Intent getIntent(String jsonStr) {
        JSONObject obj = null;	
		try {
			obj = new JSONObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only invalid top-level JSON gives null; an object with none of the recognised keys gives
		// an empty Intent.
		if (obj == null) { return null; }
		Intent intent = new Intent();
		if(obj.has("categories")) {
			try {    
			   JSONArray array = obj.getJSONArray("categories");
			   for(int i=0;i<array.length();i++) {
				   intent.addCategory(array.getString(i));
			   }
		    }catch(Exception ex) {
			    ex.printStackTrace();
		    }
		}
		if(obj.has("flags")) {
			try {    
			   JSONArray array = obj.getJSONArray("flags");
			   for(int i=0;i<array.length();i++) {
				   // addFlags ORs each value in, so [1, 2] leaves flags set to 3. A non-integer
				   // entry ends the loop, keeping the flags added before it.
				   intent.addFlags(array.getInt(i));
			   }
		    }catch(Exception ex) {
			    ex.printStackTrace();
		    }
		}
		if(obj.has("action")) {
			try {    
			   String action = obj.getString("action");
			   intent.setAction(action);
		    }catch(Exception ex) {
			    ex.printStackTrace();
		    }
		}

		if(obj.has("component")) {
			try {    
			   JSONObject component = obj.getJSONObject("component");
			   // The component is set only when both "package" and "class" are present; otherwise
			   // it is left unset without any log.
			   if(component.has("package") && component.has("class")) {
			       String pname = component.getString("package");
			       String cname = component.getString("class");
			       ComponentName cn = new ComponentName(pname,cname);
			       intent.setComponent(cn);
			   }
		    }catch(Exception ex) {
			    ex.printStackTrace();
		    }
		}
		if(obj.has("extra")) {
			try {    
			   JSONArray array = obj.getJSONArray("extra");
			   for(int i=0;i<array.length();i++) {
				   // This per-entry try lets one bad extra be skipped while the rest are still
				   // added. Bad extras include one without "type" (getString throws) or a value
				   // that fails number parsing. An unrecognised type string adds nothing.
				   try {
				   JSONObject content = array.getJSONObject(i);
				   if(content.has("name") && content.has("value")) {
					   String name = content.getString("name");
					   String value = content.getString("value");
					   String type = content.getString("type");
					   if(type.equals("int")) {
						   intent.putExtra(name, Integer.parseInt(value));	   
					   }else if (type.equals("boolean")) {
						   intent.putExtra(name, Boolean.parseBoolean(value));	 
					   }else if (type.equals("long")) {
						   intent.putExtra(name, Long.parseLong(value));	 
					   }else if (type.equals("float")) {
						   intent.putExtra(name, Float.parseFloat(value));	 
					   }else if (type.equals("string")) {
						   intent.putExtra(name, value);	 
					   }
				   }
				   }catch(Exception ex) {
					   ex.printStackTrace();
				   }
	    		}
		    }catch(Exception ex) {
			    ex.printStackTrace();
		    }
		}
		if(obj.has("data")) {
			try {    
			   String dataName = obj.getString("data");
			   Uri uri = getUri(dataName);
			   if(uri != null) {
				   intent.setData(uri);
			   }
		    }catch(Exception ex) {
			    ex.printStackTrace();
		    }
		}
		// This is handled after "data" because setDataAndType replaces both fields; passing the
		// current data keeps the Uri set above. Without "data", only the type is set.
		if(obj.has("type")) {
			try {    
			   String type = obj.getString("type");
			   intent.setDataAndType(intent.getData(), type);
		    }catch(Exception ex) {
			    ex.printStackTrace();
		    }
		}
    	return intent;
    }
    
    /**
     * Returns null both for invalid JSON and when no action was added. A non-string entry stops
     * the loop, and the actions added before it are kept.
     */
    public static IntentFilter getIntetnFilter(String jsonStr) {
    	JSONObject obj = null;	
		try {
			obj = new JSONObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (obj == null) { return null; }
		IntentFilter intentFilter=new IntentFilter();		
		
		if(obj.has("action")) {
			try {    
			   JSONArray array = obj.getJSONArray("action");
			   for(int i=0;i<array.length();i++) {
				   String action = array.getString(i);
				   intentFilter.addAction(action);
	    		}
		    }catch(Exception ex) {
		    }
		}
		
		if(intentFilter.countActions()<=0){
			return null;
		}	 
		return intentFilter;
    }
    

    
    /**
     * Uri.parse throws on null input; the exception is caught here and null is returned.
     */
    public static Uri getUri(String str) {
    	Uri uri = null;
        try {
	      uri = Uri.parse(str);
	    }catch(Exception ex) {
	    	ex.printStackTrace();
	    }
	    return uri;
    }
    
    
}
