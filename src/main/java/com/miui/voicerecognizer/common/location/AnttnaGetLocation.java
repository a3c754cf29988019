/*
 * Estimates the device position from the serving cell. It reads the network operator and cell
 * identifiers from TelephonyManager, builds a request for an external cell-to-GPS lookup service,
 * fetches it with ToolsNet.getText and parses the reply into an android Location. Each step
 * returns null on failure (unknown mnc, unsupported phone type, no cell location, empty or
 * malformed reply), so callers must handle null.
 */
package com.miui.voicerecognizer.common.location;

import android.content.Context;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.miui.voicerecognizer.common.net.ToolsNet;

public class AnttnaGetLocation {
    private static String LOGTAG = "AnttnaGetLocation";
    private static String PROVIDER_NAME = "www.anttna.com";
    private TelephonyManager mTeleMgr;
    private Context mContext = null;

    AnttnaGetLocation(Context context) {
        mContext = context;
        mTeleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Takes the characters at index 3 and 4, e.g. "46001" gives 1; returns 0 when the string is
     * null, shorter than five characters or not numeric, which getLocation then handles like a
     * real mnc of 0.
     */
    protected int getMncFromOperator(String operator) {
    	int mnc = 0;

    	if ((operator != null) && (operator.length() >= 5)) {
    		try {
        		mnc = Integer.valueOf(operator.substring(3, 5));
    		} catch (NumberFormatException e) {
    		}
    	}
    	return mnc;
	}

    /**
     * Takes the first three characters, e.g. "46001" gives 460; falls back to 460 when the string
     * is null, shorter than three characters or not numeric.
     */
    protected int getMccFromOperator(String operator) {
    	int mcc = 460;

    	if ((operator != null) && (operator.length() >= 3)) {
    		try {
        		mcc = Integer.valueOf(operator.substring(0, 3));
    		} catch (NumberFormatException e) {
    		}
    	}
    	return mcc;
	}

    public Location getLocation() {
    	String networkOperator = mTeleMgr.getNetworkOperator();
    	int mnc = getMncFromOperator(networkOperator);
    	int mcc = getMccFromOperator(networkOperator);
    	int type;
    	// Only mnc values 0, 1 and 3 map to request types 1, 2 and 3; any other mnc ends the
    	// lookup with null.
    	switch (mnc) {
    		case 0:
    			type = 1;
    			break;
			case 1:
				type = 2;
				break;
			case 3:
				type = 3;
				break;
			default:
				Log.d(LOGTAG, "mnc不可识别. getNetworkOperator(): " + networkOperator);
				return null;
    	}

        String url;
        int phoneType = mTeleMgr.getPhoneType();
        // The casts rely on the phone type: the cell location is read as GsmCellLocation for GSM
        // and CdmaCellLocation for CDMA, and the two branches send different identifier sets (lac
        // and cid versus sid, nid and bid).
        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
        	GsmCellLocation location = (GsmCellLocation) mTeleMgr.getCellLocation();
        	if (location == null) {
        		Log.d(LOGTAG, "fail to get GsmCellLocation");
        		return null;
        	}
        	int lac = location.getLac();
        	int cid = location.getCid();
        	url = String.format("http://www.anttna.com/cell2gps/cell2gps3.php?type=%d&mcc=%d&mnc=%d&lac=%d&cellid=%d",
        			type, mcc, mnc, lac, cid);
        } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
        	CdmaCellLocation location = (CdmaCellLocation) mTeleMgr.getCellLocation();
        	if (location == null) {
        		Log.d(LOGTAG, "fail to get CdmaCellLocation");
        		return null;
        	}
        	int sid = location.getSystemId();
        	int bid = location.getBaseStationId();
        	int nid = location.getNetworkId();
            url = String.format("http://www.anttna.com/cell2gps/cell2gps3.php?type=%d&mcc=%d&mnc=%d&sid=%d&nid=%d&bid=%d",
        			type, mcc, mnc, sid, nid, bid);
        } else {
        	Log.d(LOGTAG, "phoneType 不可识别: " + phoneType);
        	return null;
        }

        String result = ToolsNet.getText(mContext, url, 1, false);
        return parseLocation(result);
    }

    protected Location parseLocation(String result) {
    	if (TextUtils.isEmpty(result)) {
    		return null;
    	}

    	// The separator is written as a regex escape for '|' because a bare '|' would be regex
    	// alternation; the reply must hold latitude first and longitude second, e.g. "39.9|116.4"
    	// gives latitude 39.9 and longitude 116.4, and further tokens are ignored.
    	String[] tokens = result.split("\\u007C");
    	if (tokens.length < 2) {
    		Log.d(LOGTAG, "fail to parse anttna result: only " + tokens.length + " token(s) found.");
    		return null;
    	}

		try {
	    	double latitude = Double.valueOf(tokens[0]);
	    	double longitude = Double.valueOf(tokens[1]);
			Location location = new Location(PROVIDER_NAME);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
    		Log.d(LOGTAG, "parseLocation() gets lat/long: " + latitude + "/" + longitude);
    		return location;
		} catch (NumberFormatException e) {
		}
    	return null;
    }
}
