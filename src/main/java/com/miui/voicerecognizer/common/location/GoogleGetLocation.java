/*
 * Resolves the device position by posting a JSON description of nearby radio signals to a remote
 * location endpoint and reading latitude and longitude from the reply. getLocation first asks the
 * inner builder for a request built from the serving cell tower. Only if that request can't be
 * built or its reply doesn't parse does it build a second request from visible and connected Wi-Fi
 * access points. The builder picks one CellInfo subclass, whose fillRequest adds its own radio
 * fields to a common header produced by create. The HTTP post is delegated to the supplied helper,
 * and the telephony operator string supplies the country and network codes.
 */
package com.miui.voicerecognizer.common.location;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleGetLocation {
    private static final String LOGTAG = "GoogleLocationRequestBuilder";
    
    /**
     * Provider name stamped on every Location that parseLocation builds.
     */
    public final String NAME = "www.google.com/loc/json";

    private static final String GOOGLE_URL = "https://www.google.com/loc/json";

    private Context mContext = null;
    /**
     * Fetched once in the constructor; the builder reads the phone type, operator string and cell
     * location from it.
     */
    private TelephonyManager mTeleMgr;

    public GoogleGetLocation(Context context) {
        mContext = context;
        mTeleMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns the first result that parses, or null when neither request can be built or neither
     * reply yields coordinates.
     */
    public Location getLocation(GeocodeLocationHelperInterface geo) {
        Location location = null;
        JSONObject json = null;
        String googleResultString = null;

        // A fresh builder per attempt, so the cell chosen here and its country code can't carry
        // over into the Wi-Fi request.
        json = (new GoogleLocationRequestBuilder()).createWithNetwork();
        if (json != null) {
            googleResultString = geo.downloadHttpPostAsString(GOOGLE_URL,
                    json.toString());
            location = parseLocation(googleResultString);

            if (location != null)
                return location;
        }

        // Wi-Fi fallback; createWithWifi gives null when Wi-Fi is switched off or when neither
        // scan results nor connection info are available.
        json = (new GoogleLocationRequestBuilder()).createWithWifi();
        if (json != null) {
            googleResultString = geo.downloadHttpPostAsString(GOOGLE_URL,
                    json.toString());
            location = parseLocation(googleResultString);

            if (location != null)
                return location;
        }

        return null;
    }

    /**
     * Expects a top-level object holding a "location" object with numeric "latitude" and
     * "longitude", and ignores other reply fields. Any exception while parsing, such as a missing
     * key, a non-numeric value or a reply that isn't JSON, is logged and turns into a null result.
     */
    protected Location parseLocation(String googleResultString) {
        Location location = null;

        try {
            Log.d(LOGTAG, "Location, google result: " + googleResultString);

            JSONObject jsonobj = new JSONObject(googleResultString);

            // The cast throws ClassCastException if "location" isn't an object; the catch below
            // handles that as well.
            jsonobj = (JSONObject) jsonobj.get("location");

            double latitude = jsonobj.getDouble("latitude");
            double longitude = jsonobj.getDouble("longitude");

            location = new Location(NAME);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
        } catch (Exception e) {
            Log.e(LOGTAG, e.toString());
        }

        return location;
    }

    /**
     * Reads the first three characters as the country code, e.g. "12345" gives 123. Null, strings
     * shorter than three characters and a non-numeric prefix fall through to the fixed fallback
     * below.
     */
    protected int getMccFromOperator(String op) {
        if (op != null && op.length() >= 3) {
            try {
                return Integer.valueOf(op.substring(0, 3)).intValue();
            } catch (NumberFormatException nfe) {
            }
        }

        // 460 is a place holder.
        return 460;
    }

    /**
     * Reads characters 3 and 4 as the network code, e.g. "12345" gives 45 and "12301" gives 1.
     * Only two digits are read, so "123456" also gives 45; null, shorter or non-numeric input
     * gives 0.
     */
    protected int getMncFromOperator(String op) {
        if (op != null && op.length() >= 5) {
            try {
                return Integer.valueOf(op.substring(3, 5)).intValue();
            } catch (NumberFormatException nfe) {
            }
        }

        return 0;
    }

    /**
     * Holds per-request state: cell is set by one of the two create methods and read by create,
     * and mcc is read by the cell subclasses while create runs. getLocation uses each instance for
     * exactly one request.
     */
    class GoogleLocationRequestBuilder {
        private static final String LOGTAG = "GoogleLocationRequestBuilder";

        private CellInfo cell = null;
        private int type;
        private int mcc;

        /**
         * Builds a single-tower request for GSM or CDMA phones. Any other phone type, a null cell
         * location or a CDMA cell with a zero id leaves cell null, so create returns null.
         */
        public JSONObject createWithNetwork() {
            type = mTeleMgr.getPhoneType();
            String networkOperator = mTeleMgr.getNetworkOperator();
            
            switch (type) {
            case TelephonyManager.PHONE_TYPE_GSM:
                GsmCellLocation gsmCellLocation = (GsmCellLocation) mTeleMgr
                        .getCellLocation();

                if (gsmCellLocation != null) {
                    GSMInfo gsmInfo = new GSMInfo();
                    gsmInfo.cid = gsmCellLocation.getCid();
                    gsmInfo.lac = gsmCellLocation.getLac();
                    // The network code comes from the operator string, not from the cell location
                    // object.
                    gsmInfo.mnc = getMncFromOperator(networkOperator);
                    
                    Log.d(LOGTAG, "Location, gsm, cid = " + gsmInfo.cid
                            + ", lac = " + gsmInfo.lac + ", mnc = "
                            + gsmInfo.mnc);

                    cell = gsmInfo;
                }
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) mTeleMgr
                        .getCellLocation();

                if (cdmaCellLocation != null) {
                    CDMAInfo cdmaInfo = new CDMAInfo();
                    cdmaInfo.bid = cdmaCellLocation.getBaseStationId();
                    cdmaInfo.nid = cdmaCellLocation.getNetworkId();
                    cdmaInfo.sid = cdmaCellLocation.getSystemId();

                    // A CDMA cell with any zero id is not used; its ids are still logged below
                    // either way.
                    if (cdmaInfo.isValidCellInfo())
                        cell = cdmaInfo;

                    Log.d(LOGTAG, "Location, cdma, bid = " + cdmaInfo.bid
                            + ", nid = " + cdmaInfo.nid + ", sid = "
                            + cdmaInfo.sid);
                    Log.d(LOGTAG, "Location, cdma, latitude = "
                            + cdmaCellLocation.getBaseStationLatitude()
                            + ", longitude = "
                            + cdmaCellLocation.getBaseStationLongitude());
                }
                break;
            }

            // mcc is computed only when a cell was chosen, and before create, so that fillRequest
            // reads the current value.
            if (cell != null)
                mcc = getMccFromOperator(networkOperator);

            return create();
        }

        /**
         * Unlike the cell path, the country code is computed before Wi-Fi is checked, whether or
         * not a request follows.
         */
        public JSONObject createWithWifi() {
            type = mTeleMgr.getPhoneType();
            String networkOperator = mTeleMgr.getNetworkOperator();
            mcc = getMccFromOperator(networkOperator);

            wifiList.clear();

            WifiManager wifiMgr = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);

            // Returning here skips create, so nothing is logged about the missing request.
            if (wifiMgr.isWifiEnabled() == false)
                return null;

            List<ScanResult> wifiScans = wifiMgr.getScanResults();

            // One object collects both the scan list and the connected access point; cell is set
            // if either source is available.
            WifiTowerInfo wifiInfo = new WifiTowerInfo();

            if (wifiScans != null && wifiScans.size() > 0) {
                wifiInfo.setWifiScanList(wifiScans);
                cell = wifiInfo;
            }

            // The connected access point is appended after any scan entries, as one more tower
            // with its current RSSI.
            WifiInfo connectionInfo = wifiMgr.getConnectionInfo();
            if (connectionInfo != null) {
                wifiInfo.setConnectWifiInfo(connectionInfo);
                cell = wifiInfo;
            }

            return create();
        }

        /**
         * Wraps the chosen source's fields in a common header with request version, host, home
         * country code, an address request flag and a fixed zh_CN address language. Returns null
         * when no cell was chosen or a JSONException occurs.
         */
        private JSONObject create() {
            if (cell != null) {
                try {
                    JSONObject holder = new JSONObject();
                    holder.put("version", "1.1.0");
                    holder.put("host", "maps.google.com");
                    holder.put("home_mobile_country_code", mcc);
                    holder.put("request_address", "true");
                    holder.put("address_language", "zh_CN");

                    // Adds radio_type and cell_towers for cell data, or wifi_towers for Wi-Fi
                    // data.
                    cell.fillRequest(holder);

                    return holder;
                } catch (JSONException e) {
                    Log.e(LOGTAG, e.toString());
                }
            } else {
                Log.d(LOGTAG, "Location, unknown phone type, " + "no request be made");
            }
            
            return null;
        }

        private List<WifiTowerInfo> wifiList = new ArrayList<WifiTowerInfo>();

        /**
         * Common type for the one data source a request is built from; each subclass writes its
         * own fields into the shared header.
         */
        private abstract class CellInfo {
            public abstract void fillRequest(JSONObject holder)
                    throws JSONException;
        }

        private class GSMInfo extends CellInfo {
            int cid;
            int lac;
            int mnc;

            /**
             * Sends a one-element cell_towers array with age 0. mcc is read from the enclosing
             * builder, so it has to be set before create runs.
             */
            public void fillRequest(JSONObject holder) throws JSONException {
                holder.put("radio_type", "gsm");
                JSONArray array = new JSONArray();
                JSONObject data;
                data = new JSONObject();
                data.put("cell_id", cid);
                data.put("location_area_code", lac);
                data.put("mobile_country_code", mcc);
                data.put("mobile_network_code", mnc);
                data.put("age", 0);
                array.put(data);

                holder.put("cell_towers", array);
            }
        }

        private class CDMAInfo extends CellInfo {
            int bid;
            int nid;
            int sid;

            /**
             * True only when base station, network and system ids are all non-zero.
             */
            public boolean isValidCellInfo() {
                if (0 == bid || 0 == nid || 0 == sid)
                    return false;

                return true;
            }

            /**
             * Maps CDMA ids onto the GSM-shaped tower fields: base station id as cell_id, network
             * id as location_area_code and system id as mobile_network_code.
             */
            public void fillRequest(JSONObject holder) throws JSONException {
                holder.put("radio_type", "cdma");
                JSONArray array = new JSONArray();
                JSONObject data;
                data = new JSONObject();
                data.put("cell_id", bid);
                data.put("location_area_code", nid);
                data.put("mobile_country_code", mcc);
                data.put("mobile_network_code", sid);
                data.put("age", 0);
                array.put(data);

                holder.put("cell_towers", array);
            }
        }

        /**
         * Keeps access points as (BSSID, signal level) pairs in insertion order. No radio_type is
         * written for Wi-Fi requests.
         */
        private class WifiTowerInfo extends CellInfo {
            List<Pair<String, Integer>> mTowerInfo = new ArrayList<Pair<String, Integer>>();

            public void setWifiScanList(List<ScanResult> wifiScans) {
                for (ScanResult wifiScanInfo : wifiScans) {
                    Pair<String, Integer> wifiTowerInfo = new Pair<String, Integer>(
                            wifiScanInfo.BSSID, wifiScanInfo.level);
                    mTowerInfo.add(wifiTowerInfo);
                }
            }

            public void setConnectWifiInfo(WifiInfo connectWifiInfo) {
                Pair<String, Integer> connectWifiTowerInfo = new Pair<String, Integer>(
                        connectWifiInfo.getBSSID(), connectWifiInfo.getRssi());
                mTowerInfo.add(connectWifiTowerInfo);
            }

            /**
             * Writes one wifi_towers entry per stored pair. createWithWifi selects this object
             * only after adding at least one pair, so the array isn't empty.
             */
            public void fillRequest(JSONObject holder) throws JSONException {
                JSONArray array = new JSONArray();
                JSONObject data;

                for (Pair<String, Integer> info : mTowerInfo) {
                    data = new JSONObject();
                    data.put("mac_address", info.first);
                    data.put("signal_strength", info.second);
                    data.put("age", 0);
                    array.put(data);
                }

                holder.put("wifi_towers", array);

                Log.d(LOGTAG, "Location, wifiTowerInfo is: " + holder.toString());
            }
        }
    }
}
